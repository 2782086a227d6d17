/*
 * Tests the messages list, the drawer's About and payment-terms pages, push-message and
 * token-refresh handling, and several library classes. Everything runs against the local club
 * server and the messages listed in stubs/clubserver/seed.json. Each test starts from a fresh
 * launch. logIn signs a random user up through a direct server call, then logs in through the
 * app's form and waits for the token update to be answered. Push services are built and created
 * through Robolectric, and AsyncTask results are gathered by Recorder, which appends a tag and
 * then the payload.
 */
package alvanix.creothoughts.com

import alvanix.creothoughts.com.AppHost.post
import alvanix.creothoughts.com.NotificationSend.MyFirebaseInstanceIDService
import alvanix.creothoughts.com.NotificationSend.MyFirebaseMessagingService
import android.app.NotificationManager
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.os.AsyncTask
import android.os.Looper
import android.support.design.widget.NavigationView
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import clubserver.ClubServer
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.messaging.RemoteMessage
import org.json.simple.JSONValue
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog
import java.net.URL
import java.time.Duration
import kotlin.random.Random

@RunWith(RobolectricTestRunner::class)
class MessagesPushLibraryTest {
    private lateinit var activity: SKHomeActivity
    /**
     * The user's phone number is this name without its leading "u".
     */
    private val name = "u" + Random.nextInt(1_000_000_000)

    @Before
    fun launch() {
        activity = AppHost.launch()
    }

    /** Signs [name] up through the server's own call, then logs in through the app's login form. */
    private fun logIn() {
        // Asserting the status stops the test at once if the server refuses the sign-up.
        assertEquals(true, post("signup", mapOf("userName" to name, "password" to "pw1", "phoneNumber" to name.drop(1)))["status"])
        AppHost.logIn(activity, name, "pw1")
        // The push token sent after the login has been answered (the profile keeps the phone then).
        AppHost.waitFor { activity.getPreferences(Context.MODE_PRIVATE).contains("mobileNo") }
    }

    /** Waits until the AsyncTasks started so far (run one after another) are done. */
    private fun afterEarlierTasks() {
        // Waiting on FINISHED also needs the main looper to run, since AsyncTask sets that status
        // from the main thread after onPostExecute.
        val last = object : AsyncTask<Unit, Unit, Unit>() { override fun doInBackground(vararg p: Unit) {} }.execute()
        AppHost.waitFor { last.status == AsyncTask.Status.FINISHED }
    }


    private fun drawer(item: Int) {
        activity.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(item, 0)
        // 100 ms of looper time lets the page change the drawer item schedules take place.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    private fun messages(): SKMessageFragment {
        // The messages page counts as ready once its first page of 10 messages has loaded.
        AppHost.waitFor { (activity.currentFragment as? SKMessageFragment)?.list?.size == 10 }
        return activity.currentFragment as SKMessageFragment
    }

    /** Scrolls the messages list to its last row and waits until [rows] are shown. */
    private fun bottomOut(list: ListView, rows: Int) {
        // Selecting the last row is what makes the list fetch its next page.
        list.setSelection(list.count - 1)
        AppHost.waitFor { list.count == rows }
    }

    /**
     * The expected messages, in the order the app must list them.
     */
    private val seed = (JSONValue.parse(java.io.File("stubs/clubserver/seed.json").readText()) as Map<*, *>)["messages"] as List<Map<*, *>>

    // Jobs

    @Test
    fun messagesFromTheDrawerPageOnToTheServersTotal() {
        logIn()
        drawer(R.id.nav_message)
        val fragment = messages()
        val list = fragment.requireView().findViewById<ListView>(R.id.listview_msg)
        // Scrolling to the bottom must load every seeded message, not just the first page.
        bottomOut(list, seed.size)
        assertEquals(seed.map { it["msg"] }, fragment.list!!.map { it["msg"] })
        assertTrue(AppHost.texts(activity.window.decorView).contains("Messages"))
    }

    @Test
    fun aboutAndPaymentTermsFromTheDrawer() {
        logIn()
        drawer(R.id.nav_about)
        AppHost.waitFor { activity.currentFragment is SKAboutFragment }
        assertTrue(AppHost.texts(activity.window.decorView).contains(activity.getString(R.string.about_app)))
        drawer(R.id.nav_terms)
        AppHost.waitFor { activity.currentFragment is SKPaymentTermsFragment }
        assertTrue(AppHost.texts(activity.window.decorView).contains(paymentTermsAndCondtions))
    }

