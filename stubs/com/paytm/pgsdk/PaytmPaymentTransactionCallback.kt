// Stand-in for the Paytm PG SDK (com.paytm.pgsdk), which no registry serves, so the app builds and
// runs on this project's host, Robolectric. It is a billing stand-in: it never takes a payment.
package com.paytm.pgsdk

import android.os.Bundle

/** Told how a transaction ended. */
interface PaytmPaymentTransactionCallback {

    fun onTransactionResponse(bundle: Bundle)

    fun networkNotAvailable()

    fun clientAuthenticationFailed(inErrorMessage: String)

    fun onErrorLoadingWebPage(iniErrorCode: Int, inErrorMessage: String, inFailingUrl: String)

    fun onBackPressedCancelTransaction()

    fun onTransactionCancel(inErrorMessage: String, inResponse: Bundle)

    fun someUIErrorOccurred(inErrorMessage: String)
}
