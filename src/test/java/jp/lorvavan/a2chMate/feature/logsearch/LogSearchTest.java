/*
 * Copies the local server's first news thread into the file where the reader keeps threads, then
 * opens SearchActivity with a search intent. open builds the activity, finds the "main" fragment
 * and waits until searching ends with results set. One test checks the thread row and the post
 * row, then clicks the post to see ResListActivity started on the thread URL plus the post number.
 * The other passes an unbalanced regular expression and expects no results, an error and a visible
 * message.
 */
package jp.lorvavan.a2chMate.feature.logsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.MainLooper.waitFor;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import jp.lorvavan.a2chMate.activity.ResListActivity;
import jp.lorvavan.a2chMate.activity.SearchActivity;
import jp.lorvavan.a2chMate.client.BBSUrlInfo;
import stubs.bbs.LocalBoardServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Searching the threads kept on the device, as "search the fetched threads" starts it. */
@RunWith(RobolectricTestRunner.class)
public class LogSearchTest {
    private String threadUrl;

    @Before
    public void setUp() throws IOException {
        String base = LocalBoardServer.start(0);
        // listFiles()[0] takes whichever dat the server lists first. The key is its file name
        // without ".dat".
        File dat = new File(LocalBoardServer.getDataDir(), "news/dat").listFiles()[0];
        String key = dat.getName().replace(".dat", "");
        // The URL takes the form base/test/read.cgi/<board>/<key>/, which BBSUrlInfo.parse reads.
        // The opened post's URL is this one with the post number appended.
        threadUrl = base + "/test/read.cgi/news/" + key + "/";
        // The thread as the reader keeps it: <storage>/dat/<board key>_<thread key>.dat.
        BBSUrlInfo info = BBSUrlInfo.parse(threadUrl);
        // The storage outlives a test in this process: start from an empty dat folder.
        for (File old : SearchFragmentViewModel.Companion.datDir(RuntimeEnvironment.getApplication()).listFiles()) {
            old.delete();
        }
        File kept = o.MateApplication.getCommonHolder().getThreadFile(info);
        // Files.copy throws if the target already exists, which the emptied dat folder prevents.
        Files.copy(dat.toPath(), kept.toPath());
    }

    @After
    public void tearDown() {
        LocalBoardServer.stop();
    }

    private SearchFragment open(Intent intent) throws InterruptedException {
        intent.setClass(RuntimeEnvironment.getApplication(), SearchActivity.class);
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        SearchFragment fragment = (SearchFragment) activity.getSupportFragmentManager().findFragmentByTag("main");
        assertNotNull(fragment);
        // Both conditions are awaited: results are null before the first search, and searching can
        // still be true after they appear.
        waitFor(() -> !fragment.getViewModel().getSearching().getValue() && fragment.getViewModel().getResults().getValue() != null);
        return fragment;
    }

    @Test
    public void findsPostInKeptThreadAndOpensIt() throws Exception {
        // The boolean flags choose search options. The second test's flags make its word a regular
        // expression, as the error it gets shows.
        SearchFragment fragment = open(SearchActivity.createIntent("よろしく", true, false));

        List<SearchFragmentViewModel.Result> results = fragment.getViewModel().getResults().getValue();
        // One thread row is followed by one row per hit, so a thread with one hit gives 2 results.
        assertEquals(2, results.size());
        SearchFragmentViewModel.Result.Thread thread = (SearchFragmentViewModel.Result.Thread) results.get(0);
        assertEquals("テストスレ", thread.getTitle());
        assertEquals(1, thread.getHits());
        SearchFragmentViewModel.Result.Post post = (SearchFragmentViewModel.Result.Post) results.get(1);
        assertEquals(3, post.getNumber());
        assertTrue(post.getText(), post.getText().contains("よろしく"));

        // Child 1 is the post row, matching results index 1, provided the list shows its rows from
        // the top.
        View row = fragment.getListView().getChildAt(1);
        row.performClick();
        Intent started = shadowOf(fragment.requireActivity()).getNextStartedActivity();
        assertEquals(ResListActivity.class.getName(), started.getComponent().getClassName());
        // The post number 3 is appended to the thread URL, which ends in "/".
        assertEquals(threadUrl + "3", started.getDataString());
    }

    @Test
    public void badRegularExpressionShowsWhyAndFindsNothing() throws Exception {
        // "(よろ" opens a group it never closes, so the pattern cannot compile.
        SearchFragment fragment = open(SearchActivity.newIntent("(よろ", false, true, true, true));
        assertEquals(0, fragment.getViewModel().getResults().getValue().size());
        assertNotNull(fragment.getViewModel().getError().getValue());
        // The third child of the fragment's root view is taken to be the message view.
        TextView message = (TextView) ((android.view.ViewGroup) fragment.requireView()).getChildAt(2);
        assertEquals(View.VISIBLE, message.getVisibility());
    }
}
