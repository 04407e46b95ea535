/*
 * Drives disposal end to end. The reader opens a thread served by LocalBoardServer, which leaves a
 * log file and a bookmark row. The home menu's loadFavorite item then shows the dialog tagged
 * "dispose", and its OK button runs the disposal. A rated bookmark inserted beforehand must
 * survive, while the unrated read thread loses both its row and its log. The server is stopped
 * after each test so the next test can start its own.
 */
package jp.lorvavan.a2chMate.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.MainLooper.waitFor;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.CheckBox;

import androidx.preference.PreferenceManager;

import java.io.File;

import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.activity.HomeActivity;
import jp.lorvavan.a2chMate.activity.ResListActivity;
import jp.lorvavan.a2chMate.client.BBSUrlInfo;
import jp.lorvavan.a2chMate.ui.reslist.ResListFragment;

import o.BookmarkStore;
import o.DatabaseProvider;
import o.MenuDispatch;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.bbs.LocalBoardServer;

/**
 * Job 39: the dispose dialog (MenuDispatch, loadFavorite) removes the threads of the history
 * that are no favourites: their bookmark rows and their logs; a rated thread stays.
 */
@RunWith(RobolectricTestRunner.class)
public class DisposeDialogTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        LocalBoardServer.stop();
    }

    @Test
    public void deletesAThreadReadInThePastWithItsLog() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("tos", 4).commit();
        // The returned base URL is the only source of the server's address, so every thread URL
        // below is built from it.
        String base = LocalBoardServer.start(0);
        // Takes the first dat file of the news board; its name without ".dat" is the thread key in
        // the read.cgi URL.
        File dat = new File(LocalBoardServer.getDataDir(), "news/dat").listFiles()[0];
        String url = base + "/test/read.cgi/news/" + dat.getName().replace(".dat", "") + "/";
        ResListActivity reader = Robolectric.buildActivity(ResListActivity.class,
                new Intent(app, ResListActivity.class).setData(Uri.parse(url))).setup().get();
        ResListFragment fragment = (ResListFragment) reader.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // Waiting for all three posts makes sure the load has finished before the log and the
        // bookmark row are checked.
        waitFor(() -> fragment.listView != null && fragment.adapter.responses.size() == 3);
        BBSUrlInfo thread = BBSUrlInfo.parse(url);
        File log = o.MateApplication.getCommonHolder().getThreadFile(thread);
        assertTrue(log.exists());
        BookmarkStore store = DatabaseProvider.getRemoteSource();
        assertTrue(store.findId(thread.getBoardId(), thread.threadId) > 0);
        // A favourite (rated) is not disposed of.
        BBSUrlInfo.BoardID board = new BBSUrlInfo.BoardID("127.0.0.1", "news");
        // The last argument is the rating; its non-zero value is what keeps this row through the
        // disposal checked at the end.
        store.insertBookmark(board, 1700000001L, "rated", 10, (byte) 3);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class)).setup().get();
        assertTrue(MenuDispatch.handleClick(home, null, R.id.loadFavorite));
        shadowOf(Looper.getMainLooper()).idle();
        DisposeDialogFragment dialog = (DisposeDialogFragment) home.getSupportFragmentManager().findFragmentByTag("dispose");
        assertNotNull(dialog);
        // OK is pressed without changing any box, so the test relies on dispose_rate0 being
        // checked by default.
        assertTrue(((CheckBox) dialog.getView().findViewById(R.id.dispose_rate0)).isChecked());
        dialog.getView().findViewById(R.id.btn_ok).performClick();
        // Disposal completes asynchronously, so the test polls until the log is gone and the
        // dialog has removed itself.
        waitFor(() -> !log.exists() && !dialog.isAdded());

        assertFalse(log.exists());
        assertTrue(store.findId(thread.getBoardId(), thread.threadId) <= 0);
        assertTrue(store.findId(board, 1700000001L) > 0);
    }
}
