package alvanix.creothoughts.com

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.LruCache
import java.io.IOException
import java.net.URL

/**
 * Process-wide bitmap cache keyed by URL, filled by background downloads and read without
 * blocking.
 */
public object SKDownloadManagerSingleton {

    private var mMemoryCache: LruCache<String, Bitmap>? = null

    init {
        println("init complete")
        val maxMemory = (Runtime.getRuntime().maxMemory() / 1024).toInt()
        // The cache holds one eighth of the max heap in kilobytes: a 64 MB heap gives 65536 KB, so
        // 8192 KB of bitmaps.
        val cacheSize = maxMemory / 8

        mMemoryCache = object : LruCache<String, Bitmap>(cacheSize) {

            override fun sizeOf(key: String, bitmap: Bitmap): Int {
                // Measured in kilobytes to match the unit of cacheSize.
                return bitmap.byteCount / 1024
            }
        }
    }

    fun addBitmapToMemoryCache(key: String, bitmap: Bitmap) {
        // An existing entry for the key is kept, not replaced.
        if (getBitmapFromMemCache(key) == null) {
            mMemoryCache?.put(key, bitmap)
        }
    }

    fun getBitmapFromMemCache(key: String): Bitmap? {

        return mMemoryCache?.get(key)
    }

    fun downloadImage(url: String) {
        // Fire-and-forget: imageFor returns null until this thread has stored the bitmap;
        // undecodable data is not cached, and only IOException is caught.
        Thread {
            try {
                val bitmap = URL(url).openStream().use { BitmapFactory.decodeStream(it) }
                if (bitmap != null) {
                    addBitmapToMemoryCache(url, bitmap)
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }.start()
    }

    fun imageFor(url: String): Bitmap? {

        var bitmapImage: Bitmap? = getBitmapFromMemCache(url)



        return bitmapImage

    }

    fun removeImageAt(url: String) {
        mMemoryCache?.remove(url)
    }
}
