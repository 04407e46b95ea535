package o;

import android.content.Context;
import android.content.Intent;

import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.activity.NGEditorActivity;

/**
 * Fills the "prefNgEditCategory" category: one entry per NG list (word, name, ID, Be, thread
 * title), each opening NGEditorActivity for its type and showing how many items the list holds.
 * Existing children are reused by position, so repeated calls only refresh the counts.
 */
final class NgEditCategoryUpdater implements SettingsFragment.PreferenceHandler {
    private static final NgType[] TYPES = {NgType.WORD, NgType.NAME, NgType.ID, NgType.BE, NgType.THREAD};
    private static final int[] TITLES = {R.string.ng_word_title, R.string.ng_name_title, R.string.ng_id_title,
            R.string.ng_be_title, R.string.ng_thread_title};
    private SettingsFragment fragment;

    NgEditCategoryUpdater(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    public final void handle(Object obj) {
        androidx.preference.PreferenceCategory category = (androidx.preference.PreferenceCategory) obj;
        Context context = category.getContext();
        for (int i = 0; i < TYPES.length; i++) {
            androidx.preference.Preference preference;
            if (i < category.getPreferenceCount()) {
                preference = category.getPreference(i);
            } else {
                preference = new androidx.preference.Preference(context);
                preference.setPersistent(false);
                preference.setTitle(TITLES[i]);
                category.addPreference(preference);
            }
            Intent intent = new Intent(context, NGEditorActivity.class);
            intent.putExtra("ngType", TYPES[i].ordinal());
            preference.setIntent(intent);
            int count = MateApplication.getNgFilter(TYPES[i]).copyItems().size();
            preference.setSummary(context.getString(R.string.ng_count_fmt, count));
        }
    }
}
