/*
 * Base activity that hides the soft keyboard, hands out random UUID strings, and reads or removes
 * string entries in its own private preferences store. It also gives the service delegate
 * callbacks empty defaults, so a subclass overrides only the ones it needs when download tasks
 * report back.
 */
package alvanix.creothoughts.com

import android.content.Context
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.inputmethod.InputMethodManager

import java.util.UUID

public open class SKBaseCompactActivity : AppCompatActivity()  , SKBaseUtils, SKServiceDelegate {
    var currentFragment: SKBaseFragment? = null
    open  var viewLists: ArrayList<Any> = ArrayList()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }





    override fun hideKeyBoard(){
        // Nothing to hide when no view currently has focus
        val view = currentFocus
        if (view != null) {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    fun uniqueId(): String{
        return UUID.randomUUID().toString()
    }

    /**
     * Returns a new random UUID on every call, so repeated calls give different values and nothing
     * is stored.
     */
    fun customerId(): String{
        return uniqueId()
    }

    open fun valueForKey(key: String): String?{
        val sharedpref = getPreferences(Context.MODE_PRIVATE)
        if (sharedpref != null){
                // A missing key yields the empty string, not null; null comes back only when no
                // preferences object was returned.
                return  sharedpref.getString(key, "")
        }else{
            return null
        }
    }

    open fun removeValueForKey(key: String){
        val sharedpref = getPreferences(Context.MODE_PRIVATE)
        if (sharedpref != null){
            val editor = sharedpref.edit()
            editor.remove(key)
            // commit writes the change synchronously before returning, so a following valueForKey
            // no longer finds the key.
            editor.commit()
        }
    }
    // Service Delegate

    override fun didStartExecution(){

    }
    override fun didFinishedExecution(result: Any?, pageType: String){

    }
    override fun didFinishedWithError(error: Any?, pageType: String){

    }

}
