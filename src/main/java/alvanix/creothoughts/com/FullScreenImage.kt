package alvanix.creothoughts.com

import android.os.Bundle
import android.support.v7.app.AppCompatActivity

/**
 * Shows SKProfileImage full screen, with this intent's extras ("BitmapImage") as its arguments.
 */
class FullScreenImage : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            val fragment = SKProfileImage()
            fragment.arguments = intent.extras
            supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commit()
        }
    }
}
