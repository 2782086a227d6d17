// Stand-in for the Firebase Cloud Messaging SDK (com.google.firebase:firebase-messaging), which no
// registry serves, so the app builds and runs on this project's host, Robolectric.
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.IBinder

/** A service handed each incoming message; subclasses override onMessageReceived. */
open class FirebaseMessagingService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    open fun onMessageReceived(remoteMessage: RemoteMessage?) {
    }
}
