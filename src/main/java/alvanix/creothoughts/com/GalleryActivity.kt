package alvanix.creothoughts.com

import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.support.v7.app.AppCompatActivity

/**
 * Lets the user pick a picture from the gallery and returns its content Uri in the extra "image".
 */
class GalleryActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            startActivityForResult(Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == RESULT_OK && data?.data != null) {
            setResult(RESULT_OK, Intent().putExtra("image", data.data))
        } else {
            setResult(RESULT_CANCELED)
        }
        finish()
    }
}
