/*
 * Shows a paged list of messages from the server and loads more pages as the user reaches the
 * bottom of the list. onViewCreated binds MyAdapter to the shared list and starts a MessageData
 * task for page 1. The scroll listener starts later tasks with a rising page number, but only
 * while fetching is false and fewer rows are loaded than the server total. Each task does a GET in
 * the background, copies the total row count into the response map, and hands either success or
 * error to its delegate on the UI thread. didFinishedResponse appends the rows, stores the total,
 * hides the progress bar and clears fetching, which lets the next page be requested.
 */
package alvanix.creothoughts.com

import android.animation.Animator
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.AsyncTask
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL

import org.json.simple.parser.JSONParser

class SKMessageFragment : SKBaseFragment() {
    private var currentAnimator: Animator? = null
    private var shortAnimationDuration: Int = 0
    var list: ArrayList<HashMap<String, Any>>? = ArrayList()
    var adapter: MyAdapter? = null
    var pgbar: ProgressBar? = null
    var delet_txt : TextView? = null
    /**
     * Stays true until a bottom-reach finds the list already holds totalItemCount rows; once
     * false, the scroll listener never requests another page for this fragment instance.
     */
    private var loading = true
    /**
     * True while a request is in flight. It is set before each execute and cleared in
     * didFinishedResponse, so the many onScroll calls during one load cannot start duplicate
     * requests.
     */
    private var fetching = false
    var layout_del : RelativeLayout? = null
    /**
     * Server-reported total row count; it stays 0 until the first response supplies "totalrows".
     */
    var totalItemCount: Int = 0
    /**
     * Sent to the server as pagesize, so each page holds up to 10 rows.
     */
    var visibleItemCount = 10
    /**
     * Adapter row count at the moment the bottom of the list was reached.
     */
    var pastVisiblesItems: Int =0
    /**
     * Last page requested by scrolling; the first request sends page 1 directly and leaves this at
     * 1, so the first scroll request asks for page 2.
     */
    var currentpage = 1

