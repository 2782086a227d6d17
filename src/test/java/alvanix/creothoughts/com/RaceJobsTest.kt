/*
 * Tests the race screens of SKHomeActivity under Robolectric, with the server reached over HTTP
 * through AppHost. logIn signs up a random user, may register a player, and logs in through the
 * app's form. Tests then open the race list and a race's details, register, pay through a replaced
 * PaytmPGService.gateway, and read tickets. Most checks compare the visible texts collected by
 * shown() with expected lists, and cross-check the server through post, which carries the signup
 * token. The server's races are expected at fixed positions: a free race at 0 and a paid race with
 * extras at 1.
 */
package alvanix.creothoughts.com

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.os.Looper
import android.support.design.widget.NavigationView
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.Spinner
import android.widget.TextView
import com.paytm.pgsdk.PaymentGateway
import com.paytm.pgsdk.PaytmPGService
import com.paytm.pgsdk.UnpaidGateway
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import kotlin.random.Random

@RunWith(RobolectricTestRunner::class)
class RaceJobsTest {
    private lateinit var activity: SKHomeActivity
    /**
     * Empty until logIn runs; post sends no token while it is empty.
     */
    private var token = ""

    @Before
    fun launch() {
        activity = AppHost.launch()
    }

    @Test
    fun raceListShowsEveryRaceWithItsRegisterButton() {
        logIn(withPlayer = true)
        openRaces()
        val list = list()
        // With races present, the empty-list view is hidden.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.layout_notify_empty).visibility)
        assertEquals(2, list.adapter.count)
        // A null convertView makes the adapter build a fresh row, with no state left from earlier
        // draws.
        val free = shown(list.adapter.getView(0, null, list))
        assertEquals(listOf("A free open race for club members of every age group, on the club rink.", " 14/09/2025",
            " 10/09/2025", " YMCA Rink, Saidapet", "Resgistration Amount", "Rs.0.0(including all tax)", "Register"), free)
        assertTrue(shown(list.adapter.getView(1, null, list)).contains("Rs.350.0(including all tax)"))
        val picture = list.adapter.getView(1, null, list).findViewById<ImageView>(R.id.notificationImage)
        // Waits for the second race's picture to be loaded into its row.
        AppHost.waitFor { picture.drawable != null }
    }

    @Test
    fun freeRaceRegistersAtOnceAndThenShowsAsRegistered() {
        logIn(withPlayer = true)
        openRace(0)
        val details = list()
        assertEquals(2, details.adapter.count)
        // Row 0 is the race header, and the register footer follows it at position 1.
        val header = shown(details.adapter.getView(0, null, details))
        assertTrue(header.toString(), header.containsAll(listOf(" YMCA Rink, Saidapet", " 14/09/2025", " 10/09/2025",
            "Rs.0.0(including all taxes)")))
        // The free race offers no T-shirt choice.
        assertFalse(header.contains("T-shirt size"))
        register(details, 1)
        // The confirmation dialog shows its summary in a custom view, not as a message.
        val summary = shown(shadowOf(latestDialog()).view)
        assertEquals(listOf(SKSingleton.instance.ageGroup, "Shoe Type:   Quad", "Total Amount:   RS.0.0(including all taxes)"), summary)
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Waits until the confirmation has been replaced by the server's answer, titled
        // "Response".
        AppHost.waitFor { shadowOf(latestDialog()).title == "Response" }
        assertTrue(shadowOf(latestDialog()).message.contains("Asha is registered for City Open Skating Race"))
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppHost.waitFor { activity.currentFragment is SKNotificationsFragment }
        // The registered race loses its Register button, while the other race keeps it.
        assertFalse(shown(list().adapter.getView(0, null, list())).contains("Register"))
        assertTrue(shown(list().adapter.getView(1, null, list())).contains("Register"))
        drawer(R.id.nav_ticket)
        AppHost.waitFor { activity.currentFragment is SKTicketDetails }
        val ticket = shown(activity.currentFragment!!.requireView())
        // Only the first five lines are checked; the free race has no food or T-shirt lines.
        assertEquals(listOf("14/09/2025", "14/09/2025, 07:00 AM to 11:00 AM", "YMCA Rink, Saidapet", "Asha", "Rs.0.0"), ticket.take(5))
        assertFalse(ticket.contains("Food:") || ticket.contains("Extra T-shirts:"))
    }

