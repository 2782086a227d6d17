/*
 * Fragment screen that shows the terms-and-conditions text, giving SKBaseFragment its layout,
 * title and page type through overrides. Once the view exists, it fills the terms TextView from
 * termsAndCondtions.
 */
package alvanix.creothoughts.com

import android.os.Bundle
import android.view.View
import android.widget.TextView

open class SKTermsAndConditions: SKBaseFragment() {
    override fun layoutName() = R.layout.sktermsandconditions

    override fun screenTitle() = screenTermsTitle

    override fun pageType(): String {
        return pageTypeTermsAndConditions
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireView() is non-null here because super.onViewCreated has already run with the
        // inflated view.
        var termsTextview      = requireView().findViewById<TextView>(R.id.terms_textview)
        termsTextview.setText(termsAndCondtions)
    }
}
