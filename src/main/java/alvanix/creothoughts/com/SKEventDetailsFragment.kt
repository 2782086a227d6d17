/*
 * Shows an event's details and its optional add-on items, lets the player set quantities and a
 * T-shirt size, and registers the player for the event, paying through the Paytm SDK first when
 * the total is above zero. SKEventDetailsFragment hands the service response to the nested
 * MyAdapter, which draws a header with the event details, item rows and a footer with the register
 * button. The footer collects the chosen items and the total, then opens a confirmation dialog
 * whose Confirm calls back into the current fragment's registerEvent. From there the calls run in
 * order: getCheckSum asks the server for a checksum, didFinishedResponse passes it to
 * makePaytmPayment, and a successful transaction leads to registerAction, while a free
 * registration calls registerAction directly. Fields such as uniqueOrderId, totalPrice and the two
 * item lists carry state from one step to the next.
 */
package alvanix.creothoughts.com

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import com.paytm.pgsdk.Log
import com.paytm.pgsdk.PaytmOrder
import com.paytm.pgsdk.PaytmPGService
import com.paytm.pgsdk.PaytmPaymentTransactionCallback
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

import java.util.ArrayList
import java.util.HashMap

/**
 * Fragment that owns the registration and payment steps, while its nested adapter owns the
 * screen's rows and the user's choices.
 */
open class SKEventDetailsFragment : SKBaseFragment() {
    var isAgrement = false
    /**
     * Set by registerEvent from the confirmation dialog and read later by registerAction. Items
     * that have a "size" entry arrive here as listShoeItems, and the rest arrive as listFoodItems.
     */
    var listShoeItems: ArrayList<HashMap<String, Any>>? = null
    var listFoodItems: ArrayList<HashMap<String, Any>>? = null
    /**
     * Event being registered. registerEvent sets it, registerAction sends it, and the reply branch
     * of didFinishedResponse saves it.
     */
    var selectedEventId: Long? = null
    /**
     * Generated in getCheckSum and read again with !! in makePaytmPayment, so the order id the
     * checksum was made for is the same one sent to the payment service.
     */
    var uniqueOrderId: String? = null
    var uniqueCustomerId: String? = null
    /**
     * Grand total confirmed in the dialog. makePaytmPayment formats it the same way getCheckSum
     * formatted its parameter, so a total of 1150.0 is sent as "1150.0" both times.
     */
    var totalPrice = 0.0
    /**
     * Sent as "size" by registerAction. registerEvent replaces it only when a size was chosen, so
     * otherwise it keeps its earlier value, which starts as "M".
     */
    var selectedTshirtSize : String = "M"
    override fun layoutName(): Int {
        return R.layout.event_details
    }

    override fun screenTitle(): String {
        return "Event Details"
    }

    /**
     * Builds one flat list from the "result" map of the fragment's response, with event items
     * first and food items after them. The list goes to MyAdapter together with the whole
     * response, which the adapter uses as its header data.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val listOfEventsAndFoodItems: java.util.ArrayList<HashMap<String, Any>> = java.util.ArrayList<HashMap<String, Any>>()
        val response = this.response
        // response must already be set when the view is created, because the !! throws otherwise.
        val result = response!!["result"] as HashMap<String, Any>
        var foodItems = result["foodItems"] as? ArrayList<HashMap<String, Any>>
        var skItems = result["items"] as? ArrayList<HashMap<String, Any>>
        if (skItems != null) {
            for (item in skItems) {
                listOfEventsAndFoodItems.add(item)
            }
        }
        if (foodItems != null) {
            for (item in foodItems) {
                listOfEventsAndFoodItems.add(item)
            }
        }
        var register = false
        // registered stays false when no page data is given. When page data is given, its
        // "registered" entry must be a Boolean, and true hides the footer's register button.
        if (this.dataForPage != null) {
            register = (this.dataForPage as HashMap<String, Any>)["registered"] as Boolean
        }
        var adapter: MyAdapter? = null
        // Without a context the adapter stays null, so the list shows no rows at all.
        if (context != null) {
            adapter = MyAdapter(context!!, R.layout.skfoodtshirt_layout, listOfEventsAndFoodItems, this.response, register)
        }
        val listView = view.findViewById<View>(R.id.listview) as ListView
        listView.adapter = adapter
        // Tapping a row only shows a toast with its position. Registration is driven by the footer
        // button inside the adapter, not by row taps.
        var listViewOnItemClick: AdapterView.OnItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            Toast.makeText(this@SKEventDetailsFragment.context, "Click ListItem Number " + position,
                    Toast.LENGTH_LONG).show()
        }
        (view.findViewById<View>(R.id.listview) as ListView).setOnItemClickListener(listViewOnItemClick)
    }

    /**
     * Routes service replies by page type. The checksum reply starts the payment, a notification
     * reply switches to that screen, and any other reply, such as the registration result, is
     * shown as an alert.
     */
    override fun didFinishedResponse(result: Any?, pageType: String?) {
        super.didFinishedResponse(result, pageType)
        if (pageType == "generatechecksum") {
            // The reply must be a map whose keyResult entry is itself a map. If "checkSumHash" is
            // missing, no payment is started and nothing is shown to the user.
            val resultDict = (result as HashMap<String, Any?>)[keyResult] as HashMap<String, Any?>
            val checkSum = resultDict["checkSumHash"]
            if (checkSum != null) {
                this.makePaytmPayment(checkSum as String)
            }

        } else {
            // This branch receives the reply to the "retrievents" request that alertClicked sends.
            if (pageType == pageTypeNotification) {
                // The current fragment is cleared before the notification screen is shown with the
                // reply as its data.
                this.homeActivity?.clearFragment()
                this.homeActivity?.showFragment(pageTypeNotification, result as? HashMap<String, Any>, null)

            } else {
                // Stores the registered event id as text. A null id is stored as the text "null".
                this.saveValue("eventId", "" + selectedEventId)  //saving selected eventId

                // Every other reply must carry a String under keyMessage, or the cast throws.
                val message = (result as HashMap<String, Any>)[keyMessage] as String
                this.homeActivity?.showAlert("Response", message)
            }
        }
    }

