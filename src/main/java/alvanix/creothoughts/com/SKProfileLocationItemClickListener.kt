/*
 * Applies a picked location by writing its label into the location field's inner EditText and
 * storing the matching id on the fragment.
 */
package alvanix.creothoughts.com

import android.content.DialogInterface
import android.widget.EditText

class SKProfileLocationItemClickListener(private val parent: SKProfileLocationClickListener,
                                         private val lList: Array<CharSequence?>) : DialogInterface.OnClickListener {
    override  fun onClick(di: DialogInterface, i: Int) {
        val locTextView = parent.fragment.requireView().findViewById<SKEditTextView>(R.id.location)
        val locEditText = locTextView.findViewById<EditText>(R.id.my_edit)
        // Index i is the tapped row; for example, i = 2 shows lList[2] and stores
        // getLocationId(2).
        locEditText.setText(lList[i])
        parent.fragment.LOCATION_ID = parent.fragment.getLocationId(i)
    }
}
