package alvanix.creothoughts.com

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.ImageView
import com.squareup.picasso.Picasso

/**
 * Shows the message picture at the URL in the extra "MessageImage" full size.
 */
class FullMessageImage : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fullmessageimage)
        Picasso.with(this).load(intent.getStringExtra("MessageImage")).into(findViewById<ImageView>(R.id.full_message_image))
    }
}
