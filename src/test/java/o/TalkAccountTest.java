/*
 * Opens the Talk account dialog from the BBS site menu, fills its two fields with padded text and
 * confirms. It then checks that the ID and password are stored trimmed in the default preferences
 * and shown again when the dialog reopens.
 */
package o;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceManager;

import testsupport.BbsSettingsPage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 25: the Talk site's menu (BBS settings page -> "Talk") opens "Talkアカウント設定", which keeps
 * the login ID and password, trimmed (the Talk sign-in itself is not in the first commit).
 */
@RunWith(RobolectricTestRunner.class)
public class TalkAccountTest {

    private static AlertDialog openTalkAccount() {
        BoardMenuDialog menu = BbsSettingsPage.openSiteMenu("Talk (Talk)");
        BbsSettingsPage.find(menu.requireView(), TextView.class, "Talkアカウント設定").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The account dialog is a child of the site menu's fragment manager, under the tag
        // talkDialog.
        DialogFragment account = (DialogFragment) menu.getChildFragmentManager().findFragmentByTag("talkDialog");
        assertNotNull(account);
        return (AlertDialog) account.getDialog();
    }

    @Test
    public void accountIsKeptTrimmed() {
        AlertDialog dialog = openTalkAccount();
        // The first EditText's parent is the form: child 0 takes the login ID and child 1 the
        // password.
        ViewGroup form = (ViewGroup) BbsSettingsPage.find(dialog.getWindow().getDecorView(), EditText.class, null).getParent();
        ((EditText) form.getChildAt(0)).setText(" talk-user ");
        ((EditText) form.getChildAt(1)).setText("talk-pass ");
        // The positive button saves, and idling runs whatever it posts before the preferences are
        // read.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        assertEquals("talk-user", prefs.getString("talkLogin", null));
        assertEquals("talk-pass", prefs.getString("talkPassword", null));
        // Opened again, the form shows the kept account.
        form = (ViewGroup) BbsSettingsPage.find(openTalkAccount().getWindow().getDecorView(), EditText.class, null).getParent();
        // A second dialog is opened instead of reusing the first, so this field shows the value
        // read back from storage.
        assertEquals("talk-user", ((EditText) form.getChildAt(0)).getText().toString());
    }
}
