// Stand-in for the Paytm PG SDK (com.paytm.pgsdk), which no registry serves, so the app builds and
// runs on this project's host, Robolectric. It is a billing stand-in: it never takes a payment.
package com.paytm.pgsdk

/** A client certificate; the app passes none. */
class PaytmClientCertificate
