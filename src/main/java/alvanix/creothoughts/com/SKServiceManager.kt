/*
 * Runs one POST request off the main thread and reports the outcome to an SKServiceDelegate.
 * Callers set delegate, pageType, the body in jsonObject and optionally pageTypeLoad, then execute
 * with a map naming the service. doInBackground attaches credentials from SKSingleton, sends the
 * body and parses the JSON reply into resultJson, setting isError on failure; onPostExecute picks
 * the delegate callback on the UI thread. A successful reply carrying a token replaces
 * SKSingleton's authorization, which later requests send.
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

open class SKServiceManager: AsyncTask<Map<String, Any>, String, Any?>() {

    open var jsonObject: HashMap<String, Any>? = null
    open var resultJson: HashMap<String, Any>? = null
    open var isError: Boolean = false
    open var delegate: SKServiceDelegate? = null
    open var pageType: String? = null
    open var pageTypeLoad: String? = null

    override fun onPreExecute() {
        super.onPreExecute()
        if (delegate!= null)
            delegate!!.didStartExecution()
    }

    override fun doInBackground(vararg params: Map<String, Any>?): Any? {
        System.out.println("doInBackground")
        // Only the service name is read from this map; e.g. a name of "login" gives baseURL +
        // "/login".
        val request = params[0] as HashMap<String, String>
        var path : String? = request[keyServiceName]
        var url_path: String = baseURL + "/" + path
        var urlConnection: HttpURLConnection? = null

        try {
        val url = URL(url_path)
        urlConnection = url.openConnection() as HttpURLConnection
            urlConnection.setReadTimeout(30000)
            urlConnection.setConnectTimeout(30000)
            urlConnection.setRequestMethod(httpPostType)
            urlConnection.setDoOutput(true)
            urlConnection.setDoInput(true)
            urlConnection.setUseCaches(false)
            urlConnection.setRequestProperty(httpContentType, "application/json; charset=UTF-8")
            urlConnection.setRequestProperty(httpAccept, applicationJson)
            // A stored token goes out as Authorization for every service except login; login, or
            // any call before a token exists, sends whichever of userName, password and tokens are
            // set as separate headers.
            if((SKSingleton.instance.authorization != null) && (request[keyServiceName] != "login")) {
                urlConnection.setRequestProperty("Authorization", SKSingleton.instance.authorization)
            }
            else {
                if(SKSingleton.instance.userName != null )urlConnection.setRequestProperty("userName",SKSingleton.instance.userName)
                if(SKSingleton.instance.password != null )urlConnection.setRequestProperty("password",SKSingleton.instance.password)
                if(SKSingleton.instance.tokens != null )urlConnection.setRequestProperty("token",SKSingleton.instance.tokens)
            }

            // Writing to outputStream opens the connection, so every request property above must
            // already be set at this point.
            if(jsonObject != null) {
                val outputStreamWriter = OutputStreamWriter(urlConnection.outputStream)
                outputStreamWriter.write(JSONObject(jsonObject).toString())
                outputStreamWriter.flush()
                outputStreamWriter.close()

        }

            urlConnection.connect()
        val responseCodeType: Int = urlConnection.responseCode
        if (responseCodeType == HttpURLConnection.HTTP_OK) {
            val inputStream: InputStream = urlConnection.getInputStream()
            if (inputStream != null) {
                val parser = JSONParser()
                // json-simple returns a JSONObject, a HashMap subclass, for an object root; an
                // array root fails the cast below and lands in the catch.
                val obj = InputStreamReader(inputStream, "UTF-8").use { parser.parse(it) }

                resultJson = obj as HashMap<String, Any>

                if (resultJson!![keyStatus] != null) {
                    var isstatus: Boolean = resultJson!![keyStatus] as Boolean
                    // The token is stored only when status is true, so a failed reply leaves the
                    // previous authorization in place.
                    if ((isstatus) && (resultJson!!["token"] != null)) {
                        SKSingleton.instance.authorization = resultJson!!["token"] as String
                    }
                }

                if(pageTypeLoad != null) {
                    // Copies pageTypeLoad into the result under "pagetypeload", where the delegate
                    // receives it with the rest of the reply.
                    resultJson!!["pagetypeload"] = pageTypeLoad!!
                }

            } else {
                val errorStream: InputStream = urlConnection.errorStream
                var rd = BufferedReader(InputStreamReader(errorStream, "UTF-8"))
                val responseString = rd.readLine()
                rd.close()
                resultJson = hashMapOf(keyUserMessage to responseString)
                isError = true
            }
        } else {
            // Only the first line of the error body becomes the user message; e.g. a 401 with a
            // one-line JSON body yields that raw text under keyUserMessage.
            val errorStream: InputStream = urlConnection.errorStream
            var rd = BufferedReader(InputStreamReader(errorStream, "UTF-8"))
            val responseString = rd.readLine()
            rd.close()
            resultJson = hashMapOf(keyUserMessage to responseString)
            isError = true
        }
    }catch (e: Exception){
                // Any failure, including a 30-second timeout, a bad cast or a parse error, is
                // reported as an error carrying the exception's message.
                resultJson = hashMapOf(keyUserMessage to e.localizedMessage)
            isError = true
    }

        return resultJson
    }

    protected override fun onPostExecute(result: Any?) {
        if (delegate!= null) {
            // Success goes to didFinishedExecution; when isError is set, the error result goes to
            // didFinishedWithError.
            if (!isError) {
                // pageType must be set before execute, since both branches dereference it with !!.
                delegate!!.didFinishedExecution(resultJson, pageType!!)
            } else {
                delegate!!.didFinishedWithError(resultJson, pageType!!)
            }
        }
        super.onPostExecute(result)
    }

    protected fun showProgressBar(){

    }

    protected fun hideProgressBar(){
    }
}
