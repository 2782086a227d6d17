/*
 * Landing screen whose two buttons route to the login or sign-up page through homeActivity. It
 * hides the title bar and the back button.
 */
package alvanix.creothoughts.com

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

open class SKInitialFragment : SKBaseFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Inflates layoutName() without attaching it to the container and discards whatever the
        // base onCreateView returns.
        return inflater.inflate(layoutName(), container, false)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)
        this.view!!.findViewById<Button>(R.id.signin).setOnClickListener() {
            // Passes no map and no page data, unlike the reset page, which forwards the user name.
            homeActivity?.showFragment(pageTypeLogin, null, null)
        }

        this.view!!.findViewById<Button>(R.id.createuser).setOnClickListener() {
            homeActivity?.showFragment(pageTypeSignUp, null, null)

        }
    }

    override fun pageType(): String {
        return pageTypeInitial
    }

    override fun isBackButtonHidden(): Boolean {
        return true
    }

    override fun isBarHiddedn(): Boolean {
        return true
    }
    override fun layoutName(): Int {
        return R.layout.skinitial_layout
    }

    override fun screenTitle(): String {
        return "Race India"
    }

}
