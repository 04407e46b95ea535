package o;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.MainLooper.waitFor;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import java.io.File;

import jp.lorvavan.a2chMate.activity.ResListActivity;
import jp.lorvavan.a2chMate.ui.reslist.ResListFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.bbs.LocalBoardServer;

/**
 * Job 38: a thread read in the reader is in the history popup (the toolbar's history button, id 8,
 * through MenuDispatch) as a recent thread.
 */
@RunWith(RobolectricTestRunner.class)
public class ThreadHistoryPopupTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        LocalBoardServer.stop();
    }

    /** Opens the server's news thread in the reader and waits for its posts. */
    static ActivityController<ResListActivity> read(Application app, String base) throws InterruptedException {
        // The thread key is the name of the first dat file under news/dat with ".dat" dropped; the
        // reader URL is built as base/test/read.cgi/news/key/.
        File dat = new File(LocalBoardServer.getDataDir(), "news/dat").listFiles()[0];
        Intent intent = new Intent(app, ResListActivity.class)
                .setData(Uri.parse(base + "/test/read.cgi/news/" + dat.getName().replace(".dat", "") + "/"));
        ActivityController<ResListActivity> controller = Robolectric.buildActivity(ResListActivity.class, intent).setup();
        ResListFragment fragment = (ResListFragment) controller.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
        // A size of 3 means the news thread's posts have loaded. waitFor gives up after about 10 s
        // without failing, so a timeout shows up only at the later asserts.
        waitFor(() -> fragment.listView != null && fragment.adapter.responses.size() == 3);
        return controller;
    }

    @Test
    public void readThreadIsListedInTheHistoryPopup() throws Exception {
        ResListActivity reader = read(app, LocalBoardServer.start(0)).get();
        ResListFragment fragment = (ResListFragment) reader.getSupportFragmentManager().findFragmentById(android.R.id.content);

        // handleClick must report the id as handled, and the looper run that follows lets the
        // popup show.
        assertTrue(MenuDispatch.handleClick(reader, fragment.listView, 8));
        shadowOf(Looper.getMainLooper()).idle();
        ThreadHistoryPopup popup = reader.getPopup();
        assertTrue(popup.isShowing());
        ThreadListAdapter recent = (ThreadListAdapter) popup.listView.getAdapter();
        assertNotNull(recent);
        // The header row is last; the thread read last comes just above it.
        ListEntry.ThreadEntry thread = (ListEntry.ThreadEntry) recent.getItem(recent.getCount() - 2);
        assertEquals("テストスレ", thread.title);
        // resCount matches the three posts that read waited for.
        assertEquals(3, thread.resCount);
    }
}
