/*
 * Builds the shoe type dialog from the shoedialog layout, sets the four row labels and gives each
 * row its own listener. Each row listener receives this listener (to reach the fragment), its
 * label view and the dialog. A tap then copies the label into the shoe field, stores the shoe id
 * and name, and dismisses the dialog. The dialog is created and shown before the labels and
 * listeners are attached.
 */
package alvanix.creothoughts.com

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

class SKProfileShoeClickListener(val fragment: SKProfileFragment) : View.OnClickListener {
    override public fun onClick(view: View) {
        fragment.homeActivity?.hideKeyBoard()

        var alertDialogBuilder: AlertDialog.Builder = AlertDialog.Builder(fragment.homeActivity)
        val sheetView = LayoutInflater.from(fragment.homeActivity).inflate(R.layout.shoedialog, null)
        alertDialogBuilder.setView(sheetView)
        val adjustLayout = sheetView.findViewById<RelativeLayout>(R.id.rel_adjust)
        val quadLayout = sheetView.findViewById<RelativeLayout>(R.id.rel_quad)
        val inlineSemiLayout = sheetView.findViewById<RelativeLayout>(R.id.rel_inlinesemi)
        val inlineLayout = sheetView.findViewById<RelativeLayout>(R.id.rel_inline)

        val txtShoeType = sheetView.findViewById<TextView>(R.id.txt_shoetype)
        val txtQuad = sheetView.findViewById<TextView>(R.id.txt_quad)
        val txtInlineSemi = sheetView.findViewById<TextView>(R.id.txt_inlininesemi)
        val txtInline = sheetView.findViewById<TextView>(R.id.txt_inline)
        // create is used instead of show on the builder, so the dialog object can be passed to the
        // row listeners for dismissal.
        val alertDialog: AlertDialog = alertDialogBuilder.create()

        alertDialog.show()
        // The window is read after show, and its background is changed on the shown dialog.
        val window = alertDialog.window!!
        // A transparent window background leaves only the inflated layout visible.
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // These labels are the text the row listeners copy into the shoe field and SKSingleton, so
        // changing them changes the saved shoe name.
        txtShoeType.setText("Adjustable")
        txtQuad.setText("Quad")
        txtInlineSemi.setText("Inline Semi Professional")
        txtInline.setText("Inline Professional")

        // Row order maps to getShoeId indexes: Adjustable 0, Quad 1, Inline Semi 2, Inline 3.
        adjustLayout.setOnClickListener(SKProfileShoeAdjustClickListener(this, txtShoeType, alertDialog))
        quadLayout.setOnClickListener(SKProfileShoeQuadClickListener(this, txtQuad, alertDialog))
        inlineSemiLayout.setOnClickListener(SKProfileShoeInlineSemiClickListener(this, txtInlineSemi, alertDialog))
        inlineLayout.setOnClickListener(SKProfileShoeInlineClickListener(this, txtInline, alertDialog))
    }
}
