/*
 * Drives the account flows through SKHomeActivity under Robolectric against the local club server
 * that AppHost starts. The flows are sign-up with a phone confirmation and a one-time code, login,
 * logging in again by itself on a new launch, a forgotten-password reset, sign-out and back
 * navigation. Each test instance draws its own random phone number and a user name built from it,
 * so accounts left on the shared server by earlier tests don't clash. Server-side setup goes
 * through `account`, which posts directly. The app's own calls are watched or broken by replacing
 * the default ProxySelector in `recordCalls`, and the `@After` method puts the saved selector
 * back. Every wait runs the main looper through AppHost.waitFor, because the app's network work
 * finishes on other threads.
 */
package alvanix.creothoughts.com

import alvanix.creothoughts.com.AppHost.launch
import alvanix.creothoughts.com.AppHost.post
import android.app.AlertDialog
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.support.design.widget.NavigationView
import android.support.v4.view.GravityCompat
import android.support.v4.widget.DrawerLayout
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.PrintStream
import java.net.ConnectException
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI
import java.time.Duration
import java.util.Collections
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.random.Random
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** The account jobs, run through SKHomeActivity against the club server stand-in. */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {
    private val phone = "9" + (100000000 + Random.nextInt(900000000))
    private val name = "skater$phone"
    private val proxies = ProxySelector.getDefault()

    /**
     * startServer starts the server only when the skating.server property is unset, so all tests
     * in the JVM share one server and its accounts.
     */
    @Before
    fun host() = AppHost.startServer()

    @After
    fun unhost() = ProxySelector.setDefault(proxies)

    // --- the jobs ---

    @Test
    fun signUpChecksThePhoneThenOpensTheProfileAndSavesTheLogin() {
        val a = launchAndOpen<SKSignupFragment>(R.id.createuser)
        a.fill(R.id.username to name, R.id.password to "pw1", R.id.reenterpassword to "pw1", R.id.phonenumber to phone, R.id.email to "$name@club.in")
        a.click(R.id.signup)
        // The Confirm dialog names the number about to be registered. Its positive button sends
        // the request for a code.
        val confirm = alert("Confirm")
        assertTrue(shadowOf(confirm).message.endsWith(phone))
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        // The code dialog counts as open only once a newer alert has replaced the Confirm one.
        AppHost.waitFor { ShadowAlertDialog.getLatestAlertDialog() !== confirm }
        val otp = ShadowAlertDialog.getLatestAlertDialog()
        val ok = otp.getButton(AlertDialog.BUTTON_POSITIVE)
        // The expected code is read from the sign-up page itself rather than from a text message.
        val code = (a.page() as SKSignupFragment).otpCode!!
        // OK stays disabled until the typed text equals the code. A code off by one is still
        // refused.
        assertFalse(ok.isEnabled)
        (shadowOf(otp).view as EditText).setText(wrong(code))
        assertFalse(ok.isEnabled)
        (shadowOf(otp).view as EditText).setText(code)
        assertTrue(ok.isEnabled)
        ok.performClick()

        a.waitPage<SKProfileFragment>()
        // The saved login is read back through the activity's stored values, which are what a
        // later launch uses to log in by itself.
        assertEquals(name, a.valueForKey("userName"))
        assertEquals("pw1", a.valueForKey("password"))
    }

    @Test
    fun logInSavesTheLoginShowsThePlayersAndSendsThePushToken() {
        val player = account("pw1", withPlayer = true)
        // Recording starts before launch, so the list holds every server path the app calls from
        // here on.
        val calls = recordCalls()
        val a = launch()
        a.logIn(phone, "pw1")
        assertEquals(phone, a.valueForKey("userName"))
        assertEquals("pw1", a.valueForKey("password"))
        assertEquals(player["userId"].toString(), a.valueForKey("userId"))
        assertEquals(listOf(player["name"]), SKSingleton.instance.playerList!!.map { it["name"] })
        assertEquals(player["name"], a.field(R.id.name).getText())
        AppHost.waitFor { calls.contains("/app/application/rest/updatepushtoken") }
        // The exact list proves login and the token update were the only calls, and that they came
        // in that order.
        assertEquals(listOf("login", "updatepushtoken"), calls.map { it.substringAfterLast('/') })
    }

    @Test
    fun restartLogsInByItselfRestoresThePlayerAndCountsUnreadMessages() {
        val player = account("pw1", withPlayer = true, withPicture = true)
        // This first run stores the login that the next launch logs in with.
        launch().logIn(phone, "pw1")
        val raceListShown = CountDownLatch(1) // the player's picture comes late, once the profiles are left
        // Any picture request blocks up to 10 s on the latch, so the picture can't arrive before
        // the notifications page is shown.
        recordCalls { if (it.path.contains("/dimg/")) raceListShown.await(10, TimeUnit.SECONDS) }

        // AppHost.launch clears SKSingleton, so everything checked below has to come back from the
        // saved login and the server.
        val b = launch() // a new process
        b.waitPage<SKNotificationsFragment>()
        // Releases the held picture request now that the notifications page is up.
        raceListShown.countDown()
        assertEquals(phone, SKSingleton.instance.userName)
        assertEquals(player["userId"].toString(), SKSingleton.instance.userId)
        assertEquals(player["id"], SKSingleton.instance.playerId)
        assertEquals(listOf(player["name"], "Add Player"), SKSingleton.instance.dropDownList) // the profile ran first
        // none of the 13 seeded club messages has been read yet
        AppHost.waitFor { b.findViewById<TextView>(R.id.cart_badge)?.text.toString() == "13" }
        // the picture reaches the drawer and the profiles already left, without stopping the app
        b.settle { b.findViewById<ImageView>(R.id.imageView).drawable is BitmapDrawable }
        // Two more seconds of looper time: the late picture must not pull the app off the
        // notifications page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(b.currentFragment is SKNotificationsFragment)
    }

    @Test
    fun forgotPasswordResetsThePasswordWithTheTextedCode() {
        account("old1")
        val a = launchAndOpen<SKLoginFragment>(R.id.signin)
        a.click(R.id.forgetpassword)
        a.waitPage<SKOTPFragment>()
        // The code field stays hidden until a code has been sent.
        assertFalse(a.field(R.id.otp_value).isShown)
        a.fill(R.id.txt_reg_mobile to phone)
        // The code is taken from the server's log line printed while the send button is handled.
        // The wait inside ensures the line is out before System.out is restored.
        val code = texted(phone) {
            a.click(R.id.reg_mobile)
            AppHost.waitFor { a.field(R.id.otp_value).isShown }
        }
        // The page names the account that owns the number.
        assertEquals("USER : $name", a.page().view!!.findViewById<TextView>(R.id.txt_reg_user).text.toString())

        a.fill(R.id.otp_value to wrong(code))
        a.click(R.id.submit_otp)
        // A wrong code raises an Error alert and leaves the user on the code page.
        assertEquals("The OTP is wrong", dismiss(alert("Error")))
        assertTrue(a.page() is SKOTPFragment)
        a.fill(R.id.otp_value to code)
        a.click(R.id.submit_otp)
        a.waitPage<SKForgetpasswordFragment>()

        a.fill(R.id.resetpassword_value to "new1", R.id.confirm_password to "new2")
        a.click(R.id.confirm)
        // A mismatch marks both password fields.
        assertEquals(passwordMisMatchError, a.error(R.id.resetpassword_value))
        assertEquals(passwordMisMatchError, a.error(R.id.confirm_password))
        a.fill(R.id.confirm_password to "new1")
        a.click(R.id.confirm)
        // A matching pair saves the new password and returns to the login page.
        a.waitPage<SKLoginFragment>()

        a.fill(R.id.phonenumeroremail to name, R.id.password to "old1")
        a.click(R.id.signin)
        // The old password no longer works after the reset.
        assertEquals("Wrong user name or password", dismiss(alert("Error")))
        a.logIn(name, "new1")
    }

    @Test
    fun signOutForgetsTheLoginAndBackWalksTheStack() {
        account("pw1")
        val a = launchAndOpen<SKLoginFragment>(R.id.signin)
        val drawer = a.findViewById<DrawerLayout>(R.id.drawer_layout)
        // Back from the login page returns to the first page.
        a.onBackPressed()
        a.waitPage<SKInitialFragment>()
        assertFalse(drawer.isDrawerOpen(GravityCompat.START))
        // Back on the only page left opens the drawer instead of leaving the app. settle draws
        // frames so the slide can finish.
        a.onBackPressed() // the first screen of the stack
        a.settle { drawer.isDrawerOpen(GravityCompat.START) }
        a.onBackPressed()
        a.settle { !drawer.isDrawerOpen(GravityCompat.START) }

        a.logIn(phone, "pw1")
        // Signs out through the drawer menu.
        a.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.nav_signout, 0)
        a.waitPage<SKInitialFragment>()
        // Signing out leaves only the first page on the stack.
        assertEquals(1, a.supportFragmentManager.backStackEntryCount)
        // Signing out blanks the saved login and drops the session token and player list.
        assertEquals("", a.valueForKey("userName"))
        assertEquals("", a.valueForKey("password"))
        assertNull(SKSingleton.instance.authorization)
        assertNull(SKSingleton.instance.playerList)

        val b = launch()
        b.waitPage<SKInitialFragment>()
        // With the saved login blanked, a new launch stays signed out.
        assertNull(SKSingleton.instance.userName)
    }

    // --- the rules they rest on ---

    @Test
    fun signUpRefusesMissingMismatchedAndMalformedInputAndATakenNumber() {
        // Registers this phone first, so the final sign-up attempt hits a taken number.
        account("pw1")
        val a = launchAndOpen<SKSignupFragment>(R.id.createuser)
        // The required fields, in the order the form reports them, each with its message.
        val required = listOf(R.id.username to "Enter your name", R.id.password to "Enter your password",
            R.id.reenterpassword to "Re-enter your password", R.id.phonenumber to "Enter a 10 digit phone number")
        // Each click reports the first still-empty field. Filling it clears its error at once,
        // without another click, and the next pass moves on to the following field.
        for ((id, error) in required) {
            a.click(R.id.signup)
            assertEquals(error, a.error(id))
            a.fill(id to "pw1")
            assertEquals("", a.error(id))
        }
        // A 9-digit phone and unequal passwords are set together; the mismatch is the one reported
        // here.
        a.fill(R.id.reenterpassword to "pw2", R.id.phonenumber to "123456789")
        a.click(R.id.signup)
        assertEquals(passwordMisMatchError, a.error(R.id.password))
        assertEquals(passwordMisMatchError, a.error(R.id.reenterpassword))
        a.fill(R.id.reenterpassword to "pw1")
        a.click(R.id.signup)
        assertEquals(phoneNumberInvalidError, a.error(R.id.phonenumber))
        // An address without a dot after the @ is refused.
        a.fill(R.id.phonenumber to phone, R.id.email to "skater@club")
        a.click(R.id.signup)
        assertEquals(emailInValidError, a.error(R.id.email))
        // All the refusals so far are local; no dialog has been shown.
        assertNull(ShadowAlertDialog.getLatestAlertDialog())

        // An empty email is allowed, so the request finally reaches the server.
        a.fill(R.id.email to "")
        a.click(R.id.signup)
        alert("Confirm").getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertEquals("The mobile number $phone is already registered", shadowOf(alert("Error")).message)
    }

    @Test
    fun logInAndForgotPasswordRefuseEmptyFieldsAWrongPasswordNoServerAndAnUnknownNumber() {
        account("pw1")
        val a = launchAndOpen<SKLoginFragment>(R.id.signin)
        // Empty fields are checked in order: the phone-or-email field first, then the password.
        a.click(R.id.signin)
        assertEquals("Enter your phone number or email", a.error(R.id.phonenumeroremail))
        a.fill(R.id.phonenumeroremail to phone)
        a.click(R.id.signin)
        assertEquals("Enter your password", a.error(R.id.password))
        a.fill(R.id.password to "pw2")
        a.click(R.id.signin)
        // A wrong password raises an Error alert and keeps the login page.
        assertEquals("Wrong user name or password", dismiss(alert("Error")))
        assertTrue(a.page() is SKLoginFragment)
        // A selector that throws makes every connection fail. The exception's message becomes the
        // alert text, and the progress overlay is hidden again.
        recordCalls { throw ConnectException("Connection refused") }
        a.click(R.id.signin)
        assertEquals("Connection refused", dismiss(alert("Error")))
        assertEquals(View.GONE, a.findViewById<View>(R.id.progress_overlay).visibility)
        // Restores the selector so the forgotten-password calls below reach the server.
        ProxySelector.setDefault(proxies)
        // A failed login saves nothing.
        assertEquals("", a.valueForKey("userName"))

        a.click(R.id.forgetpassword)
        a.waitPage<SKOTPFragment>()
        a.click(R.id.reg_mobile)
        // The code page applies the same 10-digit rule to its number field.
        assertEquals("Enter a 10 digit phone number", a.error(R.id.txt_reg_mobile))
        val unknown = "8" + phone.drop(1)
        a.fill(R.id.txt_reg_mobile to unknown)
        a.click(R.id.reg_mobile)
        assertEquals("The mobile number $unknown is not registered", dismiss(alert("Error")))
        // An unknown number sends no code, so the code field stays hidden.
        assertFalse(a.field(R.id.otp_value).isShown)
    }

    // --- helpers ---

    private fun SKHomeActivity.page() = currentFragment!!
    /**
     * Each form field is an SKEditTextView holding an EditText (my_edit) and an error label
     * (my_error).
     */
    private fun SKHomeActivity.field(id: Int): SKEditTextView = page().view!!.findViewById(id)
    /**
     * An empty string means the field shows no error.
     */
    private fun SKHomeActivity.error(id: Int) = field(id).findViewById<TextView>(R.id.my_error).text.toString()
    private fun SKHomeActivity.fill(vararg values: Pair<Int, String>) =
        values.forEach { (id, text) -> field(id).findViewById<EditText>(R.id.my_edit).setText(text) }
    private fun SKHomeActivity.click(id: Int) {
        page().view!!.findViewById<View>(id).performClick()
        // Idling runs whatever the click posted to the main looper before the test checks the
        // result.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Waits for [done], letting time pass and frames be drawn (the app's 100 ms delays, the drawer's slide). */
    private fun SKHomeActivity.settle(done: () -> Boolean) = AppHost.waitFor {
        // Each pass advances the looper clock 20 ms. Real time also passes, because waitFor sleeps
        // between passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        window.decorView.draw(Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)))
        done()
    }

    /**
     * The page must also be visible, not merely the current fragment, so a page still being
     * attached doesn't count.
     */
    private inline fun <reified T> SKHomeActivity.waitPage() = settle { currentFragment is T && currentFragment!!.isVisible }

    /** Launches the app and taps [button] on its first page, which opens page [T]. */
    private inline fun <reified T> launchAndOpen(button: Int): SKHomeActivity {
        val a = launch()
        a.findViewById<Button>(button).performClick()
        a.waitPage<T>()
        return a
    }

    private fun SKHomeActivity.logIn(user: String, password: String) {
        AppHost.logIn(this, user, password)
        // AppHost.logIn only checks the page type; this also waits for the profile to be visible.
        waitPage<SKProfileFragment>()
    }

    /** The shown alert with this title. */
    private fun alert(title: String): AlertDialog {
        AppHost.waitFor {
            // Only the newest dialog is checked, so an older one with the same title doesn't
            // count.
            val d = ShadowAlertDialog.getLatestAlertDialog()
            d != null && d.isShowing && shadowOf(d).title == title
        }
        return ShadowAlertDialog.getLatestAlertDialog()
    }

    private fun dismiss(alert: AlertDialog): String {
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Reads the message after tapping OK, so a test can dismiss the alert and check its text
        // in one step.
        return shadowOf(alert).message.toString()
    }

    /**
     * Adds one and wraps to six digits, so the result always differs from the code: "012345" gives
     * "012346", and "999999" gives "000000".
     */
    private fun wrong(code: String) = "%06d".format((code.toInt() + 1) % 1000000)

    /** The one-time code the server texts to [to] while [action] runs (its log line stands in for the SMS). */
    private fun texted(to: String, action: () -> Unit): String {
        val log = ByteArrayOutputStream()
        val out = System.out
        // Autoflush makes each printed line reach the buffer at once. The finally block puts
        // System.out back even when the action fails.
        System.setOut(PrintStream(log, true))
        try { action() } finally { System.setOut(out) }
        // `!!` fails the test when no code was printed for this number.
        return Regex("SMS to $to: your one-time code is (\\d+)").find(log.toString())!!.groupValues[1]
    }

    /** The paths of the server calls the app makes from now on, each after [before] has run. */
    private fun recordCalls(before: (URI) -> Unit = {}): MutableList<String> {
        // Synchronized because select runs on the app's network threads while the test reads the
        // list.
        val calls = Collections.synchronizedList(ArrayList<String>())
        ProxySelector.setDefault(object : ProxySelector() {
            // [before] runs first. If it throws, the connection fails and the path is not
            // recorded; if it blocks, the request is held until it returns.
            override fun select(uri: URI): List<Proxy> { before(uri); calls.add(uri.path); return listOf(Proxy.NO_PROXY) }
            override fun connectFailed(uri: URI, sa: SocketAddress, e: IOException) {}
        })
        return calls
    }

    private fun png(): String {
        val out = ByteArrayOutputStream()
        // An 8×8 red PNG, sent base64-encoded as the player's picture.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.PNG, 100, out)
        return java.util.Base64.getEncoder().encodeToString(out.toByteArray())
    }

    /** Makes the account (and a player) on the server the way the app's sign-up and profile form do. */
    private fun account(password: String, withPlayer: Boolean = false, withPicture: Boolean = false): Map<*, *> {
        // Signs up with no token. The user details sit under result.userDetails, and the returned
        // token authorizes the player registration.
        val signup = post("signup", mapOf("userName" to name, "password" to password, "phoneNumber" to phone), null)
        val user = ((signup["result"] as Map<*, *>)["userDetails"] as Map<*, *>)
        if (!withPlayer) return user
        val player = mapOf("name" to "Kid $phone", "gender" to "M", "dob" to "01/01/2012", "mobile" to phone,
            "email" to "$name@club.in", "shoe" to 1, "board" to 1, "fatherName" to "Dad", "fatherOccupation" to "Pilot",
            "fatherMobileNo" to phone, "motherName" to "Mum", "motherOccupation" to "Doctor", "motherMobileNo" to phone,
            "location" to mapOf("id" to 1, "name" to "Chettinad Vidyashram"),
            "address" to mapOf("street1" to "1 Main St", "area" to "Adyar", "pinCode" to "600020"),
            "imageDetails" to if (withPicture) mapOf("data" to png(), "name" to "kid", "type" to "png") else null)
        // Returns the registered player from the result, which the tests read for name, id and
        // userId.
        return post("registerplayer", player, signup["token"] as String)["result"] as Map<*, *>
    }

}