    @Test
    fun paidRaceWithExtrasIsPaidThenTicketedWithItsLines() {
        logIn(withPlayer = true)
        openRace(1)
        val details = list()
        val header = details.adapter.getView(0, null, details)
        // The header's size spinner holds five entries.
        assertEquals(5, header.findViewById<Spinner>(R.id.defaultTshirtSize).adapter.count)
        // Expanding the extras grows the list from 2 rows to 8: the header, six extra rows and the
        // footer at position 7.
        details.adapter.getView(1, null, details).findViewById<Button>(R.id.showhidebtn).performClick()
        assertEquals(8, details.adapter.count)
        val rows = (1..6).map { details.adapter.getView(it, null, details) }
        assertEquals(listOf("Extras", "Race T-shirt", "Price:  Rs.250.0", "Size: S"), shown(rows[0]))
        assertEquals(listOf("Breakfast", "Price:  Rs.60.0"), shown(rows[3]))
        quantity(rows[1], "1")
        quantity(rows[3], "1")
        // Quantities 1, 1 and 2. Breakfast at 60 plus two juices at 25 make 110, and with one
        // T-shirt at 250 and the race's 350 the total is 710.
        quantity(rows[4], "2")
        // Selection 2 is expected to appear as size M in the summary and on the ticket.
        header.findViewById<Spinner>(R.id.defaultTshirtSize).setSelection(2)
        register(details, 7)
        assertEquals(listOf(SKSingleton.instance.ageGroup, "Shoe Type:   Quad", "Selected T-Shirt Size:   M",
            "Breakfast, Juice, :  Rs.110.0", "Race T-shirt(M), :  Rs.250.0", "Total Amount:   RS.710.0(including all taxes)"),
            shown(shadowOf(latestDialog()).view))

        // Replaces the gateway with one that answers success, echoing the order's id and amount.
        PaytmPGService.gateway = PaymentGateway { order ->
            Bundle().apply {
                putString("STATUS", "TXN_SUCCESS"); putString("ORDERID", order["ORDER_ID"]); putString("TXNID", "TXN77")
                putString("BANKTXNID", "BANK77"); putString("TXNAMOUNT", order["TXN_AMOUNT"]); putString("PAYMENTMODE", "UPI")
                putString("BANKNAME", "Club Bank"); putString("GATEWAYNAME", "PPBL"); putString("CURRENCY", "INR")
                putString("TXNDATE", "2025-09-20 10:00:00"); putString("RESPCODE", "01"); putString("RESPMSG", "Txn Success")
            }
        }
        try {
            latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            AppHost.waitFor { shadowOf(latestDialog()).title == "Response" }
        } finally {
            // Restores UnpaidGateway even if the wait fails, so other tests do not inherit a
            // paying gateway.
            PaytmPGService.gateway = UnpaidGateway
        }
        val ticket = post("registereventdetailsforusr", mapOf("eventId" to 2, "playerId" to playerId()))
        val payment = ((ticket["result"] as Map<*, *>)["regEventDetails"] as Map<*, *>)["payment"] as Map<*, *>
        // The server stored the gateway's transaction fields, and the amount it charged matches
        // the total.
        assertEquals(listOf("TXN77", "BANK77", "710.0", "TXN_SUCCESS"), listOf(payment["txnId"], payment["bankTxnId"], payment["txnAmount"], payment["txnStatus"]))

        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppHost.waitFor { activity.currentFragment is SKNotificationsFragment }
        // Row 1 of the list is the paid race, which now opens its ticket instead of its details.
        list().performItemClick(null, 1, 1)
        AppHost.waitFor { activity.currentFragment is SKTicketDetails }
        val chestNo = ((ticket["result"] as Map<*, *>)["regEventDetails"] as Map<*, *>)["chestNo"] as String
        val lines = listOf("05/10/2025", "05/10/2025, 06:30 AM to 01:00 PM", "Decathlon OMR Skating Arena", "Asha",
            "Rs.710.0", SKSingleton.instance.ageGroup + ", Quad", "Shoe type:  ", "Quad", "Chest No:  ", chestNo, "Food:",
            "items(2) = Breakfast(1X60.0)+Juice(2X25.0) = 110.0", "Extra T-shirts:", "item(1) = M(1X250.0) = 250.0")
        assertEquals(lines, shown(activity.currentFragment!!.requireView()))

        drawer(R.id.nav_ticketlist)
        AppHost.waitFor { activity.currentFragment is SKTicketAllList }
        val tickets = activity.findViewById<ListView>(R.id.listview_ticket)
        assertEquals(1, tickets.adapter.count)
        val row = tickets.adapter.getView(0, null, tickets)
        // The all-tickets row shows the race's name where the single ticket shows the player's
        // name.
        assertEquals(lines.map { if (it == "Asha") "Summer Cup 500m" else it }, shown(row))
        // A ticket without its race, drawn into that row as the list recycles it, shows none of the race's lines.
        val bare = HashMap(tickets.adapter.getItem(0) as HashMap<String, Any>).apply { remove("eventDetail") }
        // Draws the bare item into the existing row as its convertView, as the list does when it
        // recycles a row.
        SKTicketAllList.MyTicketAdapter(activity, R.layout.ticket_all, arrayListOf(bare)).getView(0, row, tickets)
        assertEquals(lines.drop(4), shown(row))
    }

