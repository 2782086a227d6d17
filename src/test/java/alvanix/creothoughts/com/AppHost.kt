package alvanix.creothoughts.com

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import clubserver.ClubServer
import java.net.HttpURLConnection
import java.net.URL
import org.json.simple.JSONValue
import org.json.simple.parser.JSONParser
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Test host: the club server stand-in on this machine, and waiting for the app's network calls. */
object AppHost {
    /** Started once per JVM; the app reads its address from the `skating.server` setting. */
    fun startServer() {
        if (System.getProperty("skating.server") == null) {
            System.setProperty("skating.server", ClubServer().start(0))
        }
    }

    /** Starts the server, forgets the app's state and launches SKHomeActivity on its first page. */
    fun launch(): SKHomeActivity {
        startServer()
        SKSingleton.clear()
        val activity = Robolectric.buildActivity(SKHomeActivity::class.java).setup().get()
        waitFor { activity.currentFragment != null }
        return activity
    }

    /** Logs [user] in through the app's login form (opening it first if need be) and waits for the profile it opens. */
    fun logIn(activity: SKHomeActivity, user: String, password: String) {
        if (activity.currentFragment !is SKLoginFragment) {
            activity.findViewById<Button>(R.id.signin).performClick()
            waitFor { activity.currentFragment is SKLoginFragment }
        }
        val form = activity.currentFragment!!.requireView()
        form.findViewById<View>(R.id.phonenumeroremail).findViewById<EditText>(R.id.my_edit).setText(user)
        form.findViewById<View>(R.id.password).findViewById<EditText>(R.id.my_edit).setText(password)
        form.findViewById<Button>(R.id.signin).performClick()
        waitFor { activity.currentFragment is SKProfileFragment }
    }

    /** Calls the club server stand-in directly, as the app does (for what a test sets up or checks). */
    @Suppress("UNCHECKED_CAST")
    fun post(service: String, body: Map<String, Any?>, token: String? = null): Map<String, Any?> {
        val c = URL("$baseURL/$service").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        if (token != null) c.setRequestProperty("Authorization", token)
        c.outputStream.use { it.write(JSONValue.toJSONString(body).toByteArray()) }
        return JSONParser().parse(c.inputStream.reader()) as Map<String, Any?>
    }

    /** Runs the main looper until [done] holds (the app's AsyncTasks run on real threads). */
    fun waitFor(seconds: Int = 10, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out waiting" }
            Thread.sleep(20)
        }
    }

    /** The texts of the shown TextViews (buttons included) under [view]. */
    fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
        else -> emptyList()
    }
}
