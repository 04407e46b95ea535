/*
 * Shows the cache directory's size on a preference and turns that preference into a button that
 * clears the media cache. load measures the directory on the IO dispatcher, writes the size in
 * megabytes to the summary, enables the preference and installs a click listener. That listener
 * calls clearMediaCache, which disables the clicked preference, clears the AppWebView cache, then
 * clears MediaCache on IO inside the fragment's lifecycleScope and asks the fragment to refresh
 * the size display.
 */
package jp.lorvavan.a2chMate.ui.setting

import android.content.Context
import androidx.lifecycle.lifecycleScope
import androidx.preference.Preference
import jp.lorvavan.a2chMate.R
import jp.lorvavan.a2chMate.RoidonApp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import o.AppWebView
import o.DirectorySize
import o.MediaCache
import o.ToastHelper as Toasts

class MediaCacheLoader internal constructor(
    private val context: Context,
    private val mediaCache: Preference,
    private val fragment: SettingPageFragment,
) {
    companion object {
        fun clearMediaCache(
            fragment: SettingPageFragment,
            context: Context,
            mediaCache: Preference,
            newPref: Preference
        ): Boolean {
            // Disabled while clearing; within this method only the failure path re-enables it.
            newPref.setEnabled(false)
            newPref.setSummary(R.string.cleanup_media_cache)

            // to clear webview cache
            AppWebView(newPref.getContext()).apply {
                clearCache(true)
                destroy()
            }

            // The coroutine is tied to the fragment's lifecycle and is cancelled if the fragment
            // is destroyed; this method returns before clearing finishes.
            fragment.lifecycleScope.launch {
                try {
                    withContext(Dispatchers.IO) {
                        MediaCache.getInstance(context).clear()
                    }
                    // After withContext the coroutine is back on lifecycleScope's main dispatcher,
                    // so the toast and refresh run on the main thread.
                    Toasts.show(context, R.string.cleanup_media_cache_completed, 0)
                    fragment.refreshMediaCache(mediaCache)
                } catch (e: Exception) {
                    // A failure undoes the earlier setEnabled(false) call and shows the error string.
                    newPref.setEnabled(true)
                    newPref.setSummary(R.string.cannot_clear_webpagecache)
                }
            }

            // Returning false from a preference click listener reports the click as not handled,
            // so the default handling still runs.
            return false
        }
    }

    suspend fun load() {
        try {
            // size in megabytes
            val totalSizeMb = withContext(Dispatchers.IO) { DirectorySize.calculate(RoidonApp.getLayoutValue().cacheDir) } / 1024f / 1024f
            // The preference calls after withContext run on the caller's dispatcher, so load must
            // be called from the main thread.
            mediaCache.setSummary(context.getString(R.string.preference_is_cached, totalSizeMb))
            mediaCache.setEnabled(true)
            mediaCache.setOnPreferenceClickListener { newPref ->
                clearMediaCache(fragment, context, mediaCache, newPref)
            }
        } catch (e: Exception) {
            // On failure the preference is enabled but this call installs no click listener.
            mediaCache.setSummary(R.string.cannot_clear_webpagecache)
            mediaCache.setEnabled(true)
        }
    }
}