    @Test
    fun unpaidPaymentRegistersNothing() {
        logIn(withPlayer = true)
        openRace(1)
        val details = list()
        // No size chosen: refused.
        register(details, 2)
        // A paid race with extras refuses to register until a default size is chosen.
        assertEquals("Please Select default T-shirt size", shadowOf(latestDialog()).message)
        details.adapter.getView(0, null, details).findViewById<Spinner>(R.id.defaultTshirtSize).setSelection(1)
        register(details, 2)
        // The restored UnpaidGateway answers this payment.
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppHost.waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Payment Transaction response error ", ShadowToast.getTextOfLatestToast())
        val races = post("retrievents", mapOf("playerId" to playerId()))["result"] as List<Map<*, *>>
        // Neither race is registered on the server.
        assertEquals(listOf(false, false), races.map { it["registered"] })
    }

    @Test
    fun withoutPlayerOrRegistrationTheAppRefuses() {
        // Logs in as a user with no player registered.
        logIn(withPlayer = false)
        drawer(R.id.nav_ticket)
        // With no player there is no ticket, and the app says so in an alert.
        assertEquals("There is no ticket for you", shadowOf(latestDialog()).message)
        openRace(0)
        register(list(), 1)
        assertEquals("You must register your self to register for this event", shadowOf(latestDialog()).message)
    }

