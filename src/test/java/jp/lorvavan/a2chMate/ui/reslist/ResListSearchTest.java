/*
 * Tests the in-thread search by calling showSearch directly, bypassing the dialog. Setup appends a
 * fourth post to the thread's dat file before the activity loads it, so the wait is for four
 * posts. Each test waits until searchTask is null again, which is taken as the search having
 * finished. It then reads notifier.searchPositions and the bar's counter. click drains the main
 * looper after each button so the counter has been updated before it is read.
 */
package jp.lorvavan.a2chMate.ui.reslist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.MainLooper.waitFor;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.activity.ResListActivity;
import o.SearchQuery;
import stubs.bbs.LocalBoardServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Searching within a thread: the hits are marked and the search bar steps through them. */
@RunWith(RobolectricTestRunner.class)
public class ResListSearchTest {
    private ResListFragment fragment;

    @Before
    public void setUp() throws Exception {
        String base = LocalBoardServer.start(0);
        File dat = new File(LocalBoardServer.getDataDir(), "news/dat").listFiles()[0];
        String key = dat.getName().replace(".dat", "");
        // A post without an ID (boards that show none), which the search passes over.
        try (FileOutputStream out = new FileOutputStream(dat, true)) {
            // Encoded in the server's SJIS charset with the same "<>" separators as the existing
            // lines.
            out.write("名無し<><>2026/12/15(火) 01:00:00.00<> またね <><>\n".getBytes(LocalBoardServer.SJIS));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResListActivity.class)
                .setData(Uri.parse(base + "/test/read.cgi/news/" + key + "/"));
        ResListActivity activity = Robolectric.buildActivity(ResListActivity.class, intent).setup().get();
        fragment = (ResListFragment) activity.getSupportFragmentManager().findFragmentByTag("main");
        // Four posts: the three served ones plus the appended one.
        waitFor(() -> fragment.adapter.responses.size() == 4);
    }

    @After
    public void tearDown() {
        LocalBoardServer.stop();
    }

    private String count() {
        return ((TextView) fragment.selectionTracker.findViewById(R.id.search_nav_count)).getText().toString();
    }

    private void click(int id) {
        fragment.selectionTracker.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void searchMarksHitsAndStepsThroughThem() throws Exception {
        // Posts 2 (">>1 乙です") and 3 ("よろしく") match.
        fragment.showSearch(new SearchQuery("乙|よろしく", 1));
        // A null searchTask means no search is still running, so the positions are final.
        waitFor(() -> fragment.searchTask == null);
        o.SearchNotifier list = fragment.adapter.notifier;
        assertEquals(Arrays.asList(o.AdSortHelper.indexOfNode(fragment.adapter.items, 2), o.AdSortHelper.indexOfNode(fragment.adapter.items, 3)), list.searchPositions);
        assertEquals("1/2", count());

        click(R.id.search_nav_next);
        // Next on the last hit leaves the counter at "2/2"; stepping does not wrap to the first
        // hit.
        assertEquals("2/2", count());
        click(R.id.search_nav_next);
        assertEquals("2/2", count());
        click(R.id.search_nav_prev);
        assertEquals("1/2", count());

        // Closing both hides the bar and clears the positions back to null.
        click(R.id.search_nav_close);
        assertEquals(View.GONE, fragment.selectionTracker.getVisibility());
        assertEquals(null, list.searchPositions);
    }

    @Test
    public void brokenPatternIsSearchedAsText() throws Exception {
        // "乙(" is no regular expression: the text itself is looked for, and nothing has it.
        fragment.showSearch(new SearchQuery("乙(", 1));
        waitFor(() -> fragment.searchTask == null);
        // An empty list with "0/0", not null: the search ran and found no hits.
        assertTrue(fragment.adapter.notifier.searchPositions.isEmpty());
        assertEquals("0/0", count());
    }
}
