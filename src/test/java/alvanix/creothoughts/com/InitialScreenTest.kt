/*
 * Launches SKHomeActivity afresh before each test. It checks that the app opens on
 * SKInitialFragment showing the Sign In and Create User buttons, and that each button replaces
 * that page with the login or sign-up page. A page counts as opened only when its pageType matches
 * the matching page-type constant.
 */
package alvanix.creothoughts.com

import android.widget.Button
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InitialScreenTest {
    private lateinit var activity: SKHomeActivity

    @Before
    fun launch() {
        activity = AppHost.launch()
    }

    @Test
    fun opensOnTheFirstScreenWithBothButtons() {
        assertTrue(activity.currentFragment is SKInitialFragment)
        val texts = AppHost.texts(activity.window.decorView)
        // Passing the texts as the failure message shows what the screen held when a button is
        // missing.
        assertTrue(texts.toString(), texts.containsAll(listOf("Sign In", "Create User")))
    }

    @Test
    fun signInOpensTheLoginForm() {
        activity.findViewById<Button>(R.id.signin).performClick()
        // waitFor keeps running the main looper until the page change has happened.
        AppHost.waitFor { activity.currentFragment is SKLoginFragment }
        assertEquals(pageTypeLogin, activity.currentFragment!!.pageType())
    }

    @Test
    fun createUserOpensTheSignUpForm() {
        activity.findViewById<Button>(R.id.createuser).performClick()
        AppHost.waitFor { activity.currentFragment is SKSignupFragment }
        assertEquals(pageTypeSignUp, activity.currentFragment!!.pageType())
    }
}