    @Test
    fun listShowsTheEmptyViewOrThePlaceholderPicture() {
        // The app reads the server address once per JVM, so the list gets these server answers directly.
        activity.showFragment(pageTypeNotification, hashMapOf("status" to true, "result" to ArrayList<Any>()), null)
        AppHost.waitFor { activity.currentFragment is SKNotificationsFragment }
        assertTrue(AppHost.texts(activity.window.decorView).contains("No events right now"))
        // Has no imageURL and no "ldate" end date.
        val race = hashMapOf<String, Any>("eventId" to 3L, "aboutEvent" to "Relay", "venue" to "Porur", "startDate" to "01/11/2025",
            "amount" to 50.0, "registered" to true)
        // Points at a picture the server does not have, so loading it fails.
        val lost = hashMapOf<String, Any>("eventId" to 4L, "aboutEvent" to "Sprint", "venue" to "Adyar", "startDate" to "02/11/2025",
            "ldate" to "03/11/2025", "amount" to 40.0, "registered" to false, "imageURL" to "no-such-picture.png")
        activity.showFragment(pageTypeNotification, hashMapOf("status" to true, "result" to arrayListOf(lost, race)), null)
        AppHost.waitFor { list().adapter != null }
        // The race without a picture or end date is drawn into the row that showed the one whose picture failed.
        val row = list().adapter.getView(0, null, list())
        val picture = row.findViewById<ImageView>(R.id.notificationImage)
        // Waits until the failure has either hidden the picture or collapsed its height to 0.
        AppHost.waitFor {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)) // Picasso hands results over in timed batches
            picture.visibility == View.GONE || picture.layoutParams.height == 0
        }
        // Redraws the same view for position 1, the race without a picture.
        list().adapter.getView(1, row, list())
        // A recycled row must get its picture back, visible with a positive height.
        assertTrue(picture.visibility == View.VISIBLE && picture.layoutParams.height > 0)
        assertEquals(listOf("Relay", " 01/11/2025", " Porur", "Resgistration Amount", "Rs.50.0(including all tax)"), shown(row))
        // A race without an imageURL shows the bundled event drawable.
        assertEquals(R.drawable.event, shadowOf(picture.drawable).createdFromResId)
    }

    /** Signs a new user up over HTTP, registers a player for it if asked, then logs in through the app's form. */
    private fun logIn(withPlayer: Boolean) {
        val name = "racer" + Random.nextInt(1_000_000)
        // 100_000_000 plus nextInt(899_999_999) falls between 100000000 and 999999998, so the
        // number is ten digits starting with 9.
        val phone = "9" + (100_000_000 + Random.nextInt(899_999_999))
        // Keeps the signup token for later server checks through post.
        token = post("signup", mapOf("userName" to name, "password" to "pw1", "phoneNumber" to phone))["token"] as String
        // The player is registered over HTTP before the app logs in, so the app finds it on its
        // first load.
        if (withPlayer) post("registerplayer", mapOf("name" to "Asha", "gender" to "F", "dob" to "01/01/2015",
            "mobile" to phone, "email" to "$name@club.test", "shoe" to 2, "board" to 1, "fatherName" to "Ravi",
            "fatherOccupation" to "", "fatherMobileNo" to "", "motherName" to "", "motherOccupation" to "",
            "motherMobileNo" to "", "location" to mapOf("id" to 1, "name" to "Chettinad Vidyashram"),
            "address" to mapOf("street1" to "1 Main St", "area" to "Adyar", "pinCode" to "600020")))
        AppHost.logIn(activity, name, "pw1")
    }

    /**
     * Sends the signup token, or none before logIn has run.
     */
    private fun post(service: String, body: Map<String, Any?>) = AppHost.post(service, body, token.ifEmpty { null })

    /**
     * Throws if the activity holds no numeric player id under "playerId".
     */
    private fun playerId() = activity.valueForKey("playerId")!!.toLong()

    /** Picks a drawer entry; the app starts its call after a short delay. */
    private fun drawer(id: Int) {
        activity.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(id, 0)
        // Moves the clock 200 ms, so the delayed call has started before the caller waits.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
    }

    private fun openRaces() {
        drawer(R.id.nav_notification)
        AppHost.waitFor { activity.currentFragment is SKNotificationsFragment }
    }

    /** Opens the race at [position] of the race list. */
    private fun openRace(position: Int) {
        openRaces()
        // Clicks the list row directly, with its position doubling as the row id.
        list().performItemClick(null, position, position.toLong())
        AppHost.waitFor { activity.currentFragment is SKEventDetailsFragment }
    }

    /**
     * Both the race list and the details use the listview id, so this reads whichever screen is
     * current.
     */
    private fun list(): ListView = activity.currentFragment!!.requireView().findViewById(R.id.listview)

    /**
     * The footer holding the register button sits at a different position depending on how many
     * rows the details show.
     */
    private fun register(details: ListView, footer: Int) =
        details.adapter.getView(footer, null, details).findViewById<Button>(R.id.register).performClick()

    private fun quantity(row: View, qty: String) {
        val edit = row.findViewById<EditText>(R.id.item_qty)
        edit.setText(qty)
    }

    private fun latestDialog(): AlertDialog = ShadowAlertDialog.getLatestAlertDialog()

    /** The texts of the visible TextViews under [v], attached or not. */
    private fun shown(v: View): List<String> = when {
        v.visibility != View.VISIBLE -> emptyList()
        v is ViewGroup -> (0 until v.childCount).flatMap { shown(v.getChildAt(it)) }
        v is TextView && v.text.isNotBlank() -> listOf(v.text.toString())
        else -> emptyList()
    }
}
