/*
 * Activity whose creation is left entirely to the platform Activity.onCreate, with no content view
 * set here.
 */
package alvanix.creothoughts.com

import android.app.Activity
import android.os.Bundle

class SKTermsConditionsActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}
