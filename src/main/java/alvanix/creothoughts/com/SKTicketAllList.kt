/*
 * Shows the signed-in user's ticket registrations as a list and holds a background task for
 * fetching paged data. When the view is created, the fragment reads the list under
 * "regEventDetails" from the base fragment's response map and binds it through MyTicketAdapter,
 * which formats each row from that row's map. TicketData is an AsyncTask that sends an HTTP GET,
 * chooses its auth headers from SKSingleton, parses the JSON body into a map and hands it back to
 * its delegate on the main thread. didFinishedResponse shows the raw result in an alert, and
 * alertClicked then leaves the screen.
 */
package alvanix.creothoughts.com

import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView

import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL

import org.json.simple.parser.JSONParser

class SKTicketAllList : SKBaseFragment() {
    var adapter: MyTicketAdapter? = null
    /**
     * Starts empty and is replaced in onViewCreated by the list cast from the response, so the
     * adapter and this field refer to the same list object.
     */
    var list: ArrayList<HashMap<String, Any>>? = ArrayList()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With no response, nothing is bound and the list view has no adapter. The response must
        // hold a map under keyResult that contains a regEventDetails list, or the unchecked casts
        // below throw.
        if (response != null) {
            var result = response!!.get(keyResult) as HashMap<String, Any>
            list = result.get("regEventDetails") as ArrayList<HashMap<String, Any>>
            // The adapter stays null when the fragment has no context, so the list view then gets
            // a null adapter and shows nothing.
            adapter = context?.let { MyTicketAdapter(it, R.layout.ticket_all, list!!) }
            var listView: ListView = requireView().findViewById(R.id.listview_ticket)
            listView.adapter = adapter
        }
    }


    override fun layoutName(): Int {
        return R.layout.ticket_list
    }

    override fun screenTitle(): String {
        return "Ticket List"
    }


    /**
     * Sends an empty map, so this screen's request carries no body fields.
     */
    override fun requestJSON(): HashMap<String, Any>? {
        var jsonObject = HashMap<String, Any>()
        return jsonObject
    }

    /**
     * Shows the result's string form in an alert titled "Response"; a null result shows as "null".
     */
    override fun didFinishedResponse(result: Any?, pageType: String?) {
        super.didFinishedResponse(result, pageType)
        val myActivity = homeActivity
        myActivity?.showAlert("Response", result.toString())
    }

    /**
     * Once the alert is dismissed, the screen closes through the activity's back handling.
     */
    override fun alertClicked() {
        super.alertClicked()
        var myActivity = homeActivity
        myActivity?.onBackPressed()
    }

    /**
     * Binds each HashMap in the list to one inflated row of the given layout resource;
     * ArrayAdapter and getView share the same list.
     */
    class MyTicketAdapter(
        context: Context,
        var resource: Int,
        var list: ArrayList<HashMap<String, Any>>
    ) :
        ArrayAdapter<HashMap<String, Any>>(context, resource, list) {


        var vi: LayoutInflater
        var loansmodels: ArrayList<CheckboxModel>? = null
        var isLongPressed: Boolean = false
        val mcontext: Context = context
        var posit: Int = 0
        var checkposi: ArrayList<Boolean>? = null

        init {
            vi = context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        }

        /**
         * Reuses convertView when one is given. A recycled row still shows the previous position's
         * content, so every branch below either sets each text or hides or clears its views. This
         * keeps stale data from leaking between rows.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
            var convertView = convertView

            if (convertView == null) {
                convertView = vi.inflate(resource, null)
            }

            var obj = list!!.get(position)

            val txtTimeBetween = convertView!!.findViewById(R.id.booking_txtview) as TextView
            val txtTime = convertView!!.findViewById(R.id.start_time) as TextView
            val txtVenue = convertView!!.findViewById(R.id.venue_txtview) as TextView
            val txtEventTitle = convertView!!.findViewById(R.id.user_name) as TextView
            val txtPrice = convertView!!.findViewById(R.id.event_amount) as TextView
            val txtUser = convertView!!.findViewById(R.id.passes_txtview) as TextView
            var eventObj = HashMap<String, Any>()
            var str: String = ""
            // eventDetail must be a map whose title, startDate, endDate, startTime, endTime and
            // venue are Strings. For example, endDate "Sun", startTime "9:00" and endTime "11:00"
            // show as "Sun, 9:00 to 11:00".
            if (obj.get("eventDetail") != null) {
                eventObj = obj.get("eventDetail") as HashMap<String, Any>
                txtEventTitle!!.text = eventObj.get("title") as String
                txtTime!!.text =
                    (eventObj.get("endDate") as String) + ", " + (eventObj.get("startTime") as String) + " to " + (eventObj.get(
                        "endTime"
                    ) as String)
                txtVenue!!.text = eventObj.get("venue") as String
                txtTimeBetween.text = eventObj.get("startDate") as String

            } else {
                txtEventTitle.text = ""
                txtTime.text = ""
                txtVenue.text = ""
                txtTimeBetween.text = ""
            }
            // totalAmount must be a Double, or the cast throws. Double.toString keeps the
            // fraction, so 250.0 shows as "Rs.250.0".
            txtPrice.text = "Rs." + (obj.get("totalAmount") as Double).toString()
            // Built from the singleton's ageGroup and shoeName rather than from the row map, so
            // every row shows the same text here.
            var people = SKSingleton.instance.ageGroup + ", " + SKSingleton.instance.shoeName
            txtUser!!.text = people

            //Shoe
            val txtShoeLabel = convertView!!.findViewById(R.id.shoetype_placeholder) as TextView
            val txtShoeName = convertView!!.findViewById(R.id.shoe_type_value) as TextView
            val txtChestLabel = convertView!!.findViewById(R.id.chestno_placeholder) as TextView
            val txtChestNo = convertView!!.findViewById(R.id.chestno_value) as TextView
            // The shoe and chest pairs are each shown only when their key is present, and each
            // value must be a String. Otherwise the label and value are both set to GONE.
            if (obj.get("shoeName") != null) {
                txtShoeLabel!!.text = "Shoe type:  "
                txtShoeName!!.setText(obj.get("shoeName") as String)
                txtShoeName!!.setVisibility(View.VISIBLE)
                txtShoeLabel!!.setVisibility(View.VISIBLE)
            } else {
                txtShoeLabel!!.setVisibility(View.GONE)
                txtShoeName!!.setVisibility(View.GONE)
            }


            ///Chest
            if (obj.get("chestNo") != null) {
                txtChestLabel!!.text = "Chest No:  "
                txtChestNo!!.setText(obj.get("chestNo") as String)
                txtChestNo!!.setVisibility(View.VISIBLE)
                txtChestLabel!!.setVisibility(View.VISIBLE)
            } else {
                txtChestLabel!!.setVisibility(View.GONE)
                txtChestNo!!.setVisibility(View.GONE)
            }

            val topLabel = convertView!!.findViewById(R.id.food_placeholder) as TextView
            val headerLabel = convertView!!.findViewById(R.id.food_txtview) as TextView

            val botLabel = convertView!!.findViewById(R.id.tshirt_placeholder) as TextView
            val botLabelDetails = convertView!!.findViewById(R.id.tshirt_txtview) as TextView


            // The canteen line is shown only for a non-empty lstCanteen. An absent key and an
            // empty list both hide the label and the text.
            if (obj.get("lstCanteen") != null) {
                val canteenItem = obj!!.get("lstCanteen") as ArrayList<HashMap<String, Any>>
                if (canteenItem.size > 0) {
                    headerLabel.setVisibility(View.VISIBLE)
                    topLabel.setVisibility(View.VISIBLE)
                    var total = 0.0
                    var si = 0
                    // With Tea (qty 2, price 10.0) and Cake (qty 1, price 30.5), str becomes
                    // "Tea(2X10.0)+Cake(1X30.5)", total becomes 50.5, and the header reads
                    // "items(2) = Tea(2X10.0)+Cake(1X30.5) = 50.5".
                    for (i in canteenItem!!) {
                        str =
                            str + i.get("name") as String + "(" + (i.get("qty") as Long).toString() + "X" + (i.get(
                                "price"
                            ) as Double).toString() + ")"


                        // qty must be a Long and price a Double. qty is narrowed with toInt before
                        // the multiply, so a value outside Int range wraps.
                        total = total + (i.get("qty") as Long).toInt() * (i.get("price") as Double)
                        // si counts the items written so far, so a "+" follows every item except
                        // the last.
                        ++si
                        if (si != canteenItem.size)
                            str = str + "+"
                    }
                    var key = "item"
                    // The label is "item" only for exactly one entry; the empty case never reaches
                    // here.
                    if (canteenItem.size > 1) {
                        key = "items"
                    }
                    headerLabel!!.text =
                        key + "(" + canteenItem.size.toString() + ") = " + str + " = " + total.toString()
                } else {
                    topLabel.setVisibility(View.GONE)
                    headerLabel.setVisibility(View.GONE)
                }
            } else {
                topLabel.setVisibility(View.GONE)
                headerLabel.setVisibility(View.GONE)
            }

            if (obj.get("lstItem") != null) {
                // Reset because str still holds the canteen text built above.
                str = ""
                val eventItems = obj!!.get("lstItem") as ArrayList<HashMap<String, Any>>
                if (eventItems.size > 0) {
                    var si = 0
                    var total = 0.0

                    botLabel.visibility = View.VISIBLE
                    botLabelDetails.visibility = View.VISIBLE
                    // Uses the same format as the canteen line but reads "size" instead of "name".
                    // For example, size "M" with qty 3 and price 200.0 gives "item(1) = M(3X200.0)
                    // = 600.0".
                    for (i in eventItems) {
                        str =
                            str + i.get("size") as String + "(" + (i.get("qty") as Long).toString() + "X" + (i.get(
                                "price"
                            ) as Double).toString() + ")"


                        total = total + (i.get("qty") as Long).toInt() * (i.get("price") as Double)
                        ++si
                        if (si != eventItems.size)
                            str = str + "+"
                    }
                    var key = "item"
                    if (eventItems.size > 1) {
                        key = "items"
                    }
                    botLabelDetails!!.text =
                        key + "(" + eventItems.size.toString() + ") = " + str + " = " + total.toString()

                } else {
                    botLabel.visibility = View.GONE
                    botLabelDetails.visibility = View.GONE
                }
            } else {
                botLabel.visibility = View.GONE
                botLabelDetails.visibility = View.GONE
            }

            return convertView
        }
    }


    /**
     * The params passed to execute are never read; the request is built entirely from this task's
     * fields and SKSingleton.
     */
    class TicketData : AsyncTask<HashMap<String, String>, String, Any?>() {
        var currentpage = 1 //currentpage number
        /**
         * Together with currentpage, this forms the query. The defaults give
         * "/getmessages?page=1&pagesize=10&userId=" followed by the singleton's userId.
         */
        var visibleItemCount = 10 //default count of elements per page
        var pastVisiblesItems = 0
        var totalItemCount = 0
        /**
         * Must be set before execute, because onPostExecute applies !! to it and would throw on
         * null.
         */
        var pageType: String? = null
        /**
         * When set, it is copied into a successful result under "pagetypeload" so the receiver
         * gets it back with the data.
         */
        var pageTypeLoad: String? = null
        var isError = false
        var resultJson: HashMap<String, Any?>? = null
        /**
         * Optional; every callback is skipped while it is null.
         */
        var delegate: SKServiceDelegate? = null
        var jsonObject: HashMap<String, Any?>? = null

        /**
         * Runs on the main thread before doInBackground, letting the delegate react to the start.
         */
        override fun onPreExecute() {
            super.onPreExecute()
            delegate?.didStartExecution()
        }

        /**
         * Runs on a worker thread. Every outcome, whether success, non-200 or exception, leaves
         * resultJson set and isError telling which callback onPostExecute picks.
         */
        override fun doInBackground(vararg params: HashMap<String, String>): Any? {
            println("doInBackground")

            val url_Str =
                baseURL + "/getmessages?page=" + currentpage + "&pagesize=" + visibleItemCount + "&userId=" + SKSingleton.instance.userId
            // Creating URL
            val url_data: URL
            try {
                url_data = URL(url_Str)

                // Creating an http connection to communicate with url
                val http_urlconnection = url_data.openConnection() as HttpURLConnection

                // Setting read timeout
                http_urlconnection.readTimeout = 8000

                // Setting connect timeout
                http_urlconnection.connectTimeout = 8000

                // Setting HTTP Request method
                http_urlconnection.requestMethod = httpGetType

                // Setting the usecaches to false
                http_urlconnection.useCaches = false

                // Until an Authorization value is stored, userName, password and token are each
                // sent only when non-null. After that, only the Authorization header is sent.
                if (SKSingleton.instance.authorization == null) {
                    if (SKSingleton.instance.userName != null) {
                        http_urlconnection.setRequestProperty(
                            "userName",
                            SKSingleton.instance.userName
                        )
                    }

                    if (SKSingleton.instance.password != null) {
                        http_urlconnection.setRequestProperty(
                            "password",
                            SKSingleton.instance.password
                        )
                    }

                    if (SKSingleton.instance.tokens != null) {
                        http_urlconnection.setRequestProperty(
                            "token",
                            SKSingleton.instance.tokens
                        )
                    }
                } else {
                    http_urlconnection.setRequestProperty(
                        "Authorization",
                        SKSingleton.instance.authorization
                    )
                }

                // Connecting to url
                http_urlconnection.connect()

                // Reading data from url if the HTTP response is success
                if (http_urlconnection.responseCode == HttpURLConnection.HTTP_OK) {  //The HTTP_OK constant holds the value 200
                    val inputStream: InputStream = http_urlconnection.inputStream
                    if (inputStream != null) {
                        // json-simple parses a top-level object as JSONObject, which extends
                        // HashMap, so the cast holds. Any other top-level JSON value fails the
                        // cast and lands in the catch as an error.
                        val jsonReader = InputStreamReader(inputStream, "UTF-8").use { JSONParser().parse(it) }
                        this.resultJson = jsonReader as HashMap<String, Any?>

                        // A token is stored only when status is the Boolean true. Once stored,
                        // later requests take the Authorization branch above, because
                        // SKSingleton.instance holds it.
                        if (this.resultJson!!.get(keyStatus) != null && this.resultJson!!.get(
                                keyStatus
                            ) as Boolean
                        ) {
                            if (this.resultJson!!.get("token") != null) {
                                SKSingleton.instance.authorization = this.resultJson!!.get("token") as String
                            }
                        }
                        if (pageTypeLoad != null) {
                            resultJson!!.put("pagetypeload", pageTypeLoad!!)
                        }
                    } else {
                        val error: InputStream = http_urlconnection.errorStream
                        val reader = BufferedReader(InputStreamReader(error, "UTF-8"));
                        val line = reader.readLine()
                        reader.close()

                        this.resultJson = hashMapOf(keyUserMessage to line)
                        this.isError = true
                    }
                } else {
                    // For any non-200 code, only the first line of the error body is kept, as the
                    // user message.
                    val error: InputStream = http_urlconnection.errorStream
                    val reader = BufferedReader(InputStreamReader(error, "UTF-8"))
                    val line = reader.readLine()
                    reader.close()

                    this.resultJson = hashMapOf(keyUserMessage to line)
                    this.isError = true
                }
            } catch (e: Exception) {
                // Timeouts (8000 ms to connect or read), malformed URLs, I/O failures and parse or
                // cast failures all end here; the message can be null.
                this.resultJson = hashMapOf(keyUserMessage to e.localizedMessage)
                this.isError = true
            }

            return resultJson
        }

        /**
         * Runs on the main thread. It reads the resultJson field rather than the passed result,
         * which is the same map.
         */
        override fun onPostExecute(result: Any?) {
            if (this.isError == false) {
                delegate?.didFinishedExecution(this.resultJson, pageType!!)
            } else {
                delegate?.didFinishedWithError(this.resultJson, pageType!!)
            }

            super.onPostExecute(result)
        }

        protected fun hideProgressBar() {
        }

        protected fun showProgressBar() {
        }
    }
}
