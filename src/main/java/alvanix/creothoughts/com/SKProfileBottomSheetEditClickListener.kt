/*
 * Handles the sheet's edit row by asking the home activity, if present, to set up internal read
 * storage permissions.
 */
package alvanix.creothoughts.com

import android.view.View

class SKProfileBottomSheetEditClickListener(private val parent: SKProfileBottomSheetClickListener): View.OnClickListener {
    override fun onClick(view: View) {
        parent.fragment.homeActivity?.setupInternalReadStoragePermissions()
    }
}
