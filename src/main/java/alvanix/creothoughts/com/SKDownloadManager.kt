/*
 * Runs one JSON POST request off the main thread and reports the outcome to a delegate. A caller
 * sets delegate and pageType, optionally jsonObject and pageTypeLoad, then executes with a map
 * holding the service name under keyServiceName. onPreExecute signals the start, doInBackground
 * fills resultJson and isError, and onPostExecute picks the success or error callback from
 * isError. The delegate must be an SKHomeActivity, because credentials are read from it during the
 * request.
 */
package alvanix.creothoughts.com

import android.os.AsyncTask

import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL

import org.json.JSONObject
import org.json.simple.parser.JSONParser

public open class SKDownloadManager : AsyncTask<HashMap<String, String>, String, Any?>()
{
    open var delegate: SKServiceDelegate? = null
    open var jsonObject: HashMap<String, Any?>? = null

    open var isError: Boolean = false
    open var pageType: String? = null
    open var pageTypeLoad: String? = null
    open var resultJson: HashMap<String, Any?>? = null


    override fun onPreExecute()
    {
        super.onPreExecute()

        delegate?.didStartExecution()
    }


    override fun doInBackground(vararg params: HashMap<String,String>?): Any?
    {


        System.out.println("doInBackground");

        val args: HashMap<String,String> = params[0]!!


        val realURL : String = baseURL + "/" + args.get(keyServiceName)

        try
        {
            // Getting Url

            var conn: HttpURLConnection = URL(realURL).openConnection() as HttpURLConnection
            // 8 * 1000 gives 8000 ms, applied both to connecting and to each read.
            conn.setReadTimeout(8 * 1000);
            conn.setConnectTimeout(8 * 1000);

            conn.setRequestMethod(httpPostType);
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false)


            conn.setRequestProperty(httpContentType, "application/json; charset=UTF-8");
            conn.setRequestProperty(httpAccept, applicationJson);



            // Stored userName and password go out as headers only when non-empty; a delegate that
            // is not an SKHomeActivity fails this cast, and the catch below turns that into an
            // error result.
            if (((this.delegate) as SKHomeActivity).valueForKey("userName") != null){
                if (((this.delegate) as SKHomeActivity).valueForKey("userName")!!.length != 0){
                    conn.setRequestProperty("userName",((this.delegate) as SKHomeActivity).valueForKey("userName"));
                }
            }
            if (((this.delegate) as SKHomeActivity).valueForKey("password") != null){
                if (((this.delegate) as SKHomeActivity).valueForKey("password")!!.length != 0) {
                    conn.setRequestProperty("password",((this.delegate) as SKHomeActivity).valueForKey("password"));
                }
            }



            if (jsonObject != null){
                var wr: OutputStreamWriter  =  OutputStreamWriter(conn.getOutputStream())
                // org.json turns the map into a JSON object whose text becomes the request body;
                // with jsonObject null no body is sent.
                var jsonObjectLocal = JSONObject((jsonObject as Map<*, *>?))
                wr.write(jsonObjectLocal.toString());
                wr.flush();
                wr.close()
            }

            conn.connect();


            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK)
            {
                var responseStream: InputStream? = conn.getInputStream()
                if (responseStream != null){
                    var parser: JSONParser  =  JSONParser();
                    // json-simple parses the whole body; a top-level value that is not a JSON
                    // object fails the cast and ends in the catch below.
                    resultJson =  InputStreamReader(responseStream, "UTF-8").use { parser.parse(it) } as HashMap<String, Any?>
                    if (pageTypeLoad != null){
                        // Echoes pageTypeLoad back inside the result, letting the delegate see
                        // which load produced it.
                        resultJson!!.put("pagetypeload", pageTypeLoad)
                    }
                }else{
                    // Falls back to the error stream and keeps only its first line as the message.
                    var responseStream: InputStream? = conn.getErrorStream()
                    var br: BufferedReader  =  BufferedReader(InputStreamReader(responseStream, "UTF-8"))
                    var sb: String? = br.readLine();

                    br.close();
                    resultJson = hashMapOf(keyUserMessage  to sb )
                    isError = true;

                }
            }else{

                // Any status other than 200 counts as an error, with only the first line of the
                // error body kept as the user message.
                var responseStream: InputStream? = conn.getErrorStream()
                var br: BufferedReader  =  BufferedReader(InputStreamReader(responseStream, "UTF-8"))
                var sb: String? = br.readLine();

                br.close();
                resultJson = hashMapOf(keyUserMessage  to sb )

                isError = true;
            }

        }
        catch (e: Exception) {

            // Any exception, including a failed cast or parse, replaces the result with its
            // message and marks an error.
            resultJson = hashMapOf(keyUserMessage  to e.localizedMessage )
            isError = true
        }

        return resultJson
    }

    override fun onPostExecute(result: Any?)
    {
        // Runs on the main thread after doInBackground; pageType must be set before execute, since
        // it is unwrapped here.
        if (!isError){
            (this.delegate)?.didFinishedExecution(resultJson, pageType!!);
        } else {
            (this.delegate)?.didFinishedWithError(resultJson, pageType!!)
        }

        super.onPostExecute(result)
    }

    protected fun showProgressBar(){

    }
    protected fun hideProgressBar(){

    }

}
