/*
 * When the dialog is dismissed, calls dismiss on the dialog stored in the profile fragment, and
 * does nothing when that field is null.
 */
package alvanix.creothoughts.com

import android.content.DialogInterface

class SKProfileBottomSheetDismissListener(private val parent: SKProfileBottomSheetClickListener): DialogInterface.OnDismissListener {
    override public fun onDismiss(di: DialogInterface) {
        parent.fragment.mBottomSheetDialog?.dismiss()
    }
}
