package o;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 25: the Talk site's menu (BBS settings page -> "Talk") opens "Talkアカウント設定", which keeps
 * the login ID and password, trimmed (the Talk sign-in itself is not in the first commit).
 */
@RunWith(RobolectricTestRunner.class)
public class TalkAccountTest {

    private static View find(View view, Class<?> type, String text) {
        if (type.isInstance(view) && (text == null || text.contentEquals(((TextView) view).getText()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static AlertDialog openTalkAccount() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SettingsFragment page = SettingsFragment.newInstance(2132082697);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        PreferenceCategory sites = page.findPreference("bbs");
        for (int i = 0; i < sites.getPreferenceCount(); i++) {
            Preference site = sites.getPreference(i);
            if ("Talk (Talk)".contentEquals(site.getTitle())) {
                site.performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        BoardMenuDialog menu = (BoardMenuDialog) page.getChildFragmentManager().findFragmentByTag("dialog");
        find(menu.requireView(), TextView.class, "Talkアカウント設定").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment account = (DialogFragment) menu.getChildFragmentManager().findFragmentByTag("talkDialog");
        assertNotNull(account);
        return (AlertDialog) account.getDialog();
    }

    @Test
    public void accountIsKeptTrimmed() {
        AlertDialog dialog = openTalkAccount();
        ViewGroup form = (ViewGroup) find(dialog.getWindow().getDecorView(), EditText.class, null).getParent();
        ((EditText) form.getChildAt(0)).setText(" talk-user ");
        ((EditText) form.getChildAt(1)).setText("talk-pass ");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        assertEquals("talk-user", prefs.getString("talkLogin", null));
        assertEquals("talk-pass", prefs.getString("talkPassword", null));
        // Opened again, the form shows the kept account.
        form = (ViewGroup) find(openTalkAccount().getWindow().getDecorView(), EditText.class, null).getParent();
        assertEquals("talk-user", ((EditText) form.getChildAt(0)).getText().toString());
    }
}
