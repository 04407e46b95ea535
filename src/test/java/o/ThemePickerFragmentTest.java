/*
 * Drives the home screen's theme command end to end. With the terms accepted and ColorTheme2 in
 * force, it opens the picker fragment tagged "theme" and checks its list against ThemeManager's
 * themes. It then picks row 1 and checks that the stored theme name, the application's theme style
 * and the picker's closing all follow the pick.
 */
package o;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import androidx.preference.PreferenceManager;

import jp.lorvavan.a2chMate.Prefs;
import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The theme command (MenuDispatch's theme id) lists the built-in themes; a pick becomes the app's theme. */
@RunWith(RobolectricTestRunner.class)
public class ThemePickerFragmentTest {

    @Test
    public void builtInThemePickedIsTheAppsTheme() {
        Application app = RuntimeEnvironment.getApplication();
        // Clearing the static Prefs.prefs first makes initPrefs bind to this test's application
        // rather than to one left over from an earlier test.
        Prefs.prefs = null;
        Prefs.initPrefs(app);
        // "tos" set to 4 is the value LauncherWalk.start writes to accept the terms, so the home
        // opens past them.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("tos", 4).commit();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class)).setup().get();
        assertTrue(MateApplication.from(app).getThemeStyle() instanceof ColorTheme2);

        shadowOf(home).clickMenuItem(R.id.restoreSubBoardDialog);
        shadowOf(Looper.getMainLooper()).idle();
        ThemePickerFragment picker = (ThemePickerFragment) home.getSupportFragmentManager().findFragmentByTag("theme");
        ListView list = picker.requireView().findViewById(R.id.list);
        assertEquals(ThemeManager.getThemes().size(), list.getCount());
        assertEquals("夜", list.getItemAtPosition(1));
        // Position 1 and id 1 are the row just checked as 夜; the view argument is passed as null.
        list.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("night", Prefs.getStringPref(Prefs.themeName));
        assertTrue(MateApplication.from(app).getThemeStyle() instanceof DarkColorTheme);
        // Any of three states counts as closed: the fragment being removed, having no dialog, or
        // its dialog no longer showing.
        assertTrue(picker.isRemoving() || picker.getDialog() == null || !picker.getDialog().isShowing());
    }
}
