/*
 * Resets a user's password. The confirm button checks that the new and confirming entries match,
 * then sends a changepassword request through SKServiceManager with homeActivity as its delegate.
 * The user name arrives as page data, goes into the request and is passed on to the login page
 * after success. didFinishedResponse handles the reply.
 */
package alvanix.creothoughts.com

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Toast

class SKForgetpasswordFragment : SKBaseFragment() {

    var name = ""
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A null dataForPage becomes the text "null" here.
        name = dataForPage.toString()
        this.view!!.findViewById<Button>(R.id.confirm).setOnClickListener() {
            homeActivity?.hideKeyBoard()
            // The comparison runs only when isProceed() returns true; otherwise the click does
            // nothing more.
            if (isProceed()) {
                if (this.view!!.findViewById<SKEditTextView>(R.id.resetpassword_value)
                        .getText() == this.view!!.findViewById<SKEditTextView>(R.id.confirm_password)
                        .getText()
                ) {
                    // The service name goes in this map while the form values go in jsonObject
                    // from requestJSON. pageType lets didFinishedResponse match the reply to this
                    // screen.
                    val parameters = HashMap<String, Any>()
                    parameters.put(keyServiceName, "changepassword")
                    val obj = SKServiceManager()
                    obj.delegate = homeActivity as SKServiceDelegate?
                    obj.pageType = pageResetPassword
                    obj.jsonObject = requestJSON()
                    obj.execute(parameters)
                } else {
                    // On a mismatch both fields show the same message and no request is sent.
                    this.view!!.findViewById<SKEditTextView>(R.id.resetpassword_value)
                        .showError(passwordMisMatchError)
                    this.view!!.findViewById<SKEditTextView>(R.id.confirm_password)
                        .showError(passwordMisMatchError)
                }
            }
        }
    }

    override fun requestJSON(): java.util.HashMap<String, Any>? {
        val parameters = HashMap<String, Any>()
        // Only the confirm field is sent, because the click handler has already checked that it
        // equals the new password.
        parameters.put(keyConfirmpasswordvalue,
            view!!.findViewById<SKEditTextView>(R.id.confirm_password).findViewById<EditText>(R.id.my_edit)
                .getText().toString())
        parameters.put(keyUserName, name)
        return parameters
    }

    override fun setUpChilds() {
        super.setUpChilds()
        // Both fields are added to viewLists and given the shared textWatcher from the base class.
        viewLists.add(view!!.findViewById<SKEditTextView>(R.id.resetpassword_value))
            view!!.findViewById<SKEditTextView>(R.id.resetpassword_value).findViewById<EditText>(R.id.my_edit).addTextChangedListener(textWatcher)
        viewLists.add(view!!.findViewById<SKEditTextView>(R.id.confirm_password))
            view!!.findViewById<SKEditTextView>(R.id.confirm_password).findViewById<EditText>(R.id.my_edit).addTextChangedListener(textWatcher)
    }

    override fun screenTitle(): String {
        return screenResetpasswordTitle
    }

    override fun pageType(): String {
        return pageResetPassword
    }

    override fun layoutName(): Int {
        return R.layout.sk_resetpassword_layout
    }

    override fun didFinishedResponse(result: Any?, pageType: String?) {
        super.didFinishedResponse(result,pageType)
        if(pageType == pageResetPassword)
        {
            // Expects the reply to be a map whose "result" entry is itself a map. Only a "Result"
            // value of exactly "Success" counts as success.
            if((((result as HashMap<*,*>)["result"] as HashMap<*,*>)["Result"] as String?) == "Success")
            {
                homeActivity?.showFragment(pageTypeLogin, result as? HashMap<String, Any>, name)
            }
            else
            {
                Toast.makeText(homeActivity, "Request Failed. Please try again", Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun isBackButtonHidden(): Boolean {
        return true
    }

    override fun isBarHiddedn(): Boolean {
        return true
    }

}
