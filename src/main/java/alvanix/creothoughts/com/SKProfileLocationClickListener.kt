/*
 * Shows a location picker as an alert dialog titled locationTitle that lists the fragment's
 * locations; taps go to SKProfileLocationItemClickListener.
 */
package alvanix.creothoughts.com

import android.app.AlertDialog
import android.view.View

class SKProfileLocationClickListener(val fragment: SKProfileFragment): View.OnClickListener {
    override  fun onClick(view: View) {
        fragment.homeActivity?.hideKeyBoard()
        val alertBuilder: AlertDialog.Builder = AlertDialog.Builder(fragment.homeActivity)
        alertBuilder.setTitle(locationTitle)
        // The same array is handed to the item listener, so a tapped index maps back to the label
        // shown.
        val locList = fragment.getLocationList()
        alertBuilder.setItems(locList, SKProfileLocationItemClickListener(this, locList))
        alertBuilder.show()
    }
}
