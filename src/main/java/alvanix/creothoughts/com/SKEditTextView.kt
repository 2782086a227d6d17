/*
 * Combines a namespace label, an edit field and an error line, inflated from the skedittextview
 * layout, into one vertical view. The constructor copies the namespace and error texts from XML
 * attributes into fields. Every later method looks up the child views again by id instead of
 * caching them.
 */
package alvanix.creothoughts.com

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.text.InputFilter
import android.text.InputType

open class SKEditTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0, defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyle, defStyleRes) {

    var errorString = ""
    var nameSpaceString = ""

    init {
        LayoutInflater.from(context).inflate(R.layout.skedittextview, this, true)
        orientation = VERTICAL

        // With no XML attributes both string fields stay empty and the labels keep whatever the
        // layout gives them.
        attrs?.apply {
            val styledAttributes = context.obtainStyledAttributes(attrs,
                R.styleable.skedittextview_component_attributes, 0, 0)

            val nameSpace = resources.getText(styledAttributes.getResourceId(R.styleable.skedittextview_component_attributes_sk_namespace,R.string.namespace_name))
            // Both attributes fall back to the same namespace_name string when unset, so a missing
            // sk_error makes showError() display the namespace text.
            val errorString = resources.getText(styledAttributes.getResourceId(R.styleable.skedittextview_component_attributes_sk_error,R.string.namespace_name))

            // The local errorString shadows the property, so the qualified receiver is needed to
            // store it in the field.
            this@SKEditTextView.errorString = errorString.toString()
            this@SKEditTextView.nameSpaceString = nameSpace.toString()

            findViewById<TextView>(R.id.my_namespace).apply {
                text = nameSpace
            }

            // The error line starts empty and is filled only by showError().
            findViewById<TextView>(R.id.my_error).apply {
                text = ""

            }
            styledAttributes.recycle()
        }
    }

    open fun reset()
    {
        findViewById<TextView>(R.id.my_error).apply {
            text = ""
        }
    }

    open fun showError()
    {
        findViewById<TextView>(R.id.my_error).apply {
            text = errorString
        }
    }

    open fun showError(error:String)
    {
        findViewById<TextView>(R.id.my_error).apply {
            text = error
        }
    }

    open fun secureEntry()
    {
        findViewById<EditText>(R.id.my_edit).apply {
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        }
    }

    open fun getText():String
    {
        findViewById<EditText>(R.id.my_edit).apply {
            return text.toString()
        }
    }

    open fun showNumberPad()
    {
        findViewById<EditText>(R.id.my_edit).apply {
            inputType = InputType.TYPE_CLASS_NUMBER
        }
    }

    /**
     * Replaces any existing filters, including ones set in XML, with a single limit of max
     * characters.
     */
    open fun setInputLength(max:Int)
    {
        findViewById<EditText>(R.id.my_edit).apply {
            filters = arrayOf<InputFilter>(InputFilter.LengthFilter(max))
        }
    }
}