    override fun pageType(): String {
        return pageTypeMessage
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        layout_del = view.findViewById(R.id.layout_delete)
        // The delete bar stays hidden until setShowviews shows it.
        layout_del!!.setVisibility(View.GONE)

        // The adapter gets the same list object this fragment appends to, so list.addAll followed
        // by notifyDataSetChanged is enough to show new rows; if context is null, no adapter is
        // created.
        adapter = context?.let { MyAdapter(it, R.layout.skmessage_layout, list!!) }
        requireView().findViewById<ListView>(R.id.listview_msg).adapter = adapter
        pgbar = requireView().findViewById<ProgressBar>(R.id.load_progress)

        // Set before the first request so scroll callbacks fired while the list is still empty do
        // not also request a page.
        fetching = true

        val parameters = HashMap<String, String>()
        parameters[keyServiceName] = "mesage"
        val messageData = MessageData()
        // The hosting activity must implement SKServiceDelegate, otherwise this cast throws
        // ClassCastException.
        messageData.delegate = homeActivity as SKServiceDelegate
        messageData.pageType = pageMessage
        messageData.jsonObject = requestJSON()
        messageData.currentpage = 1
        messageData.pastVisiblesItems = pastVisiblesItems
        messageData.totalItemCount = totalItemCount
        messageData.visibleItemCount = visibleItemCount
        messageData.execute(parameters)

        requireView().findViewById<ListView>(R.id.listview_msg).setOnItemClickListener { adapterView, view, i, l ->
            val obj = list!!.get(i)

        }

        requireView().findViewById<ListView>(R.id.listview_msg).setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScrollStateChanged(absListView: AbsListView, i: Int) {

            }

            override fun onScroll(view: AbsListView, firstVisibleItem: Int, visbleItem: Int, totalItems: Int) {
                // canScrollVertically(1) is false at the bottom, and also when the rows do not
                // fill the list, so a short first page can trigger the next request without any
                // scrolling.
                val loadMore = !view.canScrollVertically(1)

                if (loadMore) {
                    pastVisiblesItems = view.getCount()
                    Log.e("VISIBLE COUNT", visibleItemCount.toString())
                    Log.e("PAST COUNT", pastVisiblesItems.toString())
                    Log.e("Total COUNT", totalItemCount.toString())
                    if (loading) {
                        if (!fetching) {
                            // Example with totalItemCount 25 and page size 10: at 10 rows page 2
                            // is requested, at 20 rows page 3, and at 25 rows the check fails and
                            // loading turns false.
                            if (pastVisiblesItems < totalItemCount) {
                                fetching = true

                                currentpage++
                                pgbar!!.setVisibility(View.VISIBLE)
                                val parameters = HashMap<String, String>()
                                parameters[keyServiceName] = "mesage"
                                val messageData = MessageData()
                                messageData.delegate = homeActivity as SKServiceDelegate
                                messageData.pageType = pageMessage
                                messageData.jsonObject = requestJSON()
                                messageData.currentpage = currentpage
                                messageData.pastVisiblesItems = pastVisiblesItems
                                messageData.totalItemCount = totalItemCount
                                messageData.visibleItemCount = visibleItemCount
                                messageData.execute(parameters)
                            } else {
                                loading = false
                                Log.v("...", "Last Item is !")
                            }

                        }
                    }
                }

            }
        })

    }

    /**
     * Builds one row per message map, reading the keys "msg", "msgTime" and "imageFileName".
     */
    class MyAdapter(context: Context, resource: Int, list: ArrayList<HashMap<String, Any>>) : ArrayAdapter<HashMap<String, Any>>(context, resource, list) {
        val mcontext: Context
        var loansmodels: ArrayList<CheckboxModel>? = null
        var isLongPressed: Boolean = false
        var checkposi: ArrayList<Boolean>? = null
        var list: ArrayList<HashMap<String, Any>>
        var posit: Int = 0
        var resource: Int = 0
        var vi: LayoutInflater
        var imgBitmap: Bitmap? = null
        var imageURL:String? = ""

        init {
            this.resource = resource
            this.list = list
            mcontext = context
            vi = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
            // A new row view is inflated on every call and convertView is ignored, so no state
            // such as a hidden image carries over from another row.
            val view = vi.inflate(resource, null)
            val obj = list.get(position)
            Log.e("POSITION", position.toString())

            val background = view.findViewById<RelativeLayout>(R.id.relat_lstbackgrnd)
            val txtMessage = view.findViewById<TextView>(R.id.txt_message)
            // The message text is set only when "msg" is present; a non-String value makes the
            // cast throw.
            if (obj["msg"] != null) {
                val messsage = obj.getValue("msg")
                val spannable = SpannableString("" + messsage as String)
                val blacktitle = ForegroundColorSpan(Color.BLACK)
                spannable.setSpan(blacktitle, 0, 0, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                txtMessage.setText(spannable, TextView.BufferType.SPANNABLE)
            }
            val txtdate = view.findViewById<TextView>(R.id.txt_date)
            val msgTime = obj["msgTime"]
            // Each row needs "msgTime" as a String, because a null or non-String value makes this
            // cast throw.
            val txttime = SpannableString("" + msgTime as String)
            val grysubtitle = ForegroundColorSpan(Color.BLACK)
            txttime.setSpan(grysubtitle, 0, 0, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            txtdate.setText(txttime, TextView.BufferType.SPANNABLE)

            val img = view.findViewById<ImageView>(R.id.msgImage)
            if (obj["imageFileName"] != null) {
                // The image address is imageBaseURL followed directly by the file name, with no
                // separator added.
                imageURL = imageBaseURL + obj.getValue("imageFileName")
                // this row's own address: the field holds the last row drawn when the load ends
                val rowImageURL = imageURL
                Picasso.with(context).load(imageURL).into(img, object : Callback {
                    override fun onSuccess() {
                        Picasso.with(context).load(rowImageURL).into(img)
                    }

                    override fun onError() {


                        // When the load fails, the image is shrunk to zero size so the row shows
                        // no empty image box.
                        val params = img.layoutParams
                        params.width = 0
                        params.height = 0
                        img.requestLayout()
                    }
                })

            } else if (obj["imageFileName"] == null) {

                // Rows without a file name hide the image view entirely.
                img.visibility = View.GONE
            }


            // The tag carries the address to the click handler, which passes it to
            // FullMessageImage under the "MessageImage" extra.
            img.tag = imageURL
            img.setOnClickListener {
                val intent = Intent(context, FullMessageImage::class.java)
                intent.putExtra("MessageImage", img.tag.toString())
                context.startActivity(intent)
            }
            return view
        }


    }

    /**
     * Shows the bottom bar. The first button hides it again; the second opens a delete
     * confirmation dialog, and its "No" answer shows a toast.
     */
    fun setShowviews() {
        layout_del!!.setVisibility(View.VISIBLE)
        requireView().findViewById<Button>(R.id.text_action_bottom1).setOnClickListener(View.OnClickListener {
            layout_del!!.setVisibility(View.GONE)
        })
        requireView().findViewById<Button>(R.id.text_action_bottom2).setOnClickListener(View.OnClickListener {
            val builder = AlertDialog.Builder(context!!)
            builder.setTitle("Delete")
            builder.setMessage("The selected message(s) will be deleted permanently")
            builder.setPositiveButton("Yes"){dialog, which ->

            }
            builder.setNegativeButton("No"){_,_ ->

                Toast.makeText(this.context, "Message Not Removed", Toast.LENGTH_SHORT).show()
            }

            val dialog: AlertDialog = builder.create()

           // Button colors are set in the show listener because AlertDialog.getButton returns null
           // until the dialog has been shown.
           dialog.setOnShowListener {
                val nbutton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                nbutton.setTextColor(Color.parseColor("#F25228"))
                val pbutton = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                pbutton.setTextColor(Color.parseColor("#F25228"))
            }
            // Display the alert dialog on interface
            dialog.show()
        })
    }

    private fun setposition(checkposi: ArrayList<Int>) {

    }

    /**
     * Background loader for one page of messages. The caller sets delegate, pageType, currentpage
     * and visibleItemCount before execute, and onPreExecute tells the delegate on the UI thread
     * that the load has started.
     */
    class MessageData : AsyncTask<HashMap<String, String>, String, Any>() {
        var delegate: SKServiceDelegate? = null
        var jsonObject: HashMap<String, Any>? = null
        var resultJson: HashMap<String, Any>? = null
        var isError: Boolean = false
        var pageType: String? = null
        var pageTypeLoad: String? = null
        var pastVisiblesItems: Int = 0
        var totalItemCount: Int = 0
        var visibleItemCount = 10
        var currentpage = 1
        override fun onPreExecute() {
            super.onPreExecute()
            this.delegate?.didStartExecution()
        }

        override fun doInBackground(vararg parameters: HashMap<String, String>): Any? {
            System.out.println("doInBackground")
            val serviceName = "/getmessages"


            var urlString = "" + baseURL + serviceName
            // Example: currentpage 2 and visibleItemCount 10 give baseURL +
            // "/getmessages?page=2&pagesize=10&userId=" followed by the stored user id.
            urlString = urlString +
                    "?" + "page=" + currentpage + "&pagesize=" + visibleItemCount + "&userId=" + SKSingleton.instance.userId

            try {
                val url = URL(urlString)

                val conn = url.openConnection() as HttpURLConnection
                // Timeout for reading InputStream set to 8000ms.
                conn.readTimeout = 8000
                // Timeout for connection.connect() set to 8000ms.
                conn.connectTimeout = 8000
                // For this use case, set HTTP method to GET.
                conn.requestMethod = httpGetType
                // Caching is turned off so every page request goes to the server.
                conn.useCaches = false


                // A stored authorization value is sent alone as the Authorization header. Without
                // one, whichever of userName, password and token is non-null goes out as its own
                // header. The token saved below makes later requests take the first branch.
                if (SKSingleton.instance.authorization == null) {
                    if (SKSingleton.instance.userName != null) {
                        conn.setRequestProperty("userName", SKSingleton.instance.userName)
                    }
                    if (SKSingleton.instance.password != null) {
                        conn.setRequestProperty("password", SKSingleton.instance.password)
                    }
                    if (SKSingleton.instance.tokens != null) {
                        conn.setRequestProperty("token", SKSingleton.instance.tokens)
                    }
                } else {
                    conn.setRequestProperty("Authorization", SKSingleton.instance.authorization)

                }
                conn.connect()
                // Open communications link (network traffic occurs here).
                val responseCode = conn.responseCode
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    val inputStream = conn.inputStream
                    if (inputStream != null) {
                        val jsonParser = JSONParser()
                        // json-simple's JSONObject extends HashMap, so an object response passes
                        // this cast; a top-level array throws ClassCastException, which the catch
                        // below turns into an error result.
                        resultJson = InputStreamReader(inputStream, "UTF-8").use { jsonParser.parse(it) } as HashMap<String, Any>
                        run{
                            // The status value, when present, must be a Boolean. Only a true
                            // status lets a returned "token" replace the stored authorization.
                            val status = resultJson!![keyStatus]
                            if (status != null) {
                                if ((status as Boolean)) {
                                    if ((resultJson!!["token"] != null)) {
                                        SKSingleton.instance.authorization = resultJson!!["token"] as String
                                    }
                                }
                            }
                            // A response without "result" makes getValue throw, and the catch
                            // below replaces resultJson with an error map.
                            val results = resultJson!!.getValue("result") as ArrayList<HashMap<String, Any>>
                            if (results.size > 0) {

                                // The total comes from the first row and is copied to the
                                // top-level "totalrows" key that didFinishedResponse reads. An
                                // empty result list adds no such key.
                                val userInfo = results.get(0)
                                val totalRows = userInfo.getValue("totalRows")
                                resultJson!!.put("totalrows", totalRows)
                            }


                            // The "pagetypeload" key is added only when a caller set pageTypeLoad.
                            if (pageTypeLoad != null) {
                                resultJson!!.put("pagetypeload", pageTypeLoad!!)
                            }


                        }


                    } else {
                        // HTTP 200 without an input stream: read the error stream instead.
                        val errorStream = conn.errorStream
                        // Only the first line of the error body is kept as the user message.
                        val bufferedReader = BufferedReader(InputStreamReader(errorStream, "UTF-8"))
                        val errorString = bufferedReader.readLine()
                        bufferedReader.close()
                        resultJson = HashMap<String, Any>().also { it.put(keyUserMessage, errorString) }
                        isError = true
                    }
                } else {
                    // Non-200 response: read the error stream.
                    val errorStream = conn.errorStream
                    val bufferedReader = BufferedReader(InputStreamReader(errorStream, "UTF-8"))
                    val errorString = bufferedReader.readLine()
                    bufferedReader.close()

                    resultJson = HashMap<String, Any>().also { it.put(keyUserMessage, errorString) }
                    isError = true

                }
            } catch (exception: Exception) {
                // Any exception here, such as a timeout, parse failure or bad cast, becomes an
                // error map with the exception message under keyUserMessage.
                resultJson = HashMap<String, Any>().also { it.put(keyUserMessage, exception.localizedMessage) }
                isError = true
            }
            // onPostExecute reads the resultJson field and the isError flag rather than this
            // return value.
            return resultJson
        }

        /**
         * Runs on the UI thread and sends the response to the delegate's success or error
         * callback. pageType must be set, because both branches dereference it with !!.
         */
        override fun onPostExecute(result: Any?) {
            // this method will be running on UI thread
            if (!isError) {
                if (delegate != null) {
                    this.delegate!!.didFinishedExecution(resultJson, pageType!!)
                }

            } else {
                if (delegate != null) {
                    this.delegate!!.didFinishedWithError(resultJson, pageType!!)
                }
            }

            super.onPostExecute(result)
        }

        protected fun showProgressBar() {

        }

        protected fun hideProgressBar() {

        }

    }

    override fun layoutName(): Int {
        return R.layout.skmessage_list
    }

    override fun screenTitle(): String {
        return "Messages"
    }

    /**
     * Returns a new empty map on each call; MessageData stores it in jsonObject.
     */
    override fun requestJSON(): HashMap<String, Any>? {
        val jsonObject = HashMap<String, Any>()
        return jsonObject
    }

    /**
     * Expects a map holding a "result" list and optionally "totalrows", which is the shape
     * MessageData builds on success.
     */
    override fun didFinishedResponse(result: Any?, pageType: String?) {
        super.didFinishedResponse(result, pageType)

        val resultJson = result as HashMap<String, Any>

        val results = resultJson.getValue("result") as ArrayList<HashMap<String, Any>>
        if (results != null) {
            if (resultJson["totalrows"] != null) {
                if (resultJson.getValue("totalrows") != null) {
                    // json-simple parses integer numbers as Long, hence this cast; for example, a
                    // "totalrows" of 25 becomes a totalItemCount of 25.
                    totalItemCount = (resultJson.getValue("totalrows") as Long).toInt()
                } else {
                    this.totalItemCount = 0
                }
            } else {
                this.totalItemCount = 0
            }

            // Rows are appended, not replaced, so pages build up in request order.
            list!!.addAll(results)
            adapter!!.notifyDataSetChanged()
            pgbar!!.setVisibility(View.INVISIBLE)
        }


        // Clearing fetching lets the next bottom-reach request the following page.
        fetching = false
    }
}
