/*
 * Drives the account page's login check end to end. The stored sign-in URL, ID and password point
 * at a local board server, the check preference is clicked, and the dialog's message is read once
 * its progress view hides. Each test starts the server in setUp and stops it, together with the
 * cached Prefs, in tearDown.
 */
package o;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;

import jp.lorvavan.a2chMate.Prefs;
import jp.lorvavan.a2chMate.R;
import stubs.bbs.LocalBoardServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 24: the account page's "ログインの確認" (UPLIFT / Ronin) signs in with the stored ID and
 * password at the sign-in URL (the "maruUrl" setting points at the stand-in's /futen.cgi) and
 * shows "ログイン成功", or the service's refusal.
 */
@RunWith(RobolectricTestRunner.class)
public class RoninLoginTestTest {
    private String base;

    @Before
    public void setUp() throws Exception {
        // Port 0 picks a free port, and the base URL returned here builds the sign-in address.
        base = LocalBoardServer.start(0);
    }

    @After
    public void tearDown() {
        LocalBoardServer.stop();
        // Dropping the cached Prefs makes the next initPrefs read the preferences afresh.
        Prefs.prefs = null;
    }

    private String loginTest(String user, String pass) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the values are in place before Prefs is set up again two
        // lines down.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("maruUrl", base + "/futen.cgi")
                .putString("maruUser", user).putString("maruPass", pass).commit();
        Prefs.prefs = null;
        Prefs.initPrefs(app);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SettingsFragment page = SettingsFragment.newInstance(R.xml.prefs_account);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // Runs pending main-thread work so that the page's preferences are bound before one of
        // them is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        page.findPreference("maruLoginTest").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LoginDialog);
        // Polls for up to 250 passes of 20 ms, about 5 s, while the progress view is still
        // visible. Each pass idles the main looper so that the posted result can update the
        // dialog.
        for (int i = 0; i < 250 && ((AsyncLoadingView) dialog).progressView.getVisibility() == android.view.View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        TextView message = dialog.findViewById(android.R.id.message);
        assertNotNull(message);
        return message.getText().toString();
    }

    @Test
    public void goodAccountAnswersOk() throws Exception {
        assertEquals("ログイン成功", loginTest("ronin@example.com", "ronin-pass"));
    }

    @Test
    public void wrongPasswordShowsTheError() throws Exception {
        // The refusal comes back as an error (its text is app.ErrorMessages', which under the test
        // runner, with no network reported, is the offline notice).
        String text = loginTest("ronin@example.com", "wrong");
        // The message must be non-empty and differ from both fixed texts named here, whatever
        // error text the runner gives.
        assertTrue(text, !text.equals("ログイン成功") && !text.equals("お待ち下さい…") && !text.isEmpty());
    }
}