    /**
     * Error dialog whose only button just closes it. On Lollipop and later it uses the Material
     * alert theme. The adapter calls it when no T-shirt size has been chosen.
     */
    protected fun showAlertMsg(message: String) {
        var builder: AlertDialog.Builder
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = AlertDialog.Builder(context, android.R.style.Theme_Material_Dialog_Alert)
        } else {
            builder = AlertDialog.Builder(context)
        }
        builder.setTitle("Error")
                .setMessage(message)
                .setPositiveButton(android.R.string.yes, DialogInterface.OnClickListener { dialog, which ->

                }).setIcon(android.R.drawable.ic_dialog_alert).show()
    }

    /**
     * Runs after the response alert is dismissed. It asks the server for the events again with the
     * stored player id, or with 0 when none is stored or the stored value is empty. The reply
     * comes back tagged pageTypeNotification.
     */
    override fun alertClicked() {
        super.alertClicked()
        val jsonDict = HashMap<String, Any>()
        val playerId = this.homeActivity?.valueForKey("playerId")
        if (playerId != null && playerId.length != 0) {
            // valueOf throws when the stored player id is not numeric.
            jsonDict["playerId"] = java.lang.Long.valueOf(playerId!!)

        } else {
            jsonDict["playerId"] = 0
        }
        val aManager = SKServiceManager()
        val parametersDict = hashMapOf<String,Any>()
        parametersDict[keyServiceName] = "retrievents"
        aManager.delegate = this.homeActivity as SKServiceDelegate?
        aManager.pageType = pageTypeNotification
        aManager.jsonObject = jsonDict
        aManager.execute(parametersDict)
    }

    /**
     * First network step of a paid registration. It builds the order fields and sends them to
     * payment/generatechecksum, tagged "generatechecksum", which didFinishedResponse turns into a
     * call to makePaytmPayment.
     */
    fun getCheckSum(totalPrice: Double) {
        val jsonDickt = HashMap<String, Any>()
        jsonDickt["mid"] = "YOUR_PAYTM_MID"
        // The order and customer ids are kept in fields because makePaytmPayment must send exactly
        // the values the checksum was made for.
        uniqueOrderId = this.homeActivity!!.uniqueId()
        jsonDickt["orderId"] = uniqueOrderId!!
        uniqueCustomerId = this.homeActivity!!.customerId()
        jsonDickt["customerId"] = uniqueCustomerId!!
        jsonDickt["industryTypeId"] = "Retail92"
        jsonDickt["channleId"] = "WAP"
        // registerEvent sets the totalPrice field just before calling here with the same value, so
        // both requests carry the same amount string.
        jsonDickt["txnAmount"] = "$totalPrice"
        jsonDickt["website"] = "SKATIkWAP"
        jsonDickt["callbackURL"] = "https://securegw.paytm.in/theia/paytmCallback?ORDER_ID=" + uniqueOrderId
        // email and mobileNo must already be stored, because the !! throws if either one is
        // missing.
        jsonDickt["email"] = this.homeActivity!!.valueForKey("email")!!
        jsonDickt["mobileNo"] = this.homeActivity!!.valueForKey("mobileNo")!!
        jsonDickt["merchantKey"] = "YOUR_PAYTM_MERCHANT_KEY"

        val aManager = SKServiceManager()
        val parametersDict = hashMapOf<String,Any>()
        parametersDict[keyServiceName] = "payment/generatechecksum"
        aManager.delegate = this.homeActivity as SKServiceDelegate?
        aManager.pageType = "generatechecksum"
        aManager.jsonObject = jsonDickt
        aManager.execute(parametersDict)
    }

    /**
     * Second step of a paid registration. It sends the same order fields plus the checksum to the
     * production payment service. getCheckSum must have run first, because uniqueOrderId and
     * uniqueCustomerId are read with !!.
     */
    fun makePaytmPayment(res: String) {
        val jsonDickt = HashMap<String, String>()
        jsonDickt["MID"] = "YOUR_PAYTM_MID"
        jsonDickt["ORDER_ID"] = uniqueOrderId!!
        jsonDickt["CUST_ID"] = uniqueCustomerId!!
        jsonDickt["INDUSTRY_TYPE_ID"] = "Retail92"
        jsonDickt["CHANNEL_ID"] = "WAP"
        jsonDickt["TXN_AMOUNT"] = "$totalPrice"
        jsonDickt["WEBSITE"] = "SKATIkWAP"
        jsonDickt["CALLBACK_URL"] = "https://securegw.paytm.in/theia/paytmCallback?ORDER_ID=" + uniqueOrderId
        jsonDickt["EMAIL"] = this.homeActivity!!.valueForKey("email")!!
        jsonDickt["MOBILE_NO"] = this.homeActivity!!.valueForKey("mobileNo")!!
        jsonDickt["CHECKSUMHASH"] = res
        val pgService = PaytmPGService.getProductionService()
        val order = PaytmOrder(jsonDickt)
        // Registration continues only when STATUS equals "TXN_SUCCESS". Every other outcome just
        // logs and shows a toast.
        val callback: PaytmPaymentTransactionCallback = object : PaytmPaymentTransactionCallback {
            override fun onTransactionResponse(bundle: Bundle) {
                Log.d("LOG", "Payment Transaction : " + bundle)
                if (bundle.get("STATUS") == "TXN_SUCCESS") {
                    this@SKEventDetailsFragment.registerAction(bundle)
                } else {
                    Toast.makeText(this@SKEventDetailsFragment.homeActivity, "Payment Transaction response error ", Toast.LENGTH_LONG).show()
                }
            }

            override fun networkNotAvailable() {
                Log.d("LOG", "UI Error Occur.")
                Toast.makeText(this@SKEventDetailsFragment.homeActivity, " UI Error Occur. ", Toast.LENGTH_LONG).show()
            }

            override fun clientAuthenticationFailed(inErrorMessage: String) {
                Log.d("LOG", "UI Error Occur.")
                Toast.makeText(this@SKEventDetailsFragment.homeActivity, " Severside Error $inErrorMessage", Toast.LENGTH_LONG).show()
            }

            override fun onErrorLoadingWebPage(iniErrorCode: Int, inErrorMessage: String, inFailingUrl: String) {
                Log.d("LOG", "Webpage Error Occur.")
                Toast.makeText(this@SKEventDetailsFragment.homeActivity, " webpage Error $inErrorMessage", Toast.LENGTH_LONG).show()
            }

            // Backing out of the payment screen is ignored: no message is shown and nothing is
            // registered.
            override fun onBackPressedCancelTransaction() {
            }

            override fun onTransactionCancel(inErrorMessage: String, inResponse: Bundle) {
                Log.d("LOG", "Payment Transaction Failed $inErrorMessage")
                Toast.makeText(this@SKEventDetailsFragment.homeActivity, "Payment Transaction Failed ", Toast.LENGTH_LONG).show()
            }

            override fun someUIErrorOccurred(inErrorMessage: String) {
                Log.d("LOG", "UI Error Occur.")
                Toast.makeText(this@SKEventDetailsFragment.homeActivity, " UI Error Occur. ", Toast.LENGTH_LONG).show()
            }
        }
        // The order is attached to the service before the transaction is started.
        pgService.initialize(order, null)
        pgService.startPaymentTransaction(this.homeActivity!!, false, true,
                callback)
    }

    /**
     * Final step for both free and paid registrations. It sends eventId, playerId, size, the
     * chosen items and a payment map to registerevent, tagged pageTypeEventDetails, so the reply
     * reaches the message branch of didFinishedResponse.
     */
    fun registerAction(bundle: Bundle) {
        val aManager = SKServiceManager()
        val parametersDict = HashMap<String, Any>()
        parametersDict[keyServiceName] = "registerevent"
        aManager.delegate = this.homeActivity as SKServiceDelegate?
        aManager.pageType = pageTypeEventDetails
        val jsonDict = HashMap<String, Any>()
        jsonDict["eventId"] = selectedEventId as Any
        val playerId = this.homeActivity?.valueForKey("playerId")
        // playerId must be stored and numeric. The footer button only opens the confirmation
        // dialog when it is stored and non-empty.
        jsonDict["playerId"] = playerId!!.toLong()
        jsonDict["size"] = selectedTshirtSize
        // Empty item lists are left out of the request instead of being sent as empty arrays.
        if(listShoeItems!=null && listShoeItems!!.size > 0){
            jsonDict["lstItem"] = listShoeItems!!
        }
        if(listFoodItems!=null && listFoodItems!!.size > 0){
            jsonDict["lstCanteen"] = listFoodItems!!
        }
        val paytmJsonDickt = HashMap<String, Any>()
        // The empty Bundle from a free registration has no ORDERID, so the else branch fills every
        // payment field with blanks and sets the amount to "0". A gateway bundle has its
        // transaction fields copied one by one instead.
        if (bundle.get("ORDERID") != null) {
            paytmJsonDickt["orderId"] = bundle.get("ORDERID") as Any
            paytmJsonDickt["txnId"] = bundle.get("TXNID") as Any
            paytmJsonDickt["bankTxnId"] = bundle.get("BANKTXNID") as Any
            paytmJsonDickt["txnAmount"] = bundle.get("TXNAMOUNT") as Any
            paytmJsonDickt["paymentMode"] = bundle.get("PAYMENTMODE") as Any
            // A missing bank name is sent as an empty string.
            if (bundle.get("BANKNAME") != null) {
                paytmJsonDickt["bankName"] = bundle.get("BANKNAME") as Any
            } else {
                paytmJsonDickt["bankName"] = ""
            }
            paytmJsonDickt["gateWayNmae"] = bundle.get("GATEWAYNAME") as Any
            paytmJsonDickt["currency"] = bundle.get("CURRENCY") as Any
            paytmJsonDickt["txnDate"] = bundle.get("TXNDATE") as Any
            paytmJsonDickt["respCode"] = bundle.get("RESPCODE") as Any
            paytmJsonDickt["respMsg"] = bundle.get("RESPMSG") as Any
            paytmJsonDickt["txnStatus"] = bundle.get("STATUS") as Any

        } else {
            paytmJsonDickt["orderId"] = ""
            paytmJsonDickt["txnId"] = ""
            paytmJsonDickt["bankTxnId"] = ""
            paytmJsonDickt["txnAmount"] = "0"
            paytmJsonDickt["paymentMode"] = ""
            paytmJsonDickt["bankName"] = ""
            paytmJsonDickt["gateWayNmae"] = ""
            paytmJsonDickt["currency"] = ""
            paytmJsonDickt["txnDate"] = ""
            paytmJsonDickt["respCode"] = ""
            paytmJsonDickt["respMsg"] = ""
            paytmJsonDickt["txnStatus"] = ""
        }
        jsonDict["payment"] = paytmJsonDickt
        aManager.jsonObject = jsonDict
        aManager.execute(parametersDict)
    }

    /**
     * Called when the user confirms the dialog. It stores the selection in fields for the later
     * steps, then pays first when the total is positive and registers at once otherwise. For
     * example, 0.0 goes straight to registerAction with an empty Bundle, while 1150.0 starts
     * getCheckSum.
     */
    fun registerEvent(eventId: Long, lstItem: ArrayList<HashMap<String, Any>>, lstCanteen: ArrayList<HashMap<String, Any>>, totalPrice: Double, tshirtsize: String?) {
        listFoodItems = lstCanteen
        listShoeItems = lstItem
        selectedEventId = eventId
        this.totalPrice = totalPrice
        // A null size leaves selectedTshirtSize unchanged.
        if(tshirtsize !=null){
            selectedTshirtSize =  tshirtsize
        }

        if (totalPrice > 0) {
            this.getCheckSum(totalPrice)

        } else {
            this.registerAction(Bundle())
        }


    }

    /**
     * Adapter that draws the event header, the add-on items and a footer with the register button,
     * and also listens to the T-shirt size spinner in the header. It has two layouts. Collapsed
     * has three rows: header, a show-items row and the footer. Expanded, reached by that row's
     * button, has the header, one row per item and the footer.
     */
    open class MyAdapter : ArrayAdapter<HashMap<String, Any>>, AdapterView.OnItemSelectedListener {
        /**
         * View type codes returned by getItemViewType. getViewTypeCount returns 4 to cover all of
         * them.
         */
        private var TYPE_ITEM = 0
        private val TYPE_HEADER = 1
        private val TYPE_FOOTER = 2
        private val TYPE_PRE_HEADER = 3

        var isRegistered = false
        var resource: Int = 0
        var list: ArrayList<HashMap<String, Any>>
        var vi: LayoutInflater
        var headerInput: HashMap<String, Any>? = null
        /**
         * Quantity typed for each item, kept at the same index as the item in list. Every entry
         * starts at 0 and is updated by its row's text watcher.
         */
        var quantityList: ArrayList<Int> = ArrayList<Int>()
        val DefaultTSirtSizeConstant: String = "Select T-Shirt Size"
        /**
         * Current spinner label. While it equals DefaultTSirtSizeConstant no size has been chosen,
         * and for an event with sizeDetails the register button stops with an alert.
         */
        var selectedSizeFortshirt = DefaultTSirtSizeConstant
        /**
         * Spinner position, kept so the header row can restore the selection when it is rebound.
         */
        var selectedTShirtIndex = 0

        /**
         * True for the collapsed layout. Only the show-items button changes it, setting it to
         * false, and nothing in this class sets it back.
         */
        var showTopSelectionsHeader: Boolean = true

        /**
         * header is the whole service response. It is cast to a map right away, so a null header
         * throws here.
         */
        constructor(context: Context, resource: Int, list: ArrayList<HashMap<String, Any>>, header: Any?, status: Boolean) : super(context, resource, list) {
            this.resource = resource
            this.list = list
            isRegistered = status


            for (item in list) {
                quantityList.add(0)
            }
            vi = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            headerInput = header as HashMap<String, Any>

        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        /**
         * In the collapsed layout every position returns headerInput. Otherwise positions 0 and
         * list.size + 1 return headerInput and the rest return list[position - 1]. With 2 items,
         * for example: 0 is the header, 1 is list[0], 2 is list[1] and 3 is the footer.
         */
        override fun getItem(position: Int): HashMap<String, Any>? {
            var position = position
            if (list.size != 0 && showTopSelectionsHeader) {
                return this.headerInput!!
            }
            var footerIndex = 1
            if (list.size != 0) {
                footerIndex = list.size + 1
            }

            return if (position == 0) {

                this.headerInput!!
            } else if (position == footerIndex) {
                this.headerInput!!
            } else {
                position -= 1
                list[position]
            }
        }

        override fun getViewTypeCount(): Int {
            return 4
        }

        /**
         * Collapsed layout with items: position 0 is the header, 1 is the show-items row and any
         * other position is the footer. Otherwise 0 is the header, footerIndex is the footer and
         * the rest are item rows. With an empty list footerIndex is 1, which leaves only the
         * header and the footer.
         */
        override fun getItemViewType(position: Int): Int {
            if (list.size != 0 && showTopSelectionsHeader) {
                if (position == 0) {
                    return TYPE_HEADER
                } else if (position == 1) {
                    return TYPE_PRE_HEADER
                } else {
                    return TYPE_FOOTER
                }

            }

            var footerIndex = 1
            if (list.size != 0) {
                footerIndex = list.size + 1
            }

            if (position == 0) {
                return TYPE_HEADER
            } else if (position == footerIndex) {
                return TYPE_FOOTER
            } else {
                if (showTopSelectionsHeader) {
                    return TYPE_PRE_HEADER
                }
                return TYPE_ITEM
            }
        }


        /**
         * Collapsed layout: 3 rows whatever the item count. Expanded layout: the items plus a
         * header and a footer, so 4 items give 6 rows and an empty list gives 2.
         */
        override fun getCount(): Int {
            if (list.size > 0 && showTopSelectionsHeader) {
                return 3
            }
            return list.size + 2
        }


        /**
         * A recycled view is used as given. Each type inflates its own layout and getViewTypeCount
         * covers all four types, so a recycled view comes from the same type.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
            var convertView = convertView

            val type = getItemViewType(position)
            if (convertView == null) {

                if (type == TYPE_HEADER) {
                    convertView = vi.inflate(R.layout.bbb, parent, false)

                } else if (type == TYPE_ITEM) {
                    convertView = vi.inflate(R.layout.skfoodtshirt_layout, parent, false)
                } else if (type == TYPE_PRE_HEADER) {
                    convertView = vi.inflate(R.layout.extratshirtshowhide_layout, parent, false)
                } else {
                    convertView = vi.inflate(R.layout.skevent_register_btn, parent, false)
                }
            }
            if (type == TYPE_PRE_HEADER) {
                val btnView = convertView!!.findViewById(R.id.showhidebtn) as Button
                // Switching to the expanded layout changes getCount and getItemViewType, so
                // notifyDataSetChanged is needed to rebuild the rows.
                btnView.setOnClickListener {
                    showTopSelectionsHeader = false
                    notifyDataSetChanged()

                }
            }else  if (type == TYPE_HEADER) {
                val imageView = convertView!!.findViewById(R.id.eventImage) as ImageView
                val venueTextView = convertView!!.findViewById(R.id.venue_txt_VALUE) as TextView
                val startdateTextView = convertView.findViewById(R.id.date_txt_VALUE) as TextView
                val enddateTextView = convertView.findViewById(R.id.end_date_txt_VALUE) as TextView
                val textViewDesc = convertView.findViewById(R.id.desc_txt) as TextView
                val statusTxtLabel = convertView.findViewById(R.id.status_event) as TextView
                val featureTextLabel = convertView.findViewById(R.id.amount_event) as TextView
                val tshirtSizeTextLabel = convertView.findViewById(R.id.place_text) as TextView
                val spinner = convertView.findViewById(R.id.defaultTshirtSize) as Spinner
                if (headerInput != null) {
                    // Event fields come from the response's keyResult map under "eventDetails".
                    // venue, startDate and ldate must be Strings and amount must be a Double, or
                    // the casts throw.
                    val resultSubDict = (headerInput!![keyResult] as HashMap<String, Any>)["eventDetails"] as HashMap<String, Any>
                    if (resultSubDict["imageURL"] != null) {

                        // imageURL is relative and is joined to imageBaseURL.
                        var imageUrl = imageBaseURL + resultSubDict["imageURL"]
                        Picasso.with(context).load(imageUrl).into(imageView, object : Callback {
                            override fun onSuccess() {
                                Picasso.with(context).load(imageUrl).into(imageView)
                            }

                            // When loading fails, the image view is shrunk to zero size so no
                            // empty space is left where the image would be.
                            override fun onError() {
                                val params = imageView.getLayoutParams()
                                // Changes the height and width to the specified *pixels*
                                params.width = 0
                                params.height = 0
                                imageView.requestLayout()
                            }


                        })
                    } else {
                        imageView.setImageResource(R.drawable.event)

                    }
                    var vanue = " " + (resultSubDict["venue"] as String)

                    val font = SpannableString(vanue)
                    font.setSpan(ForegroundColorSpan(Color.BLACK), 0, 0, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    venueTextView.setText(font, TextView.BufferType.SPANNABLE)
                    val desc = resultSubDict["aboutEvent"]
                    if (desc != null) {
                        textViewDesc.text = desc as String
                    }


                    var startDate = " " + (resultSubDict["startDate"] as String)
                    val startDateEvent = SpannableString(startDate)
                    startDateEvent.setSpan(ForegroundColorSpan(Color.BLACK), 0, 0, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    startdateTextView.setText(startDateEvent, TextView.BufferType.SPANNABLE)

                    var endDate = " " + (resultSubDict["ldate"] as String)
                    val endDateEvent = SpannableString(endDate)
                    endDateEvent.setSpan(ForegroundColorSpan(Color.BLACK), 0, 0, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    enddateTextView.setText(endDateEvent, TextView.BufferType.SPANNABLE)

                    statusTxtLabel.setText("Resgistration Amount")
                    val amount = resultSubDict["amount"] as Double
                    featureTextLabel.setText("Rs." + amount.toString() + "(including all taxes)")
                    // sizeDetails decides whether the spinner appears. When present, its entries
                    // are the default label followed by each size name in order, so spinner
                    // position n stands for sizeDetails[n - 1]. When absent, both the label and
                    // the spinner are hidden.
                    if ((headerInput!![keyResult] as HashMap<String, Any>)["sizeDetails"] != null) {
                        val tshirtArray = (headerInput!![keyResult] as HashMap<String, Any>)["sizeDetails"] as ArrayList<HashMap<String, Any>>
                        val adapter = ArrayAdapter(context as SKHomeActivity, android.R.layout.simple_spinner_dropdown_item, mutableListOf<String>().apply { add(DefaultTSirtSizeConstant); tshirtArray.forEach{ val name = it["name"] as String; add(name) }  })
                        spinner.adapter = adapter
                        // The adapter itself receives the spinner's selection, through
                        // onItemSelected.
                        spinner.onItemSelectedListener = this
                        spinner.setSelection(selectedTShirtIndex)

                    } else {
                        tshirtSizeTextLabel.setVisibility(View.GONE)
                        spinner.setVisibility(View.GONE)                        }

                }

            } else if (type == TYPE_FOOTER) {

                val btn = convertView!!.findViewById(R.id.register) as Button
                // A player who is already registered sees no register button.
                if (isRegistered) {
                    btn.visibility = View.GONE
                } else {
                    btn.visibility = View.VISIBLE
                }
                // Register flow: it needs a stored, non-empty playerId, then a chosen size when
                // the event has sizeDetails. It then collects the ordered items and opens the
                // confirmation dialog.
                btn.setOnClickListener(View.OnClickListener {
                    val homeActivity = context as SKHomeActivity
                    val playerId = homeActivity.valueForKey("playerId")
                    if (homeActivity.valueForKey("playerId") != null && playerId != null && playerId!!.length != 0) {
                        if ((headerInput!![keyResult] as java.util.HashMap<String, Any>)["sizeDetails"] != null) {
                            if (selectedSizeFortshirt !=  DefaultTSirtSizeConstant) {
                            } else {
                                //Show Alert
                                val contr = homeActivity.currentFragment as SKEventDetailsFragment
                                // currentFragment must be an SKEventDetailsFragment, or the cast
                                // throws.
                                contr.showAlertMsg("Please Select default T-shirt size")

                                return@OnClickListener
                            }
                        }
                        //Collecting itemDetails
                        var lstItemsArray = ArrayList<HashMap<String, Any>>()
                        var lstCanteenArray = ArrayList<HashMap<String, Any>>()
                        var totalPrice = 0.0
                        var tshirtTotalPrice = 0.0
                        var foodItemsTotal = 0.0
                        var tshirtDescription = ""

                        //Canteen details
                        var canteenDescription = ""
                        android.util.Log.i(quantityList.toString(), "array")

                        // Walks quantityList in step with list, and only entries above 0 are sent.
                        // Items with a "size" key go to lstItemsArray. All others are food and go
                        // to lstCanteenArray along with their "desc".
                        if ((quantityList!!.size - 1) >= 0) {
                            for (index in 0..quantityList!!.size - 1) {
                                val quantity = quantityList!![index]
                                if (quantity > 0) {
                                    val item = list[index]
                                    val submitDict = HashMap<String, Any>()
                                    submitDict["id"] = item["id"]!!
                                    submitDict["name"] = item["name"]!!
                                    submitDict["qty"] = quantity
                                    submitDict["price"] = item["price"]!!
                                    //PriceCalculation
                                    val current = submitDict["price"] as Double * quantity.toDouble()
                                    // For example, a price of 300.0 and a quantity of 2 add 600.0
                                    // both to totalPrice and to the T-shirt subtotal.
                                    totalPrice = totalPrice + current
                                    if (item["size"] != null) {
                                        //tshirt
                                        submitDict["size"] = item["size"]!!
                                        // The T-shirt description grows by "name(size), " for each
                                        // shirt, for example "Tee(L), ", and is shown in the
                                        // dialog.
                                        lstItemsArray.add(submitDict)
                                        //DescriptionofCurrentItem
                                        tshirtDescription = tshirtDescription + item["name"] as String + "(" + item["size"] as String + ")" + ", "
                                        tshirtTotalPrice = tshirtTotalPrice + current


                                    } else {
                                        //foodItems
                                        submitDict["desc"] = item["desc"]!!
                                        lstCanteenArray.add(submitDict)
                                        // The food description grows by "name, " for each item.
                                        canteenDescription = canteenDescription + item["name"] as String + ", "
                                        foodItemsTotal = foodItemsTotal + current

                                    }

                                }
                            }

                        }
                        //Add event registration amount
                        val resultDict = ((headerInput!![keyResult] as HashMap<String, Any>)["eventDetails"] as HashMap<String, Any>)
                        // The registration fee from eventDetails is added last. For example, 600.0
                        // of T-shirts, 50.0 of food and a 500.0 fee give 1150.0.
                        totalPrice = totalPrice + (resultDict["amount"] as Double)
                        // null when no size was chosen, which leaves the fragment's
                        // selectedTshirtSize as it was.
                        val tshirSize = if (selectedSizeFortshirt != DefaultTSirtSizeConstant) selectedSizeFortshirt else null
                        showCustomAlert(resultDict["eventId"] as Long, lstItemsArray, lstCanteenArray, totalPrice, tshirSize, canteenDescription, tshirtDescription, foodItemsTotal, tshirtTotalPrice)

                    }
                    else {
                        homeActivity.showAlert("Error", "You must register your self to register for this event")
                    }
                })

            } else {

                // Item rows. Position 1 holds the first item and is the only row that shows the
                // section header text.
                val holder = EventHolder(convertView!!)
                if (position == 1) {
                    if (holder.getHeaderTxtView() != null) {
                        holder.getHeaderTxtView()!!.setVisibility(View.VISIBLE)
                    }
                } else {
                    if (holder.getHeaderTxtView() != null) {
                        holder.getHeaderTxtView()!!.setVisibility(View.GONE)
                    }
                }
                //retrieving the objects
                val titleTextView = holder.getTitle()
                val priceTextView = holder.getPrice()
                val qtyTextView = holder.getQtyEdit()
                val sizeTextView = holder.getSizeEdit()
                val eventImage = holder.getImageView()
                // The row position is one past the item index because row 0 is the header.
                val index = position - 1
                val item = list[index]
                //item cannot nil here
                //setting values
                if (titleTextView != null) {
                    titleTextView.setText(item["name"] as String)
                }
                if (priceTextView != null) {
                    priceTextView.setText("Price:  Rs." + (item["price"] as Double).toString())
                }
                if (item["size"] != null) {
                    if (sizeTextView != null) {
                        sizeTextView.setVisibility(View.VISIBLE)
                    }
                    if (sizeTextView != null) {
                        sizeTextView.setText("Size: " + item["size"] as String)
                    }
                } else {
                    if (sizeTextView != null) {
                        sizeTextView.setVisibility(View.GONE)
                    }
                }
                if (qtyTextView != null) {
                    // The tag stores the row position, so the watcher can find the quantity index
                    // as tag - 1.
                    qtyTextView.tag = position
                }

                if (item["image"] != null) {

                    val imageUrlStr = imageBaseURL + item["image"] as String
                    Picasso.with(context).load(imageUrlStr)
                            .into(eventImage)
                } else {
                    if (eventImage != null) {
                        eventImage!!.setImageResource(R.drawable.t_shirt_placeholder)
                    }

                }

                // A quantity of zero is shown as an empty field rather than as "0".
                var quantity = quantityList!![index]
                if (quantity != 0) {
                    val spannable = SpannableStringBuilder(quantity.toString())
                    if (qtyTextView != null) {
                        qtyTextView.text = spannable
                    }
                } else {
                    val spannable = SpannableStringBuilder("")
                    if (qtyTextView != null) {
                        qtyTextView.text = spannable
                    }
                }


                if (qtyTextView != null) {
                    // the on-screen keyboard sends no key events, so each change of the text is read
                    qtyTextView.addTextChangedListener(object : TextWatcher {
                        // Empty text resets the quantity to 0. Any other text is parsed with
                        // toInt, which throws on non-numeric text.
                        override fun afterTextChanged(s: Editable) {
                            val index = qtyTextView.tag as Int
                            var qtyString = s.toString()
                            if (qtyString.length > 0 ) {
                                var qty = qtyString.toInt()
                                quantityList!![index - 1] = qty
                            } else {
                                quantityList!![index - 1] = 0

                            }
                        }
                        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
                    })
                }
            }
            return convertView
        }

        /**
         * Colours the first valueLength characters white, which covers the label part of each
         * dialog line. For example, "Shoe Type:  " is 12 characters long, so the first 12
         * characters are coloured.
         */
        protected fun setSpannableString(text: String, valueLength: Int, txtView: TextView) {
            val font = SpannableString(text)
            font.setSpan(ForegroundColorSpan(Color.WHITE), 0, valueLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            txtView.setText(font, TextView.BufferType.SPANNABLE)
        }

        /**
         * Fills and shows the confirmation dialog. Age group and shoe name come from SKSingleton.
         * The size, food and T-shirt lines appear only when they are given and non-empty, and the
         * total line always appears. The dialog cannot be cancelled by Back or by an outside tap.
         * Confirm passes everything to the current fragment's registerEvent, and Cancel discards
         * it.
         */
        protected fun showCustomAlert(eventId: Long, lstItem: ArrayList<HashMap<String, Any>>, lstCanteen: ArrayList<HashMap<String, Any>>, totalPrice: Double, tshirtsize: String?, foodItems: String?, tshirtItems: String?, foodTotal: Double, tshirtTotal: Double) {

            val homeActivity = context as SKHomeActivity
            val inflater = homeActivity.getLayoutInflater()
            val layoutEvent = inflater.inflate(R.layout.layout_custom_dialog, null)
            val ageTextView = layoutEvent.findViewById(R.id.age_grp_txtView) as TextView
            val shoeTextView = layoutEvent.findViewById(R.id.shoe_txtView) as TextView
            val tshirTextView = layoutEvent.findViewById(R.id.default_tshirt_size_txtView) as TextView
            val foodyTextView = layoutEvent.findViewById(R.id.food_items_txtView) as TextView
            val extraTShirTextView = layoutEvent.findViewById(R.id.extras_tshirt_txtView) as TextView
            val totalTextView = layoutEvent.findViewById(R.id.amount_totalforall_txtView) as TextView

            if (SKSingleton.instance.ageGroup != null) {
                ageTextView.setText(SKSingleton.instance.ageGroup)
                ageTextView.setVisibility(View.VISIBLE)
            } else {
                ageTextView.setVisibility(View.GONE)
            }
            if (SKSingleton.instance.shoeName != null) {
                var shoeName = "Shoe Type:   "+SKSingleton.instance.shoeName
                setSpannableString(shoeName, "Shoe Type:  ".length, shoeTextView)
                shoeTextView.setVisibility(View.VISIBLE)
            } else {
                shoeTextView.setVisibility(View.GONE)
            }
            if (tshirtsize != null) {
                var tshirtSize = "Selected T-Shirt Size:   "+ tshirtsize
                setSpannableString(tshirtSize, "Selected T-Shirt Size:  ".length, tshirTextView)
                tshirTextView.setVisibility(View.VISIBLE)
            } else {
                tshirTextView.setVisibility(View.GONE)
            }
            if(foodItems !=null && !foodItems!!.isEmpty()){
                // For example, "Rice, " with a total of 50.0 gives "Rice, :  Rs.50.0", whose first
                // 6 characters are white.
                val food = foodItems +":  Rs." + foodTotal.toString()
                setSpannableString(food, foodItems!!.length, foodyTextView)
                foodyTextView.setVisibility(View.VISIBLE)


            }else{
                foodyTextView.setVisibility(View.GONE)
            }

            if(tshirtItems !=null && !tshirtItems!!.isEmpty()){
                var tshirtExtras = tshirtItems+":  Rs." + tshirtTotal.toString()
                setSpannableString(tshirtExtras, tshirtItems!!.length, extraTShirTextView)
                extraTShirTextView.setVisibility(View.VISIBLE)

            }else{
                extraTShirTextView.setVisibility(View.GONE)
            }


            // For example, a total of 1150.0 gives "Total Amount:   RS.1150.0(including all
            // taxes)".
            var tot ="Total Amount:   " + "RS."+totalPrice.toString()+"(including all taxes)"
            setSpannableString(tot, "Total Amount:  ".length, totalTextView)

            var builder: AlertDialog.Builder
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder = AlertDialog.Builder(context, android.R.style.Theme_Material_Dialog_Alert)
            } else {
                builder = AlertDialog.Builder(context)
            }
            builder.setCancelable(false)
            builder.setView(layoutEvent)
            builder.setTitle("Please Confirm")
                    .setPositiveButton("Confirm") { dialog, which ->
                        val eventDetailsContrl = homeActivity.currentFragment as SKEventDetailsFragment
                        eventDetailsContrl.registerEvent(eventId, lstItem, lstCanteen, totalPrice, tshirtsize)
                    }
                    .setNegativeButton("Cancel") { dialog, which ->

                    }

            builder.show()

        }

        /**
         * Maps a spinner position to a size. Position 0 is the default label, meaning nothing
         * chosen, and position n is sizeDetails[n - 1]. For example, sizes S, M, L at position 2
         * give "M". An out-of-range position falls back to the default label, and nothing happens
         * when the event has no sizeDetails.
         */
        override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
            val resultDict = (headerInput!![keyResult] as HashMap<String, Any>)
            if (resultDict["sizeDetails"] != null) {
                selectedTShirtIndex = position
                if (position == 0) {
                    selectedSizeFortshirt = DefaultTSirtSizeConstant
                } else {
                    val tshirtSizeSelectedArray = resultDict["sizeDetails"] as ArrayList<HashMap<String, Any>>

                    val actualIndex = position - 1
                    if (actualIndex < tshirtSizeSelectedArray.size) {
                        val selectedSize = tshirtSizeSelectedArray[actualIndex]["name"] as String
                        selectedSizeFortshirt = selectedSize


                    } else {
                        selectedSizeFortshirt = DefaultTSirtSizeConstant
                    }
                }
            }
        }

        /**
         * The previous choice is kept when the selection is cleared.
         */
        override fun onNothingSelected(parent: AdapterView<*>?) {}
    }
}
