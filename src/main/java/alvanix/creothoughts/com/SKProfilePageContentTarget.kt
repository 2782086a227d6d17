/*
 * Picasso target for the profile picture. When a bitmap arrives it is shown in profile_imageview,
 * stored on the fragment as base64, and getImage is called; failure and preparation callbacks do
 * nothing.
 */
package alvanix.creothoughts.com

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView

import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

class SKProfilePageContentTarget(private val fragment: SKProfileFragment): Target {
    override public fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
        // The null-safe lookup skips all work when the fragment has no view, so requireView below
        // finds one.
        if(fragment.view?.findViewById<ImageView>(R.id.profile_imageview) != null ) {
            val skProfileImage = fragment.requireView().findViewById<ImageView>(R.id.profile_imageview)
            skProfileImage.setImageBitmap(bitmap)
            fragment.setBaseImage(fragment.encodeTobase64(bitmap!!))
            fragment.getImage()
        }
    }

    public override fun onBitmapFailed(errorDrawable: Drawable?) {
    }

    override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
    }
}
