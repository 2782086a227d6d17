/*
 * Takes a photo with the device camera and returns a square crop of it to the calling activity.
 * onCreate launches the camera. On success, onActivityResult keeps the thumbnail in photo and
 * checks the write-storage permission. Once that permission is held, or granted later through
 * onRequestPermissionsResult, performCrop saves the photo to MediaStore, resolves its file path
 * and opens the crop action. The crop result is saved again, set as the activity result together
 * with the bitmap, and the activity finishes. Because performCrop reads photo, the camera result
 * must arrive before the crop can start.
 */
package alvanix.creothoughts.com

import android.Manifest
import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.support.design.widget.BottomSheetDialog
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v4.content.FileProvider
import android.support.v7.app.AppCompatActivity
import android.widget.Toast

import java.io.ByteArrayOutputStream
import java.io.File

class ShowCamera : AppCompatActivity(){

    private var picUri: Uri? = null
    internal var mBottomSheetDialog: BottomSheetDialog? = null

    //capture and crop codes
    internal val CAMERA_CAPTURE = 1
    /**
     * These request codes let onActivityResult tell the camera reply (1) apart from the crop reply
     * (2).
     */
    internal val CROP_PIC = 2
    /**
     * Holds the camera thumbnail. performCrop reads it, and the crop result falls back to it when
     * the crop screen returns no bitmap.
     */
    var photo: Bitmap? = null//for camera

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        try {
            //start the camera
            val captureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            // If no camera app can handle the intent, only a toast is shown, and the activity
            // stays open with no result set.
            startActivityForResult(captureIntent, CAMERA_CAPTURE)
        } catch (anfe: ActivityNotFoundException) {
            val toast = Toast.makeText(this, "This device doesn't support the crop action!", Toast.LENGTH_SHORT)
            toast.show()
        }

    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A non-OK result from either request finishes the activity without calling setResult, so
        // the caller receives a cancellation.
        if (resultCode == RESULT_OK) {
            if (requestCode == CAMERA_CAPTURE) {
                try {
                    // With no output Uri given, the camera returns a small bitmap in the "data"
                    // extra. If that extra is missing, casting null to Bitmap throws, and the
                    // catch below shows a toast instead of cropping.
                    photo = data?.extras?.get("data") as Bitmap;//Get camera image
                    setupInternalReadStoragePermissions()
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    val toast = Toast.makeText(this, "This device doesn't support the crop action!" + ex.message, Toast.LENGTH_SHORT)
                    toast.show()
                }

            } else if (requestCode == CROP_PIC) {
                var extras = data?.extras
                // A crop screen that hands back no picture leaves the camera's own.
                var thePic = extras?.getParcelable<Bitmap>("data") ?: photo
                var bundle = Bundle()
                bundle.putParcelable("data", thePic)

                var intent = Intent()
                intent.putExtras(bundle)
                // Saving the chosen bitmap to MediaStore gives the caller a content Uri as well as
                // the bitmap. Each completed crop therefore adds a second image, after the one
                // performCrop saved.
                intent.data = getImageUri(this, thePic!!)
                setResult(resultCode, intent)
                finish()
            }
        } else {
            finish()
        }


    }

    private fun getCameraimage(thePic: Bitmap?) {
        val b = Bundle()
        b.putParcelable("BitmapImage", thePic)
        var profilefragment = SKProfileFragment()
        profilefragment.arguments = b

    }

    private fun performCrop() {
        try {

            // If photo is null, this cast throws, and the catch at the end of the method shows the
            // toast.
            val imageUri = getImageUri(applicationContext, photo as Bitmap)

            var filePathColumn = arrayOf<String?>(MediaStore.Images.Media.DATA)
            // Queries the DATA column of the newly inserted image to get its file path, which
            // FileProvider then wraps in a shareable content Uri. If that path lies outside the
            // provider's configured roots, getUriForFile throws and the toast is shown.
            val cursor = contentResolver.query(imageUri, filePathColumn, null, null, null)
            cursor.moveToFirst()
            // The finally block closes the cursor even when the column lookup or read throws.
            var fileName: String = try { cursor.getString(cursor.getColumnIndex(filePathColumn[0])) } finally { cursor.close() }
            //call the standard crop action intent (the user device may not support it)
            val cropIntent = Intent("com.android.camera.action.CROP")
            //indicate image type and Uri
            val cropUri = FileProvider.getUriForFile(this, "android3.maxtingapp.provider", File(fileName))
            // The crop app reads and writes through the content Uri, so it needs an explicit grant
            // as well as the flags on the intent.
            grantUriPermission("com.android.camera", cropUri, Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            cropIntent.setDataAndType(cropUri, "image/*")
            //set crop properties
            cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            cropIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            cropIntent.putExtra("crop", "true")
            //indicate aspect of desired crop
            cropIntent.putExtra("aspectX", 1)
            cropIntent.putExtra("aspectY", 1)
            //indicate output X and Y
            cropIntent.putExtra("outputX", 280)
            cropIntent.putExtra("outputY", 280)
            //scale and retrieve data on return
            cropIntent.putExtra("scale", true)
            cropIntent.putExtra("return-data", true)
            //start the activity - we handle returning in onActivityResult
            startActivityForResult(cropIntent, CROP_PIC)
        } catch (ex: Exception) {
            val toast = Toast.makeText(this, "This device doesn't support the crop action!" + ex.message, Toast.LENGTH_SHORT)
            toast.show()
        }

    }

    fun getImageUri(inContext: Context, inImage: Bitmap): Uri {
        val bytes = ByteArrayOutputStream()
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes)
        // insertImage writes the bitmap into shared MediaStore images and returns its content Uri
        // as a string, which is parsed into a Uri here.
        val path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null)
        return Uri.parse(path)
    }

    @SuppressLint("LongLogTag")
    fun setupInternalReadStoragePermissions() {
        // The write permission is needed before performCrop, because saving the photo to
        // MediaStore writes to shared storage. When the permission is missing, the crop waits for
        // the permission callback.
        val status: Int = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        if (status != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    IMAGE_REQUEST_CODE)

        } else {
            performCrop()
        }

    }

    @SuppressLint("LongLogTag")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == IMAGE_REQUEST_CODE) {
            // If the grant results are empty, as when the request is interrupted, or the
            // permission is denied, no crop starts and the activity stays open.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                performCrop()
            }
        }

    }

    val isBarHiddedn: Boolean
        get() = false

    val isBackButtonHidden: Boolean
        get() = true
}
