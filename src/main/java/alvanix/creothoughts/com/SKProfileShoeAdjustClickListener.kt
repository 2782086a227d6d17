/*
 * Handles the Adjustable row of the shoe dialog. It copies the row's text into the shoe field,
 * stores the shoe id for index 0 on the fragment and the name in SKSingleton, then closes the
 * dialog.
 */
package alvanix.creothoughts.com

import android.app.AlertDialog
import android.view.View
import android.widget.EditText
import android.widget.TextView

class SKProfileShoeAdjustClickListener(private val parent: SKProfileShoeClickListener,
                                       private val txtShoeType: TextView,
                                       private val alertDialog: AlertDialog) : View.OnClickListener {

    override fun onClick(view: View) {
        val shoeEditTextView = parent.fragment.requireView().findViewById<SKEditTextView>(R.id.shoe)
        val shoeEditText = shoeEditTextView.findViewById<EditText>(R.id.my_edit)
        shoeEditText.setText(txtShoeType.text.toString())
        // Index 0 is fixed for this row; Quad, Inline Semi and Inline use 1, 2 and 3.
        parent.fragment.SHOE_ID = parent.fragment.getShoeId(0)
        SKSingleton.instance.shoeName = txtShoeType.text.toString()
        alertDialog.dismiss()
    }
}
