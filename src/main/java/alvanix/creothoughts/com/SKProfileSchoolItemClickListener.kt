/*
 * Applies a picked school board by writing its name into the school field's EditText and storing
 * its id on the fragment.
 */
package alvanix.creothoughts.com

import android.content.DialogInterface
import android.widget.EditText

class SKProfileSchoolItemClickListener(private val parent: SKProfileSchoolClickListener) : DialogInterface.OnClickListener {
    override public fun onClick(di: DialogInterface, i: Int) {
        val schoolTextView = parent.fragment.requireView().findViewById<SKEditTextView>(R.id.school)
        val scoolEditText = schoolTextView.findViewById<EditText>(R.id.my_edit)
        // The label is taken from schoolBoards by the tapped index.
        scoolEditText.setText(schoolBoards[i])
        parent.fragment.SCHOOL_ID = parent.fragment.getSchoolId(i)
    }
}
