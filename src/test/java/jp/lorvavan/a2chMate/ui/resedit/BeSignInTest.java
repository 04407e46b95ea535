/*
 * Signs in from the editor's menu against LocalBoardServer, set as beUrl, and waits for the cookie
 * jar to hold the MDMD cookie for the board's bbs.cgi URL. It then posts a reply and checks the
 * last line of the thread's dat file. The logout item of a second editor must remove that cookie
 * again. The editor is opened and the reply sent through ResEditPostTest's helpers.
 */
package jp.lorvavan.a2chMate.ui.resedit;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.MainLooper.waitFor;

import android.widget.EditText;

import java.io.File;

import jp.lorvavan.a2chMate.Prefs;
import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.activity.ResEditActivity;
import o.MateApplication;
import okhttp3.HttpUrl;
import stubs.bbs.LocalBoardServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Be: the editor's menu signs in at the Be host (setting beUrl), and the reply then carries the Be mark. */
@RunWith(RobolectricTestRunner.class)
public class BeSignInTest {
    private String base;

    @Before
    public void setUp() throws Exception {
        base = LocalBoardServer.start(0);
        // Prefs is rebound to this test's application before the host, user and password are
        // written.
        Prefs.prefs = null;
        Prefs.initPrefs(RuntimeEnvironment.getApplication());
        Prefs.setStringPref(Prefs.beUrl, base);
        Prefs.setStringPref(Prefs.be1User, "be@example.com");
        Prefs.setStringPref(Prefs.be1Pass, "be-pass");
        // Emptying the jar first keeps a cookie left by an earlier test from satisfying the wait
        // below.
        MateApplication.getFullscreenAd().getCookieJar().clear();
    }

    @After
    public void tearDown() {
        LocalBoardServer.stop();
    }

    @Test
    public void aReplyAfterBeSignInCarriesTheBeMarkUntilLogout() throws Exception {
        File dat = new File(LocalBoardServer.getDataDir(), "news/dat").listFiles()[0];
        ResEditActivity activity = ResEditPostTest.open(base + "/test/read.cgi/news/" + dat.getName().replace(".dat", "") + "/");
        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_be_login));
        // The cookie is looked up as a request to the board's post URL would see it, so finding it
        // shows that the next post sends it.
        HttpUrl board = HttpUrl.get(base + "/test/bbs.cgi");
        waitFor(() -> MateApplication.getFullscreenAd().getCookieJar().loadForRequest(board).stream()
                .anyMatch(c -> c.name().equals("MDMD")));

        ((EditText) activity.findViewById(R.id.resedit_new)).setText("Beでログインして返信");
        ResEditPostTest.submit(activity);
        String text = ResEditPostTest.text(dat).trim();
        // The new reply is the dat file's last line; after trimming the trailing newline, the text
        // past the last newline is that line.
        String last = text.substring(text.lastIndexOf('\n') + 1);
        assertTrue(last, last.contains("Beでログインして返信") && last.contains(" BE:"));

        ResEditActivity again = ResEditPostTest.open(base + "/test/read.cgi/news/" + dat.getName().replace(".dat", "") + "/");
        assertTrue(shadowOf(again).clickMenuItem(R.id.menu_be_logout));
        waitFor(() -> MateApplication.getFullscreenAd().getCookieJar().loadForRequest(board).stream()
                .noneMatch(c -> c.name().equals("MDMD")));
        assertTrue(MateApplication.getFullscreenAd().getCookieJar().loadForRequest(board).stream()
                .noneMatch(c -> c.name().equals("MDMD")));
    }
}
