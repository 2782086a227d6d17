/*
 * Looks up one list row's views by id in the wrapped row view. Each getter searches again on every
 * call and keeps no reference, and each returns null when the row has no view with that id.
 */
package alvanix.creothoughts.com

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

/**
 * Holds the views of one skfoodtshirt_layout row.
 */
class EventHolder(private val convertView: View) {
    fun getHeaderTxtView(): TextView? = convertView.findViewById(R.id.item_header)
    fun getTitle(): TextView? = convertView.findViewById(R.id.item_title)
    fun getPrice(): TextView? = convertView.findViewById(R.id.item_price)
    fun getQtyEdit(): EditText? = convertView.findViewById(R.id.item_qty)
    /**
     * Returns a TextView, not an EditText, even though the name ends in Edit.
     */
    fun getSizeEdit(): TextView? = convertView.findViewById(R.id.item_size)
    fun getImageView(): ImageView? = convertView.findViewById(R.id.item_image)
}
