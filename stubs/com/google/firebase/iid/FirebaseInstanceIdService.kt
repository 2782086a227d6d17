// Stand-in for the Firebase Instance ID SDK (com.google.firebase:firebase-iid), which no registry
// serves, so the app builds and runs on this project's host, Robolectric.
package com.google.firebase.iid

import android.app.Service
import android.content.Intent
import android.os.IBinder

/** A service told when this install's token changes; subclasses override onTokenRefresh. */
open class FirebaseInstanceIdService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    open fun onTokenRefresh() {
    }
}
