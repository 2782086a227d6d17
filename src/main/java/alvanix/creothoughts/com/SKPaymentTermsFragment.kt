/*
 * Shows the payment terms text in a fragment; the base fragment gets its layout, title and page
 * type from three overrides, and the text is set once the view exists.
 */
package alvanix.creothoughts.com

import android.os.Bundle
import android.view.View
import android.widget.TextView

class SKPaymentTermsFragment: SKBaseFragment() {
        override fun layoutName(): Int {
            return (R.layout.sktermsandconditions)
        }

        override fun screenTitle(): String {
            return (screenTermsTitle)
        }

        override fun pageType(): String {
            return (pageTypePaymentTermsAndConditions)
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // requireView works here because onViewCreated runs after the layout is inflated.
        val textView = requireView().findViewById<TextView>(R.id.terms_textview)
        textView.setText(paymentTermsAndCondtions)
    }
}
