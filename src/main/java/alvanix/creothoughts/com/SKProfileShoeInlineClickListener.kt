/*
 * Handles the Inline Professional row of the shoe dialog. It copies the row's text into the shoe
 * field, stores the shoe id for index 3 on the fragment and the name in SKSingleton, then closes
 * the dialog.
 */
package alvanix.creothoughts.com

import android.app.AlertDialog
import android.view.View
import android.widget.EditText
import android.widget.TextView

class SKProfileShoeInlineClickListener(private val parent: SKProfileShoeClickListener,
                                       private val txtInline: TextView,
                                       private val alertDialog: AlertDialog) : View.OnClickListener {

    override public fun onClick(view: View) {
        val shoeEditTextView = parent.fragment.requireView().findViewById<SKEditTextView>(R.id.shoe)
        val shoeEditText = shoeEditTextView.findViewById<EditText>(R.id.my_edit)
        shoeEditText.setText(txtInline.text.toString())
        // Index 3 matches this row's place after Adjustable, Quad and Inline Semi.
        parent.fragment.SHOE_ID = parent.fragment.getShoeId(3)
        SKSingleton.instance.shoeName = txtInline.text.toString()
        alertDialog.dismiss()
    }
}
