/*
 * Runs the sign-in screen: it reads the identifier and password fields, fetches the Firebase push
 * token when the view is created, and sends a "login" request through SKServiceManager with
 * homeActivity as the delegate. When the login response comes back, didFinishedResponse saves the
 * credentials and user details to shared preferences and SKSingleton, then opens the profile page.
 * If a push token was obtained, it then starts the nested SKTokenService task, which posts the
 * same request body to the token endpoint. The fragment and the task share refreshedToken, user
 * and the fields of SKSingleton.instance.
 */
package alvanix.creothoughts.com

import android.content.Context
import android.content.SharedPreferences
import android.os.AsyncTask
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.iid.FirebaseInstanceId
import com.paytm.pgsdk.Log
import java.io.BufferedReader
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject
import org.json.simple.parser.JSONParser


open class SKLoginFragment : SKBaseFragment() {

    private val PREFS_FILENAME = "SharedPreference"
    var user: String? = null

     var refreshedToken:String = ""
    /**
     * Null until onViewCreated runs, and didFinishedResponse dereferences it with !!, so a login
     * response must not arrive before the view exists.
     */
    private var prefs: SharedPreferences? = null



    //    =======  Firebase  ============
    private var mFirebaseAuth: FirebaseAuth? = null
    private var mFirebaseAuthLis: FirebaseAuth.AuthStateListener? = null


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
         try {
            refreshedToken = FirebaseInstanceId.getInstance().getToken()!!
            Log.e(refreshedToken,"TokenID")
        }catch (e:Exception){}

