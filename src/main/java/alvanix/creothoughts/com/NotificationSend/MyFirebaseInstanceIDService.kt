/*
 * Sends a refreshed push token to the server on behalf of the signed-in user. onTokenRefresh reads
 * the new token and the stored user name, and starts a send only when a user name is present.
 * getservice and didFinishedResponse each start a new SKLoginFragment.SKTokenService, using a
 * service-name map and the body that requestJSON builds from the user and token fields.
 * sendRegistrationToServer is a separate route that posts jsonObject directly over
 * HttpURLConnection. It picks credential headers from SKSingleton, stores a token from the reply
 * back into SKSingleton, and records the outcome in resultJson and isError.
 */
package alvanix.creothoughts.com.NotificationSend

import android.content.Context
import android.util.Log

import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.FirebaseInstanceIdService

import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL

import org.json.JSONObject
import org.json.simple.parser.JSONParser

import alvanix.creothoughts.com.SKBaseFragment
import alvanix.creothoughts.com.SKLoginFragment
import alvanix.creothoughts.com.SKSingleton
import alvanix.creothoughts.com.KEY_TOKEN
import alvanix.creothoughts.com.applicationJson
import alvanix.creothoughts.com.baseURL
import alvanix.creothoughts.com.httpAccept
import alvanix.creothoughts.com.httpContentType
import alvanix.creothoughts.com.httpPostType
import alvanix.creothoughts.com.keyServiceName
import alvanix.creothoughts.com.keyStatus
import alvanix.creothoughts.com.keyUserMessage
import alvanix.creothoughts.com.keyUserName
import alvanix.creothoughts.com.pageToken

class MyFirebaseInstanceIDService : FirebaseInstanceIdService() {

     /**
      * sendRegistrationToServer writes jsonObject as the request body only when it is non-null.
      * resultJson holds either the parsed reply or a single user-message entry taken from the
      * error body.
      */
     var jsonObject: HashMap<String,Any?>? = null
     var resultJson: HashMap<String,Any?>? = null
    /**
     * Set to true on each non-200 reply, and on a 200 reply that has no stream; nothing shown sets
     * it back to false.
     */
    var isError = false
    /**
     * When non-null, this is copied into the parsed reply under "pagetypeload" so later readers
     * can tell which page made the request.
     */
    var pageTypeLoad: String? = null
    var refreshedToken: String? = null
    var user: String? = null
    /**
     * Opened in private mode in onTokenRefresh, where the "userfortoken" key supplies the user
     * name.
     */
    private val PREFS_FILENAME = "SharedPreference"
    companion object {
        val TAG = "MyFirebaseIIDService"
        private const val serviceURL = "http://demo.example/Payroll/service/tasks"
        var isFirstTimeSelect: Boolean = true

        var fragment: SKBaseFragment? = null
        var fragmentName: String? = null
        var serviceName: String? = null
    }
    /**
     * getservice replaces this map on each call, so entries from an earlier request never carry
     * over.
     */
    var hash: HashMap<String, String> = HashMap()

    override fun onTokenRefresh() {
        // Get updated InstanceID token.
        refreshedToken = FirebaseInstanceId.getInstance().token
        // The !! makes a null token throw here, before preferences are read or anything is sent.
        Log.d(TAG, "Refreshed token: " + refreshedToken!!)
        var pref= getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
        // The "" default means a missing key counts as having no user, so the check below skips
        // the send.
        user= pref.getString("userfortoken", "")
        // If you want to send messages to this application instance or
        // manage this apps subscriptions on the server side, send the
        // Instance ID token to your app server.
        if(user != null && user!!.isNotEmpty()) {
            getservice()
        }
   }

    /**
     * Builds a request map whose service name is "tokenid" and starts the token task with the page
     * type and the body from requestJSON. The body is read from the fields at this moment, so user
     * and refreshedToken must already be set.
     */
    private fun getservice() {
        hash = HashMap()
        hash[keyServiceName] = "tokenid"

        val service = SKLoginFragment.SKTokenService()
        service.pageType = pageToken
        service.jsonObject = requestJSON()
        service.execute(hash)
    }

    /**
     * toString on the nullable fields turns a null into the text "null" instead of leaving the key
     * out. For example, with user = null the body carries the user name "null", so this depends on
     * onTokenRefresh filling both fields first.
     */
    fun requestJSON(): HashMap<String,Any>? {
        var jsonData: HashMap<String,Any> = HashMap()
        jsonData[keyUserName] = user.toString()
        jsonData[KEY_TOKEN] = refreshedToken.toString()
        return jsonData
    }

