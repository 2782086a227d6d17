// Stand-in for the Firebase Authentication SDK (com.google.firebase:firebase-auth), which no
// registry serves, so the app builds and runs on this project's host, Robolectric.
// The app only declares fields of these types, so only the types are here.
package com.google.firebase.auth

class FirebaseAuth private constructor() {

    interface AuthStateListener
}