        prefs = context!!.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)

        requireView().findViewById<SKEditTextView>(R.id.password).secureEntry()

        // Passes the identifier currently typed in so the forgot-password page can start from it.
        requireView().findViewById<Button>(R.id.forgetpassword).setOnClickListener {
            homeActivity?.hideKeyBoard()
            homeActivity?.showFragment(
                pageForgotPassword, null,
                requireView().findViewById<SKEditTextView>(R.id.phonenumeroremail).getText()
            )
        }

        requireView().findViewById<Button>(R.id.signin).setOnClickListener {

            homeActivity?.hideKeyBoard()

            // The request is only sent when isProceed() returns true; otherwise the tap does
            // nothing beyond hiding the keyboard.
            if(isProceed()) {
                val serviceParams: HashMap<String, String> = hashMapOf(
                    keyServiceName to "login"
                )
                val loginService = SKServiceManager()
                // A null homeActivity gives a null delegate, but a non-null activity that does not
                // implement SKServiceDelegate throws ClassCastException here.
                loginService.delegate = homeActivity as SKServiceDelegate?
                loginService.pageType = pageTypeLogin
                loginService.jsonObject = requestJSON()
                loginService.execute(serviceParams)
            }

        }
    }

    /**
     * Reads the inner my_edit EditText of each SKEditTextView. Both the login call and
     * SKTokenService use this method, so the token upload also carries the user name, password and
     * token keys.
     */
    override fun requestJSON(): HashMap<String, Any>? {
        val dictinory: HashMap<String, Any> = HashMap()
        dictinory.put(keyUserName, requireView().findViewById<SKEditTextView>(R.id.phonenumeroremail)
            .findViewById<EditText>(R.id.my_edit).text.toString())
        dictinory.put(keyPassword, requireView().findViewById<SKEditTextView>(R.id.password)
            .findViewById<EditText>(R.id.my_edit).text.toString())
        dictinory.put(KEY_TOKEN, refreshedToken)
        return dictinory
    }

    override fun setUpChilds() {
        super.setUpChilds()
        // Each field is added to viewLists and its inner EditText gets the shared textWatcher, so
        // both inputs feed the same change handling.
        viewLists.add(requireView().findViewById<SKEditTextView>(R.id.phonenumeroremail))
        requireView().findViewById<SKEditTextView>(R.id.phonenumeroremail)
            .findViewById<EditText>(R.id.my_edit).addTextChangedListener(textWatcher)
        viewLists.add(requireView().findViewById<SKEditTextView>(R.id.password))
        requireView().findViewById<SKEditTextView>(R.id.password)
            .findViewById<EditText>(R.id.my_edit).addTextChangedListener(textWatcher)
    }

    override fun screenTitle(): String {
        return screenLoginTitle
    }


    override fun pageType(): String {
        return pageTypeLogin
    }

    override fun layoutName(): Int {
        return R.layout.sklogin_layout
    }

    override fun isBackButtonHidden(): Boolean {
        return true
    }

    override fun isBarHiddedn(): Boolean {
        return true
    }

    override fun didFinishedResponse(result: Any?, pageType: String?) {
        super.didFinishedResponse(result, pageType)


        saveValue("userName", requireView().findViewById<SKEditTextView>(R.id.phonenumeroremail).getText())
        saveValue("password", requireView().findViewById<SKEditTextView>(R.id.password).getText())

        // Requires result to be a map whose "result" entry is itself a map; getValue throws if the
        // key is absent, and a cast fails if the types differ.
        val logindictinory:HashMap<String, Any> = (result as HashMap<String, Any>).getValue("result") as HashMap<String, Any>
        // Without "userDetails", user keeps its earlier value, which is null on a first login, and
        // that value is still written under "userfortoken".
        if(logindictinory["userDetails"]!=null) {
            val userDetails: HashMap<String, Any> =  logindictinory["userDetails"] as HashMap<String, Any>
            SKSingleton.instance.userId = userDetails.getValue("userId").toString()
            SKSingleton.instance.userName = userDetails.getValue("userName").toString()
            user = userDetails.getValue("userName").toString()
        }

        val editor = prefs!!.edit()
        editor.putString("userfortoken",user)
        editor.apply()

        saveValue("userId",SKSingleton.instance.userId.toString())
        homeActivity?.showFragment(pageTypeProfile, result, null)




        // Uploads only for a login response with a real token, e.g. pageType pageTypeLogin and
        // token "abc" sends, while an empty token skips it; the nullable equals returns false for
        // a null pageType.
        if (pageType.equals(pageTypeLogin) && refreshedToken != "") {

            val serviceParams: HashMap<String, String> = hashMapOf(
                keyServiceName to "tokenid"
            )
            // Reports to the same activity delegate, but under pageToken, so the delegate can tell
            // this reply apart from the login reply.
            val loginService = SKTokenService()
            loginService.delegate = homeActivity as SKServiceDelegate?
            loginService.pageType = pageToken
            loginService.jsonObject = requestJSON()
            loginService.execute(serviceParams)



        }
    }


    // Sends the push token to the server after a successful login
    open class SKTokenService :
        AsyncTask<HashMap<String, String>, String, Any>() {

        open var delegate: SKServiceDelegate? = null
        open var jsonObject: HashMap<String, Any>? = null
        open var pageType: String? = null
        open var pageTypeLoad: String? = null
        /**
         * Holds the parsed reply or an error map, and is what onPostExecute hands to the delegate,
         * not the value returned by doInBackground.
         */
        open var resultJson: HashMap<String, Any?>? = null
        open var isError = false

        override fun onPreExecute() {
            super.onPreExecute()
            if(delegate != null) {
                delegate!!.didStartExecution()
            }
        }

        /**
         * Ignores the args map and always posts to baseURL + "/updatepushtoken".
         */
        override fun doInBackground(vararg args: HashMap<String, String>): Any? {
            println("doInBackground")
            val urlString = baseURL + "/updatepushtoken"
            try {
                val url = URL(urlString)
                val conn = url.openConnection() as HttpURLConnection
                // Both timeouts are 30 * 1000 = 30000 ms.
                conn.readTimeout = 30 * 1000
                conn.connectTimeout = 30 * 1000
                conn.requestMethod = httpPostType
                conn.doOutput = true
                conn.doInput = true
                conn.useCaches = false

                conn.setRequestProperty(httpContentType, "application/json; charset=UTF-8")
                conn.setRequestProperty(httpAccept, applicationJson)

                // Sends the session token once one is stored; before that, each of userName,
                // password and tokens is sent as a separate header only if it is not null.
                if (SKSingleton.instance.authorization == null) {
                    if (SKSingleton.instance.userName != null) {
                        conn.setRequestProperty("userName", SKSingleton.instance.userName)
                    }
                    if (SKSingleton.instance.password != null) {
                        conn.setRequestProperty("password", SKSingleton.instance.password)
                    }
                    if (SKSingleton.instance.tokens != null) {
                        conn.setRequestProperty("token", SKSingleton.instance.tokens)
                    }
                } else {
                    conn.setRequestProperty("Authorization", SKSingleton.instance.authorization)
                }

                if (jsonObject != null) {
                    // getOutputStream already opens the connection, so the connect() call below
                    // adds nothing once a body has been written.
                    val wr = OutputStreamWriter(conn.outputStream)
                    val JObj = JSONObject(jsonObject as Map<*, *>?).toString()
                    wr.write(JObj)
                    wr.flush()
                    wr.close()
                }

                conn.connect()
                // Only HTTP 200 is parsed as JSON; any other code takes the error branch below.
                if (conn.responseCode == HttpURLConnection.HTTP_OK) {
                    val inputStream = conn.inputStream
                    if (inputStream != null) {
                        resultJson =
                            InputStreamReader(inputStream, "UTF-8").use { JSONParser().parse(it) } as HashMap<String, Any?>
                        if (resultJson!![keyStatus] != null) {
                            // A true status with a token stores it as authorization, so later
                            // requests from this task use the Authorization header branch.
                            if (resultJson!![keyStatus] as Boolean && resultJson!!["token"] != null) {
                                SKSingleton.instance.authorization = resultJson!!["token"] as String
                            }
                        }
                        // Echoes pageTypeLoad back in the result under "pagetypeload" so the
                        // delegate can see which load triggered the call.
                        if (pageTypeLoad != null) resultJson!!["pagetypeload"] = pageTypeLoad as Any
                    } else {
                        val inputs = conn.errorStream
                        val br = BufferedReader(InputStreamReader(inputs, "UTF-8"))
                        // Only the first line of the error body is kept as the user message.
                        val strCurrentLine = br.readLine()
                        br.close()
                        resultJson = hashMapOf(keyUserMessage to strCurrentLine)
                        isError = true
                    }
                } else {
                    val inputs = conn.errorStream
                    val br = BufferedReader(InputStreamReader(inputs, "UTF-8"))
                    val strCurrentLine = br.readLine()
                    br.close()
                    resultJson = hashMapOf(keyUserMessage to strCurrentLine)
                    isError = true
                }
            } catch (e: Exception) {
                // Any failure, including bad JSON or a failed cast of the parsed value, becomes a
                // one-entry error map holding the exception's localized message.
                resultJson = HashMap<String, Any?>().also { res ->
                    res[keyUserMessage] = e.localizedMessage
                    isError = true
                }

              }

            return resultJson
        }

        override fun onPostExecute(result: Any?) {

            if (!isError) delegate?.didFinishedExecution(resultJson, pageType!!)
            else delegate?.didFinishedWithError(resultJson, pageType!!)
            super.onPostExecute(result)
        }
        protected fun showProgressBar() {
        }

        protected fun hideProgressBar() {
        }

    }
}
