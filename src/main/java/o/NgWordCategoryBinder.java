/*
 * Fills an NG settings category with one row per NG type. Each row shows that type's current item
 * count and opens the NG editor for that type.
 */
package o;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;

import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.activity.NGEditorActivity;

public final class NgWordCategoryBinder implements SettingsFragment.PreferenceHandler<Object> {
    private SettingsFragment fragment;

    public NgWordCategoryBinder(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    @Override
    public final void handle(Object obj) {
        Fragment fragment = this.fragment;
        PreferenceCategory preferenceCategory = (PreferenceCategory) obj;
        Context context = fragment.requireContext();
        MateApplication.from(context);
        // Rows are added only to an empty category, so binding the same screen again does not
        // duplicate them. A null category is skipped.
        if (preferenceCategory != null && preferenceCategory.getPreferenceCount() == 0) {
            // types and titles are parallel arrays, and the loop bound of 5 must stay equal to
            // both lengths.
            NgType[] types = {NgType.WORD, NgType.NAME, NgType.ID, NgType.BE, NgType.THREAD};
            int[] titles = {R.string.ng_word_title, R.string.ng_name_title, R.string.ng_id_title, R.string.ng_be_title, R.string.ng_thread_title};
            for (int i = 0; i < 5; i++) {
                Preference preference = new Preference(context);
                preference.setTitle(titles[i]);
                // The count is the size of a copy of the filter's items. For example, three NG
                // words give a summary formatted with 3.
                preference.setSummary(fragment.getString(R.string.ng_count_fmt, Integer.valueOf(MateApplication.getNgFilter(types[i]).copyItems().size())));
                Intent intent = new Intent(context, NGEditorActivity.class);
                // The type is sent as its enum position, so reordering the NgType constants
                // changes the value passed.
                intent.putExtra("ngType", types[i].ordinal());
                preference.setIntent(intent);
                preferenceCategory.addPreference(preference);
            }
        }
    }
}
