// Stand-in for the Paytm PG SDK (com.paytm.pgsdk), which no registry serves, so the app builds and
// runs on this project's host, Robolectric. It is a billing stand-in: it never takes a payment.
package com.paytm.pgsdk

/** The SDK's logger; it writes to android.util.Log. */
object Log {

    fun d(tag: String, msg: String) {
        android.util.Log.d(tag, msg)
    }

    fun e(tag: String, msg: String) {
        android.util.Log.e(tag, msg)
    }
}
