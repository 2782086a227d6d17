// Stand-in for the Firebase Cloud Messaging SDK (com.google.firebase:firebase-messaging), which no
// registry serves, so the app builds and runs on this project's host, Robolectric.
package com.google.firebase.messaging

/**
 * A message as Firebase hands it to FirebaseMessagingService.onMessageReceived: the sender's
 * address, the data payload, and the notification payload if the message carries one.
 */
class RemoteMessage(
        val from: String?,
        val data: Map<String, String>,
        val notification: Notification? = null) {

    /** The notification payload of a message. */
    class Notification(val body: String?)
}
