/*
 * Tests settings pages by loading a preference XML into SettingsFragment inside a bare
 * FragmentActivity and clicking its preferences. The dialog each click opens is looked up under
 * the tag "dialog" in the page's child fragment manager after the main looper is drained. Results
 * are read back from the default SharedPreferences. The three cases are a list choice stored as an
 * int, a password stored as a string with a masked summary, and an unmatched stored value left as
 * it was.
 */
package jp.lorvavan.a2chMate.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;

import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.ui.setting.preference.intlist.IntListPreference;
import jp.lorvavan.a2chMate.ui.setting.preference.myedittext.MyEditTextPreference;
import o.SettingsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Settings pages (res/xml/prefs_*.xml) with the app's own preference types and dialogs, hosted in
 * o.SettingsFragment as SettingActivity hosts it: a choice is stored with the type its reader uses.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsPagesTest {

    private static SettingsFragment open(int xml) {
        // commitNow attaches the page synchronously, so findPreference works as soon as open
        // returns.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SettingsFragment page = SettingsFragment.newInstance(xml);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return page;
    }

    private static DialogFragment click(SettingsFragment page, String key) {
        page.findPreference(key).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when the click opened no dialog; callers either assert on it or fail
        // dereferencing it.
        return (DialogFragment) page.getChildFragmentManager().findFragmentByTag("dialog");
    }

    private static SharedPreferences prefs(SettingsFragment page) {
        return PreferenceManager.getDefaultSharedPreferences(page.requireContext());
    }

    @Test
    public void checkIntervalChoiceIsStoredAsInt() {
        SettingsFragment page = open(R.xml.prefs_check);
        // The page's default is stored on first load.
        assertEquals(0, prefs(page).getInt("reloadBookmarkInterval", -1));

        DialogFragment dialog = click(page, "reloadBookmarkInterval");
        ListView list = dialog.requireView().findViewById(R.id.list);
        assertEquals(5, list.getCount());
        // Row at position 2, the third of the five, is the 30-minute entry; the looper is drained
        // so the choice is saved.
        list.performItemClick(null, 2, 2);
        shadowOf(Looper.getMainLooper()).idle();

        // AutoCheckScheduler reads it with Prefs.getInt: minutes.
        assertEquals(30, prefs(page).getInt("reloadBookmarkInterval", -1));
        IntListPreference pref = page.findPreference("reloadBookmarkInterval");
        assertEquals("30分", pref.getSummary().toString());
        // Choosing a row closes the dialog as well as storing the value.
        assertNull(page.getChildFragmentManager().findFragmentByTag("dialog"));
    }

    @Test
    public void passwordIsStoredAndNeverShown() {
        SettingsFragment page = open(R.xml.prefs_account);
        MyEditTextPreference pass = page.findPreference("be1Pass");
        // An empty password shows no summary.
        assertNull(pass.getSummary());

        DialogFragment dialog = click(page, "be1Pass");
        EditText field = dialog.requireView().findViewById(R.id.inputField);
        // The looper is drained after OK so the stored value and the summary are both up to date.
        field.setText("secret");
        ((Button) dialog.requireView().findViewById(R.id.ok)).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("secret", prefs(page).getString("be1Pass", null));
        // The mask does not follow the password's length here: six characters give five marks.
        assertEquals("●●●●●", pass.getSummary().toString());
    }

    @Test
    public void unknownStoredChoiceChecksFirstRowAndStoresNothing() {
        // commit writes synchronously, so the page sees "9" when it loads just after.
        PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication())
                .edit().putString("imageViewerScreenOrientation", "9").commit();
        SettingsFragment page = open(R.xml.prefs_image);

        DialogFragment dialog = click(page, "imageViewerScreenOrientation");
        assertNotNull(dialog);
        ListView list = dialog.requireView().findViewById(R.id.list);
        // A stored value matching no entry leaves the first row checked and the rest unchecked.
        assertTrue(list.isItemChecked(0));
        assertFalse(list.isItemChecked(1));
        // Opening the dialog does not overwrite the unmatched stored value.
        assertEquals("9", prefs(page).getString("imageViewerScreenOrientation", null));
    }
}