    /**
     * The returned string stays the fixed success JSON unless an exception occurs. In that case it
     * becomes an error JSON carrying the exception message. HTTP status details never reach the
     * return value; they go only to resultJson and isError.
     */
    private fun sendRegistrationToServer(token: String): String {
      Log.e("gettingMessage",token)
        var resultRequest = "{\"result\":\"Success\",\"message\":\"Task Created\"}"
        try {
            val url: URL
            var urlStr: String = baseURL + "/updatepushtoken"
            url = URL(urlStr)
            val urlConnection = url.openConnection() as HttpURLConnection

            urlConnection.readTimeout = 30000
            urlConnection.connectTimeout = 30000
            urlConnection.requestMethod = httpPostType
            urlConnection.doOutput = true
            urlConnection.doInput = true
            urlConnection.useCaches = false
            urlConnection.setRequestProperty(httpContentType, "application/json; charset=UTF-8")
            urlConnection.setRequestProperty(httpAccept, applicationJson)

            // With no stored Authorization value, each non-null stored credential is sent as its
            // own header. Once a token has been stored, only the Authorization header is sent.
            if (SKSingleton.instance.authorization == null) {
                if (SKSingleton.instance.userName != null)
                    urlConnection.setRequestProperty("userName", SKSingleton.instance.userName)
                if (SKSingleton.instance.password != null)
                    urlConnection.setRequestProperty("password", SKSingleton.instance.password)
                if (SKSingleton.instance.tokens != null)
                    urlConnection.setRequestProperty("token", SKSingleton.instance.tokens)
            }
            else {
                urlConnection.setRequestProperty("Authorization", SKSingleton.instance.authorization)
            }

            // The body has to be written before the response is read. Getting the output stream
            // already opens the connection, so the connect call that follows does nothing more in
            // that case.
            if (jsonObject != null) {
                val out = OutputStreamWriter(urlConnection.outputStream)
                out.write(JSONObject(jsonObject).toString())
                out.flush()
                out.close()
            }
            urlConnection.connect()
            if (urlConnection.responseCode == HttpURLConnection.HTTP_OK) {
                val inputStream: InputStream? = urlConnection.inputStream

                if(inputStream != null) {
                    // The json-simple parser returns a JSONObject, which is a HashMap. A reply
                    // whose top level is an array fails this cast, and the catch block below
                    // handles it.
                    resultJson = InputStreamReader(inputStream, "UTF-8").use { JSONParser().parse(it) } as java.util.HashMap<String, Any?>

                    if (resultJson!![keyStatus] != null) {
                        val status: Boolean = resultJson!![keyStatus] as Boolean
                        // A true status together with a "token" entry stores that token. From then
                        // on, calls take the Authorization branch above.
                        if (status && resultJson!!["token"] != null) {
                            SKSingleton.instance.authorization = resultJson!!["token"] as String
                        }
                    }
                    if (pageTypeLoad != null) {

                        resultJson!!["pagetypeload"] = pageTypeLoad!!
                    }
                }
                else {
                    val errorStream: InputStream = urlConnection.errorStream
                    val reader = BufferedReader(InputStreamReader(errorStream, "UTF-8"))
                    val line = reader.readLine()
                    reader.close()
                    resultJson= hashMapOf(keyUserMessage to line)
                    isError = true
                }
            }
            else {
                // Read the first line of the error body as the user message
                val errorStream: InputStream = urlConnection.errorStream
                val reader = BufferedReader(InputStreamReader(errorStream, "UTF-8"))
                val line = reader.readLine()
                reader.close()
                resultJson = hashMapOf(keyUserMessage to line)
                isError = true
            }
        }
        catch (ex: Exception) {
            ex.printStackTrace()

            resultRequest = "{\"result\":\"Error\",\"message\":\"" + ex.message + "\"}"
            Log.e("service error",ex.message)

        }
        return resultRequest
    }
    /**
     * Both parameters are ignored. The method starts the same "tokenid" token request as
     * getservice, with a fresh map and a body rebuilt from the current fields.
     */
    fun didFinishedResponse(result: Any?, pageType: String?) {

        val map: HashMap<String, String> = HashMap()
        map[keyServiceName] = "tokenid"

        val service = SKLoginFragment.SKTokenService()
        service.pageType = pageToken
        service.jsonObject = requestJSON()
        service.execute(map)
    }

}
