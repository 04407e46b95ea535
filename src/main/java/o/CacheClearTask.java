/*
 * Receives the byte count from the size task started by SettingsFragment.refreshCacheSize. It
 * writes that count into the summary in megabytes, enables the preference again and attaches the
 * click listener that clears the cache.
 */
package o;

import android.content.Context;
import jp.lorvavan.a2chMate.R;

final class CacheClearTask extends TaskCallback {
    final Context context;
    final SettingsFragment fragment;
    final androidx.preference.Preference preference;

    CacheClearTask(SettingsFragment settingsFragment, Context context, androidx.preference.Preference preference) {
        this.fragment = settingsFragment;
        this.context = context;
        this.preference = preference;
    }

    @Override
    public final void onResult(Object result) {
        Long bytes = (Long) result;
        // A null result leaves the preference disabled with its "calculating" summary.
        if (bytes != null) {
            long byteCount = bytes.longValue();
            // The byte count is divided by 1024 twice to give megabytes; for example, 5,242,880
            // bytes becomes 5.0.
            CharSequence summary = this.context.getString(R.string.web_cache_size_fmt, Float.valueOf(((float) byteCount) / 1024.0f / 1024.0f));
            preference.setSummary(summary);
            preference.setEnabled(true);
            preference.setOnPreferenceClickListener(new CacheClearClickListener(this));
        }
    }
}