    @Test
    fun aPushMessageIsNotifiedAndRunsTheJob() {
        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
        // A data payload with a msg entry.
        service.onMessageReceived(RemoteMessage("club", mapOf("msg" to "Race moved to 7 AM")))
        // single() fails unless exactly one notification was posted.
        val posted = shadowOf(activity.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("RaceIndia Message", shadowOf(posted).contentTitle)
        assertEquals("Race moved to 7 AM", shadowOf(posted).contentText)
        // Tapping the notification opens SKHomeActivity.
        assertEquals(SKHomeActivity::class.java.name, shadowOf(posted.contentIntent).savedIntent.component!!.className)
        // The job is confirmed only by the MyJobService log line.
        AppHost.waitFor { ShadowLog.getLogsForTag("MyJobService").any { it.msg.contains("scheduled job") } }
    }

    @Test
    fun aRefreshedTokenGoesToTheServerForTheSavedUser() {
        logIn()
        // Setting the token to "old" first makes a later change on the server visible.
        post("updatepushtoken", mapOf("userName" to name, "password" to "pw1", "pushtoken" to "old"))
        val service = Robolectric.buildService(MyFirebaseInstanceIDService::class.java).create().get()
        service.onTokenRefresh()
        // The refresh sends the device's current instance-ID token for the saved user.
        AppHost.waitFor { ClubServer.running!!.pushTokenOf(name) == FirebaseInstanceId.getInstance().token }
        // Its answer handler sends the token again (it no longer calls itself first).
        post("updatepushtoken", mapOf("userName" to name, "password" to "pw1", "pushtoken" to "old"))
        service.didFinishedResponse(null, pageToken)
        AppHost.waitFor { ClubServer.running!!.pushTokenOf(name) == FirebaseInstanceId.getInstance().token }
    }

    @Test
    fun libraryCallsPostAPageOfMessagesAndCacheImages() {
        logIn()
        // SKDownloadManager: the saved login names the caller, the answer reaches the current screen.
        val manager = SKDownloadManager()
        manager.delegate = activity
        manager.pageType = "library"
        manager.jsonObject = hashMapOf("name" to "Asha")
        manager.execute(hashMapOf(keyServiceName to "registerplayer"))
        // The registration answer reaches the activity as delegate and shows as an alert naming
        // the player.
        AppHost.waitFor { ShadowAlertDialog.getLatestAlertDialog()?.let { shadowOf(it).message == "Asha is registered" } == true }

        // SKTicketAllList.TicketData: one page of messages to its delegate.
        val answers = ArrayList<Any?>()
        val task = SKTicketAllList.TicketData()
        task.pageType = pageMessage
        task.currentpage = 2
        task.visibleItemCount = 5
        task.delegate = Recorder(answers)
        task.execute(HashMap())
        AppHost.waitFor { answers.isNotEmpty() }
        assertEquals("done", answers[0])
        // Page 2 with 5 visible rows yields seed entries 5 to 9.
        assertEquals(seed.subList(5, 10).map { it["msg"] }, ((answers[1] as Map<*, *>)["result"] as List<Map<*, *>>).map { it["msg"] })

        // SKDownloadManagerSingleton: a downloaded picture is kept until removed.
        val url = imageBaseURL + "msg_rink.png"
        SKDownloadManagerSingleton.downloadImage(url)
        AppHost.waitFor { SKDownloadManagerSingleton.imageFor(url) != null }
        SKDownloadManagerSingleton.removeImageAt(url)
        // Removing the URL drops the cached picture.
        assertNull(SKDownloadManagerSingleton.imageFor(url))

        // SKToolBar: the title of its layout attribute.
        val bar = SKToolBar(activity, Robolectric.buildAttributeSet().addAttribute(R.attr.sk_title, "@string/about_app").build())
        assertEquals(activity.getString(R.string.about_app), bar.findViewById<TextView>(R.id.bar_title).text.toString())
    }

    // Rules

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theBadgeOpensMessagesWhoseRowsShowTheirOwnPictureFullSizeOnTap() {
        logIn()
        // A second activity built without AppHost.launch keeps SKSingleton, so it starts from the
        // saved login.
        activity = Robolectric.buildActivity(SKHomeActivity::class.java).setup().get()
        val badge = activity.findViewById<TextView>(R.id.cart_badge)
        // All seeded messages start unread.
        AppHost.waitFor { badge.text.toString() == seed.size.toString() }
        (badge.parent as View).performClick()
        // Opening the messages from the badge resets the count to 0.
        assertEquals("0", badge.text.toString())
        val list = messages().requireView().findViewById<ListView>(R.id.listview_msg)
        // Only the rows currently laid out are checked.
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        for ((i, row) in rows.withIndex()) {
            assertEquals(seed[i]["msg"], row.findViewById<TextView>(R.id.txt_message).text.toString())
            assertEquals(seed[i]["msgTime"], row.findViewById<TextView>(R.id.txt_date).text.toString())
            val picture = row.findViewById<ImageView>(R.id.msgImage)
            val file = seed[i]["imageFileName"] as String?
            if (file == null) assertEquals(View.GONE, picture.visibility)
            else assertShows(picture, file)
        }
        // The last laid-out row with a picture. It must not be the first row, so a tap on a later
        // row is what gets tested.
        val withPicture = rows.indices.last { seed[it]["imageFileName"] != null }
        assertTrue(withPicture > 0)
        rows[withPicture].findViewById<ImageView>(R.id.msgImage).performClick()
        val shown = shadowOf(activity).nextStartedActivity
        // The tap starts FullMessageImage with the picture's full URL.
        assertEquals(imageBaseURL + seed[withPicture]["imageFileName"], shown.getStringExtra("MessageImage"))
        val full = Robolectric.buildActivity(FullMessageImage::class.java, shown).setup().get()
        assertShows(full.findViewById(R.id.full_message_image), seed[withPicture]["imageFileName"] as String)
    }

    /** Waits until [view] shows the server's picture [file] (Picasso hands its results on in timed batches). */
    private fun assertShows(view: ImageView, file: String) {
        // Decodes the server's own file, so sameAs compares pixels rather than sources.
        val png = java.io.File("stubs/clubserver/images/" + file).readBytes().let { BitmapFactory.decodeByteArray(it, 0, it.size) }
        AppHost.waitFor {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            (view.drawable as? BitmapDrawable)?.bitmap?.sameAs(png) == true
        }
    }

    @Test
    fun aPushWithoutDataPostsNothingAndRunsNoJob() {
        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
        // A notification-only push with an empty data map.
        service.onMessageReceived(RemoteMessage("club", emptyMap(), RemoteMessage.Notification("Hello")))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shadowOf(activity.getSystemService(NotificationManager::class.java)).allNotifications.isEmpty())
        assertTrue(ShadowLog.getLogsForTag("MyJobService").isEmpty())
    }

