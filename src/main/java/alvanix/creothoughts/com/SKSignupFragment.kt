/*
 * Runs the sign-up screen in two service steps. Tapping sign-up checks the fields, asks the user
 * to confirm the phone number and then sends a "verifymobilenumber" request. When a response's
 * result carries a String verification code, didFinishedResponse stores it in otpCode and opens an
 * OTP dialog; confirming that dialog sends the "signup" request built by requestJSON. A non-null
 * response without such a code is handled as a finished sign-up: the credentials are saved and the
 * profile screen is shown. The fields alertDialog, textInputField and otpCode are shared with
 * otpTextWatcher, so otpCode must be set before the dialog opens.
 */
package alvanix.creothoughts.com

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout

open class SKSignupFragment : SKBaseFragment() {

    /**
     * The OTP dialog, assigned only after showAlertWithTextField has shown it; otpTextWatcher
     * toggles its positive button.
     */
    var alertDialog: AlertDialog? = null
    /**
     * The EditText inside the OTP dialog; the watcher reads its text rather than the CharSequence
     * passed to onTextChanged.
     */
    var textInputField: EditText? = null
    /**
     * The verification code taken from the service response, compared against what the user types.
     */
    var otpCode: String? = null

    // Enables the OTP dialog's positive button only when the typed code matches
    open var otpTextWatcher: TextWatcher = object : TextWatcher {

        override fun beforeTextChanged(
            s: CharSequence,
            start: Int,
            count: Int,
            after: Int
        ) {
        }

        override fun onTextChanged(
            s: CharSequence,
            start: Int,
            before: Int,
            count: Int
        ) {

            // The whole text is compared on each change, so with otpCode "1234" typing "123" keeps
            // the button disabled, "1234" enables it and "12345" disables it again.
            if (textInputField != null && textInputField?.getText().toString() == otpCode) {
                alertDialog?.getButton(AlertDialog.BUTTON_POSITIVE)!!.setEnabled(true)
            } else {
                alertDialog?.getButton(AlertDialog.BUTTON_POSITIVE)!!.setEnabled(false)
            }
        }

        override fun afterTextChanged(s: Editable) {

        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both password fields get secureEntry, and the phone field gets a number pad and
        // setInputLength(10), which matches the 10-character check done on tap.
        val sP = view.findViewById<SKEditTextView>(R.id.password)
        sP.secureEntry()

        val sCP = view.findViewById<SKEditTextView>(R.id.reenterpassword)
        sCP.secureEntry()

        val sPhone = view.findViewById<SKEditTextView>(R.id.phonenumber)
        sPhone.showNumberPad()
        sPhone.setInputLength(10)

        view.findViewById<Button>(R.id.signup).setOnClickListener{
            // The keyboard is hidden before validation so that error messages are not covered.
            homeActivity?.hideKeyBoard()
            // The checks below run only when isProceed() returns true, and each failed check stops
            // the flow at its own error.
            if(isProceed()) {

                // Kotlin == compares the string contents; on a mismatch both password fields show
                // the same error.
                if(view.findViewById<SKEditTextView>(R.id.password).getText() == view.findViewById<SKEditTextView>(R.id.reenterpassword).getText())
                {
                    // The length must be exactly 10 characters, so for example a 9-digit number
                    // shows phoneNumberInvalidError.
                    if(view.findViewById<SKEditTextView>(R.id.phonenumber).getText().length != 10){
                        view.findViewById<SKEditTextView>(R.id.phonenumber).showError(phoneNumberInvalidError)
                    } else {

                        // E-mail is optional; validate it only when something was entered
                        var emailStr = view.findViewById<SKEditTextView>(R.id.email).getText()
                        // A whitespace-only e-mail trims to empty and is treated as not entered.
                        if (emailStr.trim().length > 0 && !isValidEmail(emailStr.trim())) {
                            view.findViewById<SKEditTextView>(R.id.email).showError(emailInValidError)
                        } else {
                            // Only reached when the passwords match, the phone has 10 characters
                            // and any e-mail given is valid.
                            showPhonenumberConfirmation()
                        }
                    }
                }
                else
                {
                    view.findViewById<SKEditTextView>(R.id.password).showError(passwordMisMatchError)
                    view.findViewById<SKEditTextView>(R.id.reenterpassword).showError(passwordMisMatchError)
                }
            }
        }
    }

    override fun screenTitle(): String {
        return screenSignupTitle
    }

    override fun pageType() : String {
        return pageTypeSignUp
    }

    override fun layoutName() = R.layout.sksignup_layout
    override fun isBarHiddedn(): Boolean {
        return true
    }

    override fun isBackButtonHidden(): Boolean {
        return true
    }

    /**
     * Shows a yes/no dialog with the typed number; yes sends "verifymobilenumber" with only the
     * mobile number, and no just closes the dialog.
     */
    protected fun showPhonenumberConfirmation() {
        val builder: AlertDialog.Builder
        // On Lollipop and later the dialog uses the platform material alert theme; earlier
        // versions use the default theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = AlertDialog.Builder(getContext(), android.R.style.Theme_Material_Dialog_Alert)
        } else {
            builder = AlertDialog.Builder(getContext())
        }
        builder.setTitle(valueConfirm)
            .setMessage(
                valueConfirmMobileNum
                        + (view!!.findViewById<SKEditTextView>(R.id.phonenumber).getText())
            ) // Specifying a listener allows you to take an action before dismissing the dialog.
            // The dialog is automatically dismissed when a dialog button is clicked.
            .setPositiveButton(android.R.string.yes,
                DialogInterface.OnClickListener { dialog, which ->
                    var jumpObj = HashMap<String,Any>()
                    // The service name travels in the map passed to execute, while the payload
                    // goes in jsonObject.
                    jumpObj.put(keyServiceName,"verifymobilenumber")
                    val seriveManager = SKServiceManager()
                    // homeActivity must implement SKServiceDelegate, or this cast throws a
                    // ClassCastException when yes is tapped.
                    seriveManager.delegate = homeActivity as SKServiceDelegate
                    seriveManager.pageType = "verifymobilenumber"
                    var innerObj = HashMap<String,Any>()
                    innerObj.put(keyMobileNumber, view!!.findViewById<SKEditTextView>(R.id.phonenumber).getText())
                    seriveManager.jsonObject = innerObj
                    seriveManager.execute(jumpObj)
                })

            .setNegativeButton(android.R.string.no,
                DialogInterface.OnClickListener { dialog, which ->

                })
            .setIcon(android.R.drawable.ic_dialog_alert)
            .show()
    }

