/*
 * Clears the WebView cache when the media-cache preference is clicked, then starts ClearCacheTask.
 * When that task reports back, it shows a "cleared" toast and asks the fragment to size the cache
 * again, and that refresh in turn restores the summary and reattaches a listener.
 */
package o;

import android.webkit.WebView;
import android.widget.Toast;
import jp.lorvavan.a2chMate.R;

final class CacheClearClickListener implements androidx.preference.Preference.OnPreferenceClickListener {
    final CacheClearTask task;

    CacheClearClickListener(CacheClearTask cacheClearTask) {
        this.task = cacheClearTask;
    }

    public final boolean onPreferenceClick(androidx.preference.Preference preference) {
        // The preference stays disabled while clearing runs, which blocks a second click. It is
        // enabled again only when CacheClearTask receives a non-null size after refreshCacheSize.
        preference.setEnabled(false);
        preference.setSummary(R.string.web_cache_clearing);
        // A temporary WebView is built only to reach clearCache(true), which also drops disk
        // files, and it is destroyed right after.
        WebView webView = new WebView(preference.getContext());
        webView.clearCache(true);
        webView.destroy();
        ClearCacheTask cacheTask = new ClearCacheTask(this.task.context, new TaskCallback() {
            public final void onResult(Object obj) {
                ToastHelper.showResToast(task.context, R.string.web_cache_cleared, Toast.LENGTH_SHORT);
                // refreshCacheSize disables the preference again and starts a fresh size count for
                // the same preference.
                task.fragment.refreshCacheSize(task.preference);
            }
        });

        cacheTask.startTask();

        // Returning false does not report the click as handled.
        return false;
    }
}
