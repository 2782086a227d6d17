/*
 * Open subclass of SKBaseCompactActivity whose onCreate only forwards to the parent, so other
 * activities can extend it.
 */
package alvanix.creothoughts.com

import android.os.Bundle

open class SKPermissionCompactActivity : SKBaseCompactActivity() {

    private val TAG = "PermissionReadExternalStorag"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}
