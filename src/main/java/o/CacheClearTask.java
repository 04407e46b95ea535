package o;

import android.content.Context;
import jp.lorvavan.a2chMate.R;

final class CacheClearTask extends TaskCallback {
    final Context context;
    final SettingsFragment fragment;
    final androidx.preference.Preference preference;

    CacheClearTask(SettingsFragment settingsFragment, Context context2, androidx.preference.Preference preference2) {
        this.fragment = settingsFragment;
        this.context = context2;
        this.preference = preference2;
    }

    @Override
    public final void onResult(Object obj) {
        // The size in bytes becomes MiB: 5,242,880 bytes gives 5.0. A null result leaves the
        // preference as refreshCacheSize set it, with no click listener added.
        Long l = (Long) obj;
        if (l != null) {
            long longValue = l.longValue();
            CharSequence string = this.context.getString(R.string.web_cache_size_fmt, Float.valueOf(((float) longValue) / 1024.0f / 1024.0f));
            preference.setSummary(string);
            preference.setEnabled(true);
            preference.setOnPreferenceClickListener(new CacheClearClickListener(this));
        }
    }
}