    /**
     * Builds the OTP dialog around a new EditText on every call, wiring that EditText to
     * otpTextWatcher before the dialog exists.
     */
    protected fun showAlertWithTextField() {
        val input = EditText(homeActivity as Context)
        // Stored so the watcher compares this dialog's input and not one from an earlier dialog.
        textInputField = input
        input.addTextChangedListener(otpTextWatcher)


        val builder: AlertDialog.Builder
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = AlertDialog.Builder(getContext(), android.R.style.Theme_Material_Dialog_Alert)
        } else {
            builder = AlertDialog.Builder(getContext())
        }
        input.setTextColor(Color.parseColor("#FFFFFF"))
        builder.setView(
            input
        )
        builder.setTitle(valueConfirm)
            .setMessage("Enter your OTP and get verify your Mobile Number"
                        + (view!!.findViewById<SKEditTextView>(R.id.phonenumber).getText())
            ) // Specifying a listener allows you to take an action before dismissing the dialog.
            // The dialog is automatically dismissed when a dialog button is clicked.
            .setPositiveButton(android.R.string.yes,
                DialogInterface.OnClickListener { dialog, which ->
                    var jumpObj = HashMap<String,Any>()
                    jumpObj.put(keyServiceName,"signup")
                    val seriveManager = SKServiceManager()
                    seriveManager.delegate = homeActivity as SKServiceDelegate
                    seriveManager.pageType = pageType()
                    // The sign-up request is built from the field values at the moment yes is
                    // tapped.
                    seriveManager.jsonObject = requestJSON()
                    seriveManager.execute(jumpObj)
                })

            .setNegativeButton(android.R.string.no,
                DialogInterface.OnClickListener { dialog, which ->

                })
            .setIcon(android.R.drawable.ic_dialog_alert)

        // The dialog's buttons exist only after show(), which is why the button is disabled here
        // rather than on the builder.
        val dialog = builder.show()
        // Stays disabled until the entered OTP matches
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false)
        alertDialog = dialog
    }

    override fun requestJSON(): HashMap<String,Any>?{
        var innerObj = HashMap<String,Any>()
        innerObj.put(keyUserName, view!!.findViewById<SKEditTextView>(R.id.username).getText())
        innerObj.put(keyPassword, view!!.findViewById<SKEditTextView>(R.id.password).getText())
        innerObj.put(keyPhoneNumber, view!!.findViewById<SKEditTextView>(R.id.phonenumber).getText())
        var emailStr = view!!.findViewById<SKEditTextView>(R.id.email).getText()
        if(emailStr.trim().length != 0) {
            innerObj.put(keyEmail, view!!.findViewById<SKEditTextView>(R.id.email).getText()
                .trim())
        }
        return innerObj
    }


    /**
     * Collects the SKEditTextView children of email_login_form, except the e-mail field, into
     * viewLists and attaches textWatcher to each one's inner my_edit EditText.
     */
    override fun setUpChilds() {
        val childCount: Int = view!!.findViewById<LinearLayout>(R.id.email_login_form).getChildCount()
        for (i in 0..childCount) {
            var v =
                view!!.findViewById<LinearLayout>(R.id.email_login_form).getChildAt(i)
            if (v is SKEditTextView) {
                // The optional e-mail field is not required to proceed
                if (v != view!!.findViewById<SKEditTextView>(
                        R.id.email
                    )
                ) {
                    viewLists.add(v)
                    v.findViewById<EditText>(R.id.my_edit).addTextChangedListener(textWatcher)
                }
            }
        }
    }

    /**
     * Expects result to be a map whose keyResult entry is itself a map; the verification code
     * inside that entry decides which step follows.
     */
    override fun didFinishedResponse(result: Any?, pageType: String?) {
        super.didFinishedResponse(result, pageType)
        result?.let{
            val resultObj = (result as HashMap<String,Any>)[keyResult];
            val code = (resultObj as HashMap<String,Any>)[keyVerificationCode]

            // A String code means the number still needs OTP verification; anything else,
            // including a missing code, takes the success branch.
            if(code is String) {
                otpCode = code
                showAlertWithTextField()
            } else {

                // The username and password are saved from the fields on screen before moving on
                // to the profile page with the response.
                saveValue("userName", view!!.findViewById<SKEditTextView>(R.id.username).getText())
                saveValue("password", view!!.findViewById<SKEditTextView>(R.id.password).getText())
                homeActivity?.showFragment(pageTypeProfile, result, null)
            }
        }
    }
}