    @Test
    fun withNoSavedUserARefreshedTokenIsNotSent() {
        logIn()
        post("updatepushtoken", mapOf("userName" to name, "password" to "pw1", "pushtoken" to "old"))
        // Removing the saved user is what must stop the refreshed token from being sent.
        activity.getSharedPreferences("SharedPreference", Context.MODE_PRIVATE).edit().remove("userfortoken").commit()
        Robolectric.buildService(MyFirebaseInstanceIDService::class.java).create().get().onTokenRefresh()
        afterEarlierTasks()
        // The token stays "old" because nothing was sent.
        assertEquals("old", ClubServer.running!!.pushTokenOf(name))
    }

    @Test
    fun aPageOfMessagesThatCannotBeFetchedIsReportedAsAnError() {
        val answers = ArrayList<Any?>()
        val task = SKTicketAllList.TicketData()
        task.pageType = pageMessage
        task.delegate = Recorder(answers)
        val server = ClubServer.running!!
        // Stopping the server makes the fetch fail.
        server.stop()
        try {
            task.execute(HashMap())
            AppHost.waitFor { answers.isNotEmpty() }
        } finally {
            // Restarting on the same port in finally keeps the server up for later tests.
            server.start(URL(System.getProperty("skating.server")).port)
        }
        assertEquals("error", answers[0])
        // The error carries a message meant for the user.
        assertNotNull((answers[1] as Map<*, *>)[keyUserMessage])
    }

    private class Recorder(val answers: ArrayList<Any?>) : SKServiceDelegate {
        override fun didStartExecution() {}
        /**
         * Each answer adds two entries, a tag and then the payload, so answers[0] tells which
         * callback ran.
         */
        override fun didFinishedExecution(result: Any?, pageType: String) { answers.add("done"); answers.add(result) }
        override fun didFinishedWithError(error: Any?, pageType: String) { answers.add("error"); answers.add(error) }
    }
}
