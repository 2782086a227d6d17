// Stand-in for the Paytm PG SDK (com.paytm.pgsdk), which no registry serves, so the app builds and
// runs on this project's host, Robolectric. It is a billing stand-in: it never takes a payment.
package com.paytm.pgsdk

/** An order: the request parameters (MID, ORDER_ID, TXN_AMOUNT, CHECKSUMHASH, ...). */
class PaytmOrder(val params: HashMap<String, String>)
