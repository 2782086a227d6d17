// Stand-in for the Paytm PG SDK (com.paytm.pgsdk), which no registry serves, so the app builds and
// runs on this project's host, Robolectric. It is a billing stand-in: it never takes a payment.
package com.paytm.pgsdk

import android.content.Context
import android.os.Handler

/** Runs a payment for an order and tells the callback how it ended. */
class PaytmPGService private constructor() {

    private var order: PaytmOrder? = null

    fun initialize(order: PaytmOrder, certificate: PaytmClientCertificate?) {
        this.order = order
    }

    /** Sends the order to the gateway; the callback gets its response later, on the main thread. */
    fun startPaymentTransaction(context: Context, hideHeader: Boolean, sendAllChecksumResponseParamsToPG: Boolean,
                                callback: PaytmPaymentTransactionCallback) {
        val params = HashMap(checkNotNull(order) { "initialize the service with an order first" }.params)
        Handler(context.mainLooper).post {
            callback.onTransactionResponse(gateway.pay(params))
        }
    }

    companion object {

        /** The gateway every transaction goes to: UnpaidGateway, which fails them all. Only tests replace it. */
        var gateway: PaymentGateway = UnpaidGateway

        fun getProductionService(): PaytmPGService = PaytmPGService()
    }
}
