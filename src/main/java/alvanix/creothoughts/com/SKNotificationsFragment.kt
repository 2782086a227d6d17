/*
 * Shows a list of events taken from the fragment's response under keyResult, or an empty-state
 * layout when there are none. Tapping a row, or a row's register button, calls
 * proceedRegistration. That method stores the event in selectedEvent and starts a service request
 * tagged with a page type. The reply comes back through didFinishedResponse, which picks a branch
 * by that page type and asks the home activity to show the matching details fragment. MyAdapter
 * fills each row from its event map and hides the register button for events already registered.
 */
package alvanix.creothoughts.com

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

public class SKNotificationsFragment : SKBaseFragment() {
    /**
     * Set by proceedRegistration before the request starts; didFinishedResponse later reads its
     * "registered" flag, so it must still hold the tapped event when the reply arrives.
     */
    var selectedEvent: HashMap<String, Any> = hashMapOf()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        var list = arrayListOf<HashMap<String, Any>>()

        // The empty layout is hidden first and made visible only in the else branch, so a null
        // response and an empty result both end on the empty state.
        requireView().findViewById<View>(R.id.layout_notify_empty).visibility = View.GONE
        if (response != null) {
            // Unchecked cast: if keyResult is missing or holds something other than a list, this
            // line throws instead of falling back to the empty list.
            list = response!![keyResult] as ArrayList<HashMap<String, Any>>
        }
        if (list.size > 0) {
            // With no context the adapter is null and no rows appear, though the click listener
            // below is still attached.
            val myAdapter = context?.let { MyAdapter(it, R.layout.aaa,list) }
            requireView().findViewById<ListView>(R.id.listview).adapter = myAdapter

            requireView().findViewById<ListView>(R.id.listview).setOnItemClickListener { parent, view, position, id ->
                val dict = list[position]
                proceedRegistration(dict)
            }
        } else {

            requireView().findViewById<View>(R.id.layout_notify_empty).visibility = View.VISIBLE
        }
    }

    // Registered events open the ticket details, the others the event details.
    private fun proceedRegistration(dict: HashMap<String, Any>) {
        selectedEvent = dict
        // The event map must carry "registered" as a Boolean; a missing key makes this cast throw.
        if (selectedEvent["registered"] as Boolean) {
            val eventDict = hashMapOf<String, Any>()
            eventDict[keyServiceName] = "registereventdetailsforusr"
            val service = SKServiceManager()
            // The home activity receives the reply, and the pageType set next decides which branch
            // of didFinishedResponse handles it.
            service.delegate = homeActivity as SKServiceDelegate
            service.pageType = pageTypeTicketDetails
            val jsonDict = hashMapOf<String, Any>()
            // Every event must have an eventId, and the singleton must already hold a playerId, or
            // the !! operators throw.
            jsonDict["eventId"] = dict["eventId"]!!
            jsonDict["playerId"] = SKSingleton.instance.playerId!!
            service.jsonObject = jsonDict
            service.execute(eventDict)
        } else {
            val eventDict = hashMapOf<String, Any>()
            eventDict[keyServiceName] = "retrieventdetails"
            val service = SKServiceManager()
            service.delegate = homeActivity as SKServiceDelegate
            service.pageType = pageTypeEventDetails
            val jsonDict = hashMapOf<String, Any>()
            jsonDict["eventId"] = dict["eventId"]!!
            service.jsonObject = jsonDict
            service.execute(eventDict)
        }
    }

    override fun didFinishedResponse(result: Any?, pageType: String?) {
        super.didFinishedResponse(result, pageType)
        if (pageType == pageTypeEventDetails) {
            var isRegis : Boolean = false
            if (selectedEvent != null) {
                // Uses the flag of the event stored when it was tapped, because the reply itself
                // is not read for it.
                isRegis = selectedEvent["registered"] as Boolean
            }
            // Passed as the extra argument so the event details screen knows whether the user is
            // already registered.
            val dict: HashMap<String, Any> = hashMapOf("registered" to isRegis)
            // A reply that is not a map becomes null here, and the fragment is still shown with
            // that null.
            val response = result as? HashMap<String, Any>
            homeActivity?.showFragment(pageTypeEventDetails, response, dict)

        } else if (pageType == pageTypeTicketDetails) {
            val response = result as? HashMap<String, Any>
            homeActivity?.showFragment(pageTypeTicketDetails, response, null)

        }
    }

    override fun layoutName(): Int {
        return R.layout.notifications_layout
    }

    override fun screenTitle(): String {
        return "Register your Race"
    }

    /**
     * Keeps the same list the fragment indexes, so adapter positions and click positions refer to
     * the same event.
     */
    class MyAdapter(context: Context, var resource: Int, var list: ArrayList<HashMap<String, Any>>) : ArrayAdapter<HashMap<String, Any>>(context, resource, list) {
        var vi: LayoutInflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
            // Rows are recycled, so every field below is set on each call, including cleared texts
            // and button visibility, to drop values left by an earlier event.
            var v: View = convertView ?: vi.inflate(resource, null)
            val eventImage = v.findViewById<ImageView>(R.id.notificationImage)
            val dict = list[position]
            // a recycled row may carry an earlier event's hidden image view
            eventImage.visibility = View.VISIBLE
            if (dict["imageURL"] != null) {
                // The map holds a relative path that is appended to imageBaseURL.
                val url = imageBaseURL+dict["imageURL"]
                Picasso.with(context).load(url).into(eventImage, object: Callback {
                    override fun onSuccess() {

                        Picasso.with(context).load(url)
                            .into(eventImage)
                    }
                    override fun onError() {
                        // When the image fails to load, the view is hidden so the row keeps no
                        // empty gap.
                        eventImage.visibility = View.GONE
                    }

                })

            } else {
                // Events without an image get the bundled placeholder drawable.
                eventImage.setImageResource(R.drawable.event)
            }
            val buttonTitle = v.findViewById<Button>(R.id.registerButton)

            buttonTitle.setOnClickListener {
                val dicto = list[position]
                // The home activity's current fragment must be this fragment type, or the cast
                // throws; the click then goes through the same path as a row tap.
                val fr = (context as SKHomeActivity).currentFragment as SKNotificationsFragment
                fr.proceedRegistration(dicto)
            }

            val startDateView = v.findViewById<TextView>(R.id.location_textview_VALUE)
            // A leading space separates the value from its label; startDate must be a String.
            val spanString = SpannableString(" ${dict["startDate"] as String}")
            spanString.setSpan(ForegroundColorSpan(Color.BLACK), 0, 0, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            startDateView.setText(spanString, TextView.BufferType.SPANNABLE)
           if (dict["ldate"] != null) {
                val endDate = v.findViewById<TextView>(R.id.enddate_textview_VALUE)
                val spanStringDate = SpannableString(" ${dict["ldate"] as String}")
                spanStringDate.setSpan(ForegroundColorSpan(Color.BLACK), 0, 0, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                endDate.setText(spanStringDate, TextView.BufferType.SPANNABLE)
            } else {
                // Cleared so a recycled row does not keep another event's end date.
                v.findViewById<TextView>(R.id.enddate_textview_VALUE).text = ""
            }
            val venueView = v.findViewById<TextView>(R.id.date_textview_VALUE)
            val spanStringVenue = SpannableString(" ${dict["venue"] as String}")
            spanStringVenue.setSpan(ForegroundColorSpan(Color.BLACK), 0, 0, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            venueView.setText(spanStringVenue,TextView.BufferType.SPANNABLE)

            val tv = v.findViewById<TextView>(R.id.title_textview)
            if (dict["aboutEvent"] != null) {
                tv.text = dict["aboutEvent"] as String
            } else {
                tv.text = ""
            }
            val statusItem = v.findViewById<TextView>(R.id.status_event)
            val isRegis = dict["registered"] as Boolean

            statusItem.setText("Resgistration Amount")

            val costItem = v.findViewById<TextView>(R.id.amount_event)
            // amount must be a Double, for example 500.0 gives "Rs.500.0(including all tax)".
            val amountStr = (dict["amount"] as Double).toString()+"(including all tax)"
            costItem.setText("Rs." + amountStr)
            // Registered events lose the button but can still be opened by tapping the row, which
            // leads to the ticket details.
            if (isRegis) {
                buttonTitle.visibility = View.GONE
            } else {
                buttonTitle.visibility = View.VISIBLE
            }
            return v
        }
    }
}
