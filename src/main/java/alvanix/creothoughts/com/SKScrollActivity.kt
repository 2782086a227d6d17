/*
 * Base activity that collects the SKEditTextView entries of viewLists, checks them for empty text
 * and clears their error state whenever any is edited. onCreate must register fields before
 * attaching listeners, because listeners go only on fields already in textFields.
 */
package alvanix.creothoughts.com

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

abstract class SKScrollActivity: SKBaseCompactActivity() {

    open var textFields = java.util.ArrayList<SKEditTextView>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerTextFields()
        registerTextFieldsForListener()
    }

    open fun showError(): Boolean{
        for(textField:SKEditTextView in textFields){
            val edit: EditText = textField.findViewById<EditText>(R.id.my_edit)
            // Stops at the first empty field in list order, so only that field shows its error and
            // later fields go unchecked.
            if (edit.text.length <= 0) {
                textField.showError()
                return false
            }
        }
        return true
    }

    open fun registerTextFields(){
        for(views in viewLists){
            if(views is SKEditTextView)
                textFields!!.add(views)
        }
    }

    open fun registerTextFieldsForListener(){

        for(text_view: SKEditTextView in textFields){
            val edit: EditText = text_view.findViewById<EditText>(R.id.my_edit)
            edit.addTextChangedListener(object : TextWatcher{
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // A keystroke in any registered field clears the error state of every field,
                    // not just the edited one.
                    resetAll()
                }

                override fun afterTextChanged(s: Editable?) {
                }
            })
        }
    }

    open fun resetAll(){
        for(text_view: SKEditTextView in textFields!!)
            text_view.reset()
    }
}
