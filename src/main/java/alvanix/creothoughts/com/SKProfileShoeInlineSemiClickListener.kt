/*
 * Handles the Inline Semi Professional row of the shoe dialog. It copies the row's text into the
 * shoe field, stores the shoe id for index 2 on the fragment and the name in SKSingleton, then
 * closes the dialog.
 */
package alvanix.creothoughts.com

import android.app.AlertDialog
import android.view.View
import android.widget.EditText
import android.widget.TextView

class SKProfileShoeInlineSemiClickListener(private val parent: SKProfileShoeClickListener,
                                           private val txtInlineSemi: TextView,
                                           private val alertDialog: AlertDialog) : View.OnClickListener {

    override fun onClick(view: View) {
        val shoeEditTextView = parent.fragment.requireView().findViewById<SKEditTextView>(R.id.shoe)
        val shoeEditText = shoeEditTextView.findViewById<EditText>(R.id.my_edit)
        shoeEditText.setText(txtInlineSemi.text.toString())
        // Index 2 matches this row's place after Adjustable and Quad.
        parent.fragment.SHOE_ID = parent.fragment.getShoeId(2)
        SKSingleton.instance.shoeName = txtInlineSemi.text.toString()
        alertDialog.dismiss()
    }
}
