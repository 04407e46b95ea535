package jp.lorvavan.a2chMate.ui.setting.preference.longng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jp.lorvavan.a2chMate.Prefs;
import jp.lorvavan.a2chMate.R;
import o.SettingsFragment;

/**
 * The NG page's long-post row is the first commit's LongNgPreference: its summary gives the
 * thresholds it reads, and checking it turns on the flag the reader's filter reads (Prefs.longNg).
 */
@RunWith(RobolectricTestRunner.class)
public class LongNgPreferenceTest {

    @Test
    public void rowShowsThresholdsAndTurnsTheFilterOn() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Prefs.prefs = null;
        Prefs.initPrefs(activity.getApplication());
        // The row reads the thresholds through prefs.Prefs, bound once a process: bind this app's.
        jp.lorvavan.a2chMate.prefs.Prefs.INSTANCE.setPrefs(PreferenceManager.getDefaultSharedPreferences(activity));
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("longNgCharThreshold", 800).commit();
        SettingsFragment page = SettingsFragment.newInstance(R.xml.prefs_ng);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        LongNgPreference row = page.findPreference("longNg");

        assertEquals(activity.getString(R.string.pref_long_ng_summary, 800, 20, 15), row.getSummary().toString());
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Prefs.getBooleanPref(Prefs.longNg));
    }
}
