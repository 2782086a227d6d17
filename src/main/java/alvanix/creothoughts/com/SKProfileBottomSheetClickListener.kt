/*
 * Opens a bottom sheet with edit and delete rows for the profile fragment. The dialog is stored on
 * the fragment, and each child listener receives this listener so it can reach that same fragment.
 */
package alvanix.creothoughts.com

import android.support.design.widget.BottomSheetDialog
import android.view.View
import android.widget.LinearLayout

class SKProfileBottomSheetClickListener(val fragment: SKProfileFragment): View.OnClickListener {

    override fun onClick(view: View) {
        fragment.homeActivity?.hideKeyBoard()
        val sheetView: View = fragment.layoutInflater.inflate(R.layout.bottom_sheet_create, null)
        // The dialog is built from the fragment's context and stored on the fragment, so the
        // dismiss listener acts on the same instance.
        fragment.mBottomSheetDialog = fragment.context?.let {
            BottomSheetDialog(
                it
            )
        }
        fragment.mBottomSheetDialog!!.setContentView(sheetView)
        fragment.mBottomSheetDialog!!.show()

        val edit_layout = sheetView.findViewById<LinearLayout>(R.id.fragment_history_bottom_sheet_edit)
        val delete_layout = sheetView.findViewById<LinearLayout>(R.id.fragment_history_bottom_sheet_delete)
        // Listeners are attached after show; each one gets this listener instead of the fragment.
        edit_layout.setOnClickListener(SKProfileBottomSheetEditClickListener(this))
        delete_layout.setOnClickListener(SKProfileBottomSheetDeleteClickListener(this))
        fragment.mBottomSheetDialog!!.setOnDismissListener(SKProfileBottomSheetDismissListener(this))
    }

}
