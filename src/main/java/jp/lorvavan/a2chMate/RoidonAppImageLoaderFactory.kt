/*
 * Builds the app's image loader from the context's default loader setup, adding a disk cache in
 * the app cache directory capped at 10 MiB.
 */
package jp.lorvavan.a2chMate

import android.content.Context

import java.io.File

import o.BaseLoader
import o.DiskCacheConfig
import o.ImageLoader
import o.ImageLoaderHolder

class RoidonAppImageLoaderFactory internal constructor(private val context: Context) : BaseLoader() {
    override fun load(): ImageLoader {
        // The `!!` throws if the application instance has not been set yet.
        val app = RoidonApp.getInstance()!!
        // キャッシュが肥大化しすぎないようにする
        return ImageLoader(ImageLoaderHolder.forContext(context).build().also {
            val dir = File(app.cacheDir, "cache3")
            // The limit is 10 * 1024 * 1024 = 10,485,760 bytes.
            it.diskCache = DiskCacheConfig(dir, 10 * 1024 * 1024L)
        })
    }
}
