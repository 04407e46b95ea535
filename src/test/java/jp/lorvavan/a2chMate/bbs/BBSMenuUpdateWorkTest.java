/*
 * Runs the BBS menu update worker through WorkManager against the local board server and checks
 * what it leaves in the board store. setUp starts the server and initialises WorkManager for the
 * app. tearDown stops the server and clears the WorkManager delegate, so the next test initialises
 * afresh. run enqueues through the scheduler and polls the returned id until the work finishes.
 * Each test stores its menu URL in the preferences before enqueueing.
 */
package jp.lorvavan.a2chMate.bbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import java.util.UUID;

import jp.lorvavan.a2chMate.Prefs;
import jp.lorvavan.a2chMate.RoidonApp;
import jp.lorvavan.a2chMate.client.BBSUrlInfo;
import o.BbsMenuUpdateScheduler;
import o.BoardRecord;
import o.DatabaseProvider;
import stubs.bbs.LocalBoardServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import testsupport.WorkManagers;

/**
 * Job 5: the board list's reload enqueues BBSMenuUpdateWork for a user-added menu URL; WorkManager,
 * set up with the app's configuration (its worker factory), runs it against the local menu.
 */
@RunWith(RobolectricTestRunner.class)
public class BBSMenuUpdateWorkTest {
    private RoidonApp app;
    private String base;

    @Before
    public void setUp() throws Exception {
        app = (RoidonApp) RuntimeEnvironment.getApplication();
        // Port 0 lets the server pick a free port. The returned base URL carries that port, and
        // every menu URL here is built from it.
        base = LocalBoardServer.start(0);
        WorkManagers.initialize(app);
    }

    @After
    public void tearDown() {
        LocalBoardServer.stop();
        // Clearing the delegate keeps this test's WorkManager from being left in place for the
        // next initialize.
        WorkManagerImpl.setDelegate(null);
    }

    /** The settings' first BBS-menu URL, in the preferences the app read at its first start. */
    private void setMenuUrl(String url) {
        // Writes where Prefs reads when it is bound, and otherwise to the default preferences.
        // commit() makes the value visible before the work is enqueued.
        SharedPreferences prefs = Prefs.prefs != null ? Prefs.prefs : PreferenceManager.getDefaultSharedPreferences(app);
        prefs.edit().putString("bbsMenuUrl", url).commit();
    }

    private WorkInfo run(String menuUrl) throws Exception {
        UUID id = BbsMenuUpdateScheduler.enqueueBbsMenuUpdate(app, menuUrl);
        WorkInfo info = null;
        // Polls up to 500 times, 20 ms apart, so about 10 seconds. Each pass idles the main
        // looper, so anything the work posts there can run. On a timeout the last unfinished info
        // is returned, and the state asserts then fail.
        for (int i = 0; i < 500; i++) {
            info = WorkManager.getInstance(app).getWorkInfoById(id).get();
            if (info != null && info.getState().isFinished()) break;
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertNotNull(info);
        return info;
    }

    @Test
    public void userMenuBoardsGoIntoTheStore() throws Exception {
        String menuUrl = base + "/bbsmenu.json";
        setMenuUrl(menuUrl);

        WorkInfo info = run(menuUrl);
        // The worker's "message" output is used as the assertion text, so a failure shows the
        // worker's own reason.
        assertEquals(info.getOutputData().getString("message"), WorkInfo.State.SUCCEEDED, info.getState());

        BBSUrlInfo news = BBSUrlInfo.parse(base + "/news/");
        BoardRecord record = DatabaseProvider.getStore().findBoard(news.getBoardId());
        assertNotNull(record);
        assertEquals("ニュース速報", record.title);
        // categories[0] is the first category the board carries from the menu.
        assertEquals("ニュース", record.categories[0]);
        assertNotNull(DatabaseProvider.getStore().findBoard(BBSUrlInfo.parse(base + "/chat/").getBoardId()));
    }

    /** Each menu has its own unique work: a second menu's request is enqueued while the first is pending. */
    @Test
    public void aSecondMenuRunsWhileTheFirstIsPending() throws Exception {
        String first = base + "/bbsmenu.html";
        String second = base + "/bbsmenu.json";
        setMenuUrl(first);
        SharedPreferences prefs = Prefs.prefs != null ? Prefs.prefs : PreferenceManager.getDefaultSharedPreferences(app);
        // "bbsMenuUrl1" is a second menu slot. It is removed in finally so later tests see only
        // the first menu.
        prefs.edit().putString("bbsMenuUrl1", second).commit();
        try {
            // The first menu's work is enqueued and never awaited. run(second) waits only on the
            // second id, which must finish while the first is still queued.
            BbsMenuUpdateScheduler.enqueueBbsMenuUpdate(app, first);
            WorkInfo info = run(second);
            assertEquals(info.getOutputData().getString("message"), WorkInfo.State.SUCCEEDED, info.getState());
        } finally {
            prefs.edit().remove("bbsMenuUrl1").commit();
        }
    }

    @Test
    public void aMenuWithoutBoardsFails() throws Exception {
        String menuUrl = base + "/nosuch/bbsmenu.html";
        setMenuUrl(menuUrl);

        WorkInfo info = run(menuUrl);
        assertEquals(WorkInfo.State.FAILED, info.getState());
        // The failure message must name the URL that failed; it also serves as the assertion's
        // text.
        assertTrue(info.getOutputData().getString("message"), info.getOutputData().getString("message").contains(menuUrl));
    }
}
