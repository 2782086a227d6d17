/*
 * Handles the sheet's delete row by asking the home activity, if present, to set up camera
 * permissions.
 */
package alvanix.creothoughts.com

import android.view.View

class SKProfileBottomSheetDeleteClickListener(private val parent: SKProfileBottomSheetClickListener): View.OnClickListener {
    override fun onClick(view: View) {
        parent.fragment.homeActivity?.setupCameraPermissions()
    }
}
