/*
 * Checks shortcut key reassignment on HomeActivity. A key press reaches onKeyDown directly, and
 * the key list dialog is found among the activity's fragments. New key text typed into that dialog
 * is saved to the shortcutKey preference, and from then on it decides which key opens the list.
 */
package o;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import jp.lorvavan.a2chMate.Prefs;
import jp.lorvavan.a2chMate.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Shortcut keys: the help key opens the key list (ShortcutKeyDialog), where a key is assigned
 * anew and saved; the new key then runs the command and the old one no longer does.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortcutKeyDialogTest {

    private static HomeActivity home() {
        Application app = RuntimeEnvironment.getApplication();
        Prefs.prefs = null;
        Prefs.initPrefs(app);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("tos", 4).commit();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class)).setup().get();
        // the stored keys are read again (as on a new start)
        jp.lorvavan.a2chMate.shortcutkey.ShortcutLocation.parseHelp(Prefs.getStringPref(Prefs.shortcutKey), true);
        return home;
    }

    private static ShortcutKeyDialog press(HomeActivity home, int keyCode) {
        // The event goes straight to onKeyDown rather than through the window's dispatch. Idling
        // afterwards lets any dialog it shows be added.
        home.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            // A dialog being dismissed can still be among the fragments, and isRemoving keeps it
            // from counting as open. A null result means no list was shown.
            if (f instanceof ShortcutKeyDialog && f.isAdded() && !f.isRemoving()) {
                return (ShortcutKeyDialog) f;
            }
        }
        return null;
    }

    private static void save(ShortcutKeyDialog dialog, String keys) {
        // Each line after the section header names a command and then, after padding, its key.
        dialog.binding.editText.setText(keys);
        dialog.requireView().findViewById(jp.lorvavan.a2chMate.R.id.shortcut_key_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void reassignedHelpKeyOpensTheKeyList() {
        HomeActivity home = home();
        ShortcutKeyDialog dialog = press(home, KeyEvent.KEYCODE_H);
        assertNotNull(dialog);
        save(dialog, "[common]\nshortcutHelp   J\nfind           F\n");
        // The key text is stored exactly as it was typed.
        assertEquals("[common]\nshortcutHelp   J\nfind           F\n", Prefs.getStringPref(Prefs.shortcutKey));

        // Once the help command is bound to J, H no longer opens the list.
        assertNull(press(home, KeyEvent.KEYCODE_H));
        assertNotNull(press(home, KeyEvent.KEYCODE_J));
    }

    @Test
    public void unknownKeyNameBindsNothing() {
        HomeActivity home = home();
        save(press(home, KeyEvent.KEYCODE_H), "[common]\nshortcutHelp   nosuchkey\n");
        assertNull(press(home, KeyEvent.KEYCODE_H));
        // Neither the old key nor N, the name's first letter, opens the list, so the unknown name
        // bound nothing.
        assertNull(press(home, KeyEvent.KEYCODE_N));
    }
}
