/*
 * Checks the font preference end to end. A file placed in the app's font folder appears in the
 * picker, and picking it stores its file name under "fontPath". Prefs then reports a typeface
 * loaded from it. The test opens the "画面" settings page in a bare activity, clicks the preference,
 * and clicks the row whose FontItem has the file's name in the ListView of the dialog tagged
 * "dialog".
 */
package o;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.nio.file.Files;

import jp.lorvavan.a2chMate.Prefs;
import jp.lorvavan.a2chMate.R;
import testsupport.SettingsMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The screen page's font setting: a font file in the app's font folder is picked, and the app's text face loads it. */
@RunWith(RobolectricTestRunner.class)
public class FontSelectDialogTest {

    @Test
    public void pickedFontFileIsTheAppsTextFace() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Resets Prefs so initPrefs reads the defaults of this test's application.
        Prefs.prefs = null;
        Prefs.initPrefs(app);
        File font = new File(MateApplication.getCommonHolder().getFontDir(), "myfont.ttf");
        // The file's few bytes are only content. The test checks that the name is listed and
        // stored and that fontPathLoaded is set afterwards.
        Files.write(font.toPath(), new byte[]{0, 1, 0, 0});

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SettingsFragment page = SettingsMenu.openPage(activity, "画面");
        page.findPreference("fontPath").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) page.getChildFragmentManager().findFragmentByTag("dialog");
        assertNotNull(dialog);
        ListView fonts = findList(dialog.requireView());
        // Stays -1 when no row matches, which fails the check below; if names repeated, the last
        // match would win.
        int row = -1;
        for (int i = 0; i < fonts.getCount(); i++) {
            if ("myfont.ttf".equals(((FontSelectDialog.FontItem) fonts.getItemAtPosition(i)).fileName)) {
                row = i;
            }
        }
        assertTrue(row >= 0);
        // The row index is passed as both position and id.
        fonts.performItemClick(null, row, row);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("myfont.ttf", Prefs.prefs.getString("fontPath", ""));
        // The returned typeface is ignored; only the fontPathLoaded flag is asserted.
        Prefs.getFontPathTypeface();
        assertTrue(Prefs.fontPathLoaded);
    }

    /**
     * Depth-first search in child order for the first ListView, or null.
     */
    private static ListView findList(android.view.View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
