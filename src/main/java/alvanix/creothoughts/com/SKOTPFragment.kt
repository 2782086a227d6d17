/*
 * Runs a two-step password recovery: the user enters a mobile number to request an OTP, then
 * enters that OTP to verify it. Both buttons send the payload from requestJSON through
 * SKServiceManager with the home activity as delegate. Replies return to didFinishedResponse,
 * which picks a branch by page type. The OTP field, its submit button and the user label start
 * invisible. They appear only after the first reply confirms that the OTP was sent, and that reply
 * also sets name. A successful verification opens the reset password screen with the reply and
 * that name.
 */
package alvanix.creothoughts.com

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

class SKOTPFragment :  SKBaseFragment() {
    /**
     * Filled from USERNAME in the OTP-sent reply and included in every request, so the first
     * request carries its initial value.
     */
    var name: String = ""
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only the mobile step is visible at first; the OTP step is revealed by
        // didFinishedResponse.
        requireView().findViewById<TextView>(R.id.txt_reg_user).visibility = View.INVISIBLE
        requireView().findViewById<SKEditTextView>(R.id.otp_value).visibility = View.INVISIBLE
        requireView().findViewById<Button>(R.id.submit_otp).visibility = View.INVISIBLE

        requireView().findViewById<Button>(R.id.reg_mobile).setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                homeActivity?.hideKeyBoard()
                // Only an empty field is rejected; any other text, whitespace included, is sent as
                // is.
                if (requireView().findViewById<SKEditTextView>(R.id.txt_reg_mobile).findViewById<EditText>(R.id.my_edit).text.toString() != "") {
                    val serviceDict = hashMapOf<String, Any>()
                    serviceDict[keyServiceName] = "forgotpassword"
                    val service = SKServiceManager()
                    service.delegate = homeActivity as SKServiceDelegate
                    service.pageType = pageForgotPassword
                    // requestJSON also reads the OTP field, which is still unfilled at this stage.
                    service.jsonObject = requestJSON()
                    service.execute(serviceDict)
                } else {
                    requireView().findViewById<SKEditTextView>(R.id.txt_reg_mobile).showError()
                }
            }
        })

        requireView().findViewById<Button>(R.id.submit_otp).setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                homeActivity?.hideKeyBoard()
                if (requireView().findViewById<SKEditTextView>(R.id.otp_value).findViewById<EditText>(R.id.my_edit).text.toString() != "") {
                    val serviceDict = hashMapOf<String, Any>()
                    serviceDict[keyServiceName] = "verifyforgototp"
                    val service = SKServiceManager()
                    service.delegate = homeActivity as SKServiceDelegate
                    service.pageType = pageVerifyOTPPassword
                    // Same payload builder as the first step, now carrying the entered OTP and the
                    // name from the first reply.
                    service.jsonObject = requestJSON()
                    service.execute(serviceDict)
                } else {
                    requireView().findViewById<SKEditTextView>(R.id.otp_value).showError()
                }
            }
        })
    }

    /**
     * Reads both fields every time, so one builder serves both requests.
     */
    override fun requestJSON(): HashMap<String,Any>? {
        val jsonDict = hashMapOf<String, Any>()
        jsonDict[keyRegMobilevalue] = requireView().findViewById<SKEditTextView>(R.id.txt_reg_mobile).findViewById<EditText>(R.id.my_edit).text.toString()
        jsonDict[keyOTPvalue] = requireView().findViewById<SKEditTextView>(R.id.otp_value).findViewById<EditText>(R.id.my_edit).text.toString()
        jsonDict[keyUserName] = name
        return jsonDict
    }

    /**
     * Both fields are added to viewLists and get textWatcher attached, so the base fragment sees
     * edits in either one.
     */
    override fun setUpChilds() {
        super.setUpChilds()
        viewLists.add(requireView().findViewById<SKEditTextView>(R.id.txt_reg_mobile))
        requireView().findViewById<SKEditTextView>(R.id.txt_reg_mobile).findViewById<EditText>(R.id.my_edit).addTextChangedListener(textWatcher)
        viewLists.add(requireView().findViewById<SKEditTextView>(R.id.otp_value))
        requireView().findViewById<SKEditTextView>(R.id.otp_value).findViewById<EditText>(R.id.my_edit).addTextChangedListener(textWatcher)
    }

    override fun screenTitle(): String {
        return screenVerifyTitle
    }

    override fun pageType(): String {
        return pageForgotPassword
    }

    override fun didFinishedResponse(result: Any?, pageType: String?) {
        super.didFinishedResponse(result, pageType)
        if (pageType == pageForgotPassword) {
            // The reply must be a map with a "message" key, or this cast or the getValue call
            // below throws.
            val sDict = result as HashMap<String, Any>
            // "result" is read only once the OTP is sent; an error reply may have none.
            val resultDict = sDict["result"] as HashMap<String,Any>?
            if (sDict.getValue("message") == "Forgot Password OTP sent to your mobile") {
                // Reached only when the message equals the exact sent text; any other message
                // leaves the OTP step hidden.
                requireView().findViewById<TextView>(R.id.txt_reg_user).visibility = View.VISIBLE
                requireView().findViewById<SKEditTextView>(R.id.otp_value).visibility = View.VISIBLE
                requireView().findViewById<Button>(R.id.submit_otp).visibility = View.VISIBLE
                // On that success message the reply must contain a result map with USERNAME, or
                // this line throws.
                name = resultDict!!.getValue("USERNAME") as String
                requireView().findViewById<TextView>(R.id.txt_reg_user).setText("USER : ${name}")
            }

        } else if (pageType == pageVerifyOTPPassword){
            val sDict = result as HashMap<String, Any>
            // A missing result map, or a Result other than "Success", keeps the user on this
            // screen with no change.
            val resultDict = sDict["result"] as HashMap<String,Any>?
            if ((resultDict?.get("Result") as String?) == "Success") {
                homeActivity?.showFragment(pageResetPassword, result, name)
            }
        }
    }

    /**
     * Both the back button and the bar are hidden, so the user can leave this screen only through
     * its own flow.
     */
    override fun isBackButtonHidden(): Boolean {
        return true
    }

    override fun isBarHiddedn(): Boolean {
        return true
    }

    override fun layoutName(): Int {
        return R.layout.sk_otp_layout
    }
}
