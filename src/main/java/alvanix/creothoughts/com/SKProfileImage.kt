/*
 * Fragment that shows a Bitmap passed in its arguments in a full-size ImageView with the bar
 * hidden. onViewCreated binds the view, hides the keyboard, loads the bitmap, then sets the layout
 * from isImageFitToScreen. requestJSON hands that same ImageView to the base class under
 * keyProfilePicture.
 */
package alvanix.creothoughts.com

import android.graphics.Bitmap
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

class SKProfileImage : SKBaseFragment(){

    var imgDisplay: ImageView? = null
    /**
     * Starts false, so the first pass through onViewCreated takes the full-screen branch and flips
     * it to true.
     */
    var isImageFitToScreen: Boolean = false
    var bmp: Bitmap? = null

    override fun screenTitle(): String {
        return screenProfileImage}

    override fun pageType(): String {
        return pageProfileImage
    }

    override fun isBackButtonHidden(): Boolean {
        return true
    }

    override fun layoutName(): Int{
        return R.layout.fullsizeimage
    }

    override fun isBarHiddedn() : Boolean {
        return true
    }

    override fun requestJSON(): HashMap<String, Any>? {
        var inputs = HashMap<String, Any>()
        // Puts the ImageView object itself, not image data, into the map; view!! requires the
        // fragment's view to exist already.
        inputs[keyProfilePicture] = view!!.findViewById<ImageView>(R.id.profile_imageview)
        return inputs
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        imgDisplay = view.findViewById(R.id.profile_imageview)
        homeActivity?.hideKeyBoard()
        isProceed()
        // Precondition: arguments must hold a Bitmap under "BitmapImage"; the !! and the non-null
        // cast throw if either is missing.
        bmp = arguments!!.getParcelable<Parcelable>("BitmapImage") as Bitmap
        if(bmp!=null) {
            imgDisplay?.setImageBitmap(bmp)
        }
        // toggle between wrap-content and full-screen display
        if(isImageFitToScreen) {
            isImageFitToScreen = false
            imgDisplay!!.layoutParams = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
            imgDisplay!!.adjustViewBounds = true
        }
        else {
            isImageFitToScreen = true
            imgDisplay!!.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
            imgDisplay!!.scaleType = ImageView.ScaleType.FIT_CENTER
        }
    }
}
