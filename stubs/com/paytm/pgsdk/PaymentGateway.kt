// Stand-in for the Paytm PG SDK (com.paytm.pgsdk), which no registry serves, so the app builds and
// runs on this project's host, Robolectric. It is a billing stand-in: it never takes a payment.
package com.paytm.pgsdk

import android.os.Bundle

/**
 * Where PaytmPGService sends an order (its request parameters); the answer is the transaction
 * response (STATUS, ORDERID, TXNAMOUNT, RESPMSG, ...). PaytmPGService.gateway holds the one in use.
 */
fun interface PaymentGateway {

    fun pay(order: Map<String, String>): Bundle
}

/** The default gateway: no payment is made, so every transaction fails unpaid. */
object UnpaidGateway : PaymentGateway {

    override fun pay(order: Map<String, String>): Bundle {
        val response = Bundle()
        response.putString("STATUS", "TXN_FAILURE")
        response.putString("ORDERID", order["ORDER_ID"])
        response.putString("TXNAMOUNT", order["TXN_AMOUNT"])
        response.putString("RESPMSG", "Payment not made: this build takes no payments")
        return response
    }
}
