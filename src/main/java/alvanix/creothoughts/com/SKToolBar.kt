/*
 * Custom toolbar view that inflates the sktoolbar layout into itself, stacks its children
 * vertically and sets the bar_title text from an optional XML attribute.
 */
package alvanix.creothoughts.com

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

class SKToolBar : LinearLayout {

    @JvmOverloads
    constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
        defStyleRes: Int = 0
    ) : super(context, attrs, defStyleAttr, defStyleRes){
        LayoutInflater.from(context).inflate(R.layout.sktoolbar, this, true)
        orientation = VERTICAL

        // attrs is null when the view is built in code, so the layout's own title text stays
        // unchanged.
        attrs?.let{
            val typedArray = context.obtainStyledAttributes(it, R.styleable.sktoolbar_component_attributes, 0,0)
            // If sk_title is not set, R.string.namespace_name is used instead.
            var title = resources.getText(typedArray.getResourceId(R.styleable.sktoolbar_component_attributes_sk_title, R.string.namespace_name));
            findViewById<TextView>(R.id.bar_title).text = title
            // The TypedArray must be recycled after reading and must not be used afterwards.
            typedArray.recycle();
        }
    }
}
