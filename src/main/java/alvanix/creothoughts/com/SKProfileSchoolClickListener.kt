/*
 * Shows a school board picker as an alert dialog titled schoolBoardTitle, listing the fragment's
 * school list, with SKProfileSchoolItemClickListener handling taps.
 */
package alvanix.creothoughts.com

import android.app.AlertDialog
import android.view.View

class SKProfileSchoolClickListener(val fragment: SKProfileFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.homeActivity?.hideKeyBoard()
        var alertBuilder: AlertDialog.Builder = AlertDialog.Builder(fragment.homeActivity)
        alertBuilder.setTitle(schoolBoardTitle)
        alertBuilder.setItems(fragment.getSchoolList(), SKProfileSchoolItemClickListener(this))
        alertBuilder.show()
    }
}
