/*
 * Fragment that fills a ticket-details screen from the `response` map held by SKBaseFragment,
 * using the player info and selections kept in SKSingleton. It reads the nested "regEventDetails"
 * and "eventDetails" maps under keyResult and writes event, venue, user and amount fields. It then
 * shows or hides optional rows for shoe, chest number, canteen and item purchases. Each purchase
 * list is summed into a "qty X price" formula line. A later response is shown as an alert, and
 * dismissing that alert navigates back.
 */
package alvanix.creothoughts.com

import android.os.Bundle
import android.view.View
import android.widget.TextView

class SKTicketDetails : SKBaseFragment() {
    override fun layoutName() = R.layout.ticket_details

    override fun screenTitle() = "Ticket Details"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When response is null nothing is written, so the layout's default texts and visibility
        // stay; otherwise every `as` cast below throws if a key is missing or holds another type.
        if(response != null){
            val result = response!![keyResult] as HashMap<String, Any>
            val playerInfo = SKSingleton.instance.playerInfo()
            val registrationDetails = result["regEventDetails"] as HashMap<String, Any>
            val eventDetails = result["eventDetails"] as HashMap<String, Any>

            // Joins three eventDetails strings as "endDate, startTime to endTime", e.g. "01-05,
            // 10:00 to 12:00".
            requireView().findViewById<TextView>(R.id.start_time).text = "${eventDetails["endDate"] as String}, ${eventDetails["startTime"] as String} to ${eventDetails["endTime"] as String}"
            requireView().findViewById<TextView>(R.id.venue_txtview).text = eventDetails["venue"] as String
            requireView().findViewById<TextView>(R.id.booking_txtview).text = eventDetails["startDate"] as String
            requireView().findViewById<TextView>(R.id.user_name).text = playerInfo["name"] as String
            // totalAmount must arrive as a Double; 250.0 is shown as "Rs.250.0".
            requireView().findViewById<TextView>(R.id.event_amount).text = "Rs." + (registrationDetails["totalAmount"] as Double).toString()
            // The passes line comes from singleton state, not from the response.
            requireView().findViewById<TextView>(R.id.passes_txtview).text = SKSingleton.instance.ageGroup+", "+SKSingleton.instance.shoeName
            // A present shoeName shows both the label and the value; a missing key hides both, so
            // the pair always toggles together.
            if(registrationDetails["shoeName"] != null){
                requireView().findViewById<TextView>(R.id.shoetype_placeholder).text = "Shoe type:  "
                requireView().findViewById<TextView>(R.id.shoe_type_value).text = registrationDetails["shoeName"] as String
                requireView().findViewById<TextView>(R.id.shoe_type_value).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.shoetype_placeholder).visibility = View.VISIBLE
            }else{
                requireView().findViewById<TextView>(R.id.shoetype_placeholder).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.shoe_type_value).visibility = View.GONE
            }
            if(registrationDetails["chestNo"] != null){
                requireView().findViewById<TextView>(R.id.chestno_placeholder).text = "Chest No:  "
                requireView().findViewById<TextView>(R.id.chestno_value).text = registrationDetails["chestNo"] as String
                requireView().findViewById<TextView>(R.id.chestno_value).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.chestno_placeholder).visibility = View.VISIBLE
            }else{
                requireView().findViewById<TextView>(R.id.chestno_placeholder).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.chestno_value).visibility = View.GONE
            }
            // A missing key and an empty list are handled the same way: both the food label and
            // the text are hidden.
            if(registrationDetails["lstCanteen"] != null){
                val lstCanteen = registrationDetails["lstCanteen"] as ArrayList<HashMap<String, Any>>
                if(lstCanteen.size > 0){
                    var total_sum = 0.0
                    var totalCalculation = ""
                    var count = 0
                    requireView().findViewById<TextView>(R.id.food_txtview).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.food_placeholder).visibility = View.VISIBLE
                    // count tracks position so that "+" goes between entries but not after the
                    // last one.
                    lstCanteen.forEach{
                        totalCalculation += (it["name"] as String) + "(" + (it["qty"] as Long).toString() + "X" + (it["price"] as Double).toString() + ")"
                        // qty must be a Long and is narrowed to Int before multiplying; e.g. Tea
                        // 2×30.0 plus Snack 1×15.0 gives total_sum 75.0.
                        total_sum += (it["qty"] as Long).toInt().toDouble() * (it["price"] as Double)
                        count += 1
                        if(count != lstCanteen.size){
                            totalCalculation += "+"
                        }
                    }
                    // That example produces "items(2) = Tea(2X30.0)+Snack(1X15.0) = 75.0"; a
                    // one-entry list uses "item" instead.
                    requireView().findViewById<TextView>(R.id.food_txtview).text = (if(lstCanteen.size == 1) "item" else "items") + "(${lstCanteen.size}) = $totalCalculation = $total_sum"
                }else{
                    requireView().findViewById<TextView>(R.id.food_placeholder).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.food_txtview).visibility = View.GONE
                }
            }else {
                requireView().findViewById<TextView>(R.id.food_placeholder).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.food_txtview).visibility = View.GONE
            }

            // Same summing scheme as the canteen list, but each entry is labelled by its "size"
            // string instead of a name.
            if(registrationDetails["lstItem"] != null){
                val lstItem = registrationDetails["lstItem"] as ArrayList<HashMap<String, Any>>
                if(lstItem.size > 0){
                    var total_sum = 0.0
                    var totalCalculation = ""
                    var count = 0
                    requireView().findViewById<TextView>(R.id.tshirt_placeholder).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tshirt_txtview).visibility = View.VISIBLE
                    lstItem.forEach{
                        totalCalculation += (it["size"] as String) + "(" + (it["qty"] as Long).toString() + "X" + (it["price"] as Double).toString() + ")"
                        total_sum += (it["qty"] as Long).toInt().toDouble() * (it["price"] as Double)
                        count += 1
                        if(count != lstItem.size){
                            totalCalculation += "+"
                        }
                    }
                    requireView().findViewById<TextView>(R.id.tshirt_txtview).text = (if(lstItem.size == 1) "item" else "items") + "(${lstItem.size}) = $totalCalculation = $total_sum"
                }else{
                    requireView().findViewById<TextView>(R.id.tshirt_placeholder).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.tshirt_txtview).visibility = View.GONE
                }
            }else {
                requireView().findViewById<TextView>(R.id.tshirt_placeholder).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tshirt_txtview).visibility = View.GONE
            }
        }
    }

    override fun didFinishedResponse(result: Any?, pageType: String?) {
        super.didFinishedResponse(result, pageType)
        // Any result is shown raw through toString() in an alert; dismissing it triggers
        // alertClicked below.
        homeActivity?.showAlert("Response", result.toString())
    }

    override fun alertClicked() {
        super.alertClicked()
        // Leaves this screen after the response alert is acknowledged.
        homeActivity?.onBackPressed()
    }

}
