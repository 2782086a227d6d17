package com.squareup.picasso

/**
 * The app's own helper: it lives in Picasso's package to reach the package-private memory cache.
 */
object PicassoTools {
    @JvmStatic fun clearcache(picasso: Picasso) {
        picasso.cache.clear()
    }
}
