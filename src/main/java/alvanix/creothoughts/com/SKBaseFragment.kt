/*
 * Base fragment that inflates the layout from layoutName and calls setUpChilds once the view
 * exists, with overridable hooks for page type, title, bar and back-button visibility, request and
 * response data, and permission and alert callbacks. Input checks run over viewLists: the shared
 * textWatcher resets every field on each edit before passing the text to onTextViewTextChanged,
 * and isProceed blocks on the first empty SKEditTextView. saveValue writes into the hosting
 * activity's private preferences.
 */
package alvanix.creothoughts.com

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

public open class SKBaseFragment : Fragment()  {


    open  var viewLists: ArrayList<Any> = ArrayList()
    open var response: HashMap<String, Any>? = null




    open var dataForPage: Any? = null
    var homeActivity: SKHomeActivity? = null

    /**
     * Attach this to each input so that any edit first resets all fields in viewLists, then lets
     * the subclass react to the new text.
     */
    open var textWatcher: TextWatcher = object : TextWatcher {

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            resetFields()
            onTextViewTextChanged(s)
        }

        override fun afterTextChanged(s: Editable) {

        }
    }

    // support-fragment 28 has no requireView()
    fun requireView(): View = view ?: throw IllegalStateException("Fragment " + this + " has no view")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
       return  inflater!!.inflate(layoutName(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)
        setUpChilds()
    }


    open fun setUpChilds() {

    }

    open fun onTextViewTextChanged(s: CharSequence) {

    }

    /**
     * Stops at the first SKEditTextView with empty text, shows its error and returns false; other
     * entries are skipped, and an empty list gives true.
     */
    fun isProceed(): Boolean{
        for (item in viewLists){
            if (item != null){
                if (item is SKEditTextView){
                        if (item.getText().length == 0){
                            item.showError()
                            return false
                        }
                }
            }
        }
        return true
    }

    /**
     * Every entry in viewLists must be an SKEditTextView here, since each one is cast before
     * reset.
     */
    open fun resetFields() {

        for (item in viewLists){
            (item as SKEditTextView).reset()
        }
    }

    open fun requestJSON():HashMap<String, Any>?{
        return null
    }

    open fun responseJson():HashMap<String, Any>?{
        return response
    }

    open fun pageType(): String{
        return  ""
    }

    open fun screenTitle(): String{
        return  "Initial"
    }

    open fun layoutName(): Int{
        return R.layout.skinitial_layout
    }

    open fun isBackButtonHidden(): Boolean{
        return  true
    }

    open fun isBarHiddedn(): Boolean{
        return false
    }

    /**
     * Empty input is rejected before the platform email pattern, which must match the whole text.
     */
    open fun isValidEmail(target: CharSequence):Boolean{
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches()
    }


    open fun didFinishedResponse(result: Any?, pageType: String?){

    }

    open fun permissioncallGranted(tag: Int){

    }
    open fun permissionGranted(tag: Int){

    }
    open fun permissionDenied(tag: Int){

    }








    open fun alertClicked(){


    }


    open fun updateDateForPage(page:Any?){
        dataForPage = page
    }


    // SAVE ITEMS

    open fun saveValue(key: String, value: String){
        // Does nothing while the fragment is detached; otherwise the value lands in the activity's
        // preferences, the same store valueForKey reads on that activity.
        activity?.let {
            val sharedpref = it.getPreferences(Context.MODE_PRIVATE)
            if (sharedpref != null){
                val editor = sharedpref.edit()
                editor.putString(key, value)
                editor.commit()
            }
        }

    }



}
