/*
 * Singleton dialog button listener whose click handler does nothing, usable wherever a no-op
 * callback is needed.
 */
package alvanix.creothoughts.com

import android.content.DialogInterface

object SKProfileShowAlertListener: DialogInterface.OnClickListener {
    override public fun onClick(di: DialogInterface, i: Int) {
    }
}
