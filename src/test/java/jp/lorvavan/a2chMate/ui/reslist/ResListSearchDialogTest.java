/*
 * Robolectric tests that drive the in-thread search through the search dialog rather than by
 * calling the fragment directly. A local board server serves a thread's dat file, and
 * ResListActivity opens it from a read.cgi URL. Each test waits until the fragment's adapter holds
 * the three posts before touching anything. pressSearchKey sends a key-down and drains the main
 * looper so the dialog is attached before it is looked up. The tests type into its field, fire the
 * IME search action and wait for the dialog to go, then check the search bar (selectionTracker),
 * the notifier's positions and the history.
 */
package jp.lorvavan.a2chMate.ui.reslist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.MainLooper.waitFor;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import java.io.File;
import java.util.Arrays;

import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.activity.ResListActivity;
import o.SearchDialog;
import stubs.bbs.LocalBoardServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The reader's search key opens the search dialog; what is typed there is searched in the thread. */
@RunWith(RobolectricTestRunner.class)
public class ResListSearchDialogTest {
    private ResListActivity activity;
    private ResListFragment fragment;

    @Before
    public void setUp() throws Exception {
        // base is the URL the server returns, and the thread URL below is built on it, so no host
        // or port is fixed in the test.
        String base = LocalBoardServer.start(0);
        // The thread key is the dat file's name without ".dat", taken from the first file listed
        // under news/dat.
        File dat = new File(LocalBoardServer.getDataDir(), "news/dat").listFiles()[0];
        String key = dat.getName().replace(".dat", "");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResListActivity.class)
                .setData(Uri.parse(base + "/test/read.cgi/news/" + key + "/"));
        activity = Robolectric.buildActivity(ResListActivity.class, intent).setup().get();
        fragment = (ResListFragment) activity.getSupportFragmentManager().findFragmentByTag("main");
        // Loading is asynchronous; a key pressed before the three posts are in would search an
        // incomplete list.
        waitFor(() -> fragment.adapter.responses.size() == 3);
    }

    @After
    public void tearDown() {
        LocalBoardServer.stop();
    }

    /** Presses the search key (F in the default key table) and returns the dialog it opens. */
    private SearchDialog pressSearchKey() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_F));
        // Draining the looper runs the posted dialog commit; without it findFragmentByTag can
        // still return null.
        shadowOf(Looper.getMainLooper()).idle();
        return (SearchDialog) fragment.getChildFragmentManager().findFragmentByTag("searchDialog");
    }

    private String count() {
        // The bar's counter reads "current/total", for example "1/2" on the first of two hits.
        return ((TextView) fragment.selectionTracker.findViewById(R.id.search_nav_count)).getText().toString();
    }

    @Test
    public void searchKeyOpensDialogAndTypedQueryIsSearched() throws Exception {
        SearchDialog dialog = pressSearchKey();
        // The title switches the dialog to regular expressions; posts 2 (">>1 乙です") and 3
        // ("よろしく") match (stepping through them: ResListSearchTest).
        dialog.binding.titleView.performClick();
        dialog.binding.editField.setText("乙|よろしく");
        // The bar must exist and no search task may be pending, so the result checked below is
        // that of the search started by the editor action.
        waitFor(() -> fragment.selectionTracker != null && fragment.searchTask == null);
        dialog.binding.editField.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The dialog's removal marks the point where the query has been handed to the fragment.
        waitFor(() -> fragment.getChildFragmentManager().findFragmentByTag("searchDialog") == null);

        o.SearchNotifier list = fragment.adapter.notifier;
        assertEquals(View.VISIBLE, fragment.selectionTracker.getVisibility());
        // Expected values are positions in adapter.items looked up by post number, so the check
        // holds wherever posts 2 and 3 sit in that list.
        assertEquals(Arrays.asList(o.AdSortHelper.indexOfNode(fragment.adapter.items, 2), o.AdSortHelper.indexOfNode(fragment.adapter.items, 3)), list.searchPositions);
        assertEquals("1/2", count());
        // The query is kept in the history file, which the history is read from after a restart.
        File history = o.SearchHistory.getInstance(activity).file;
        // The file is read as raw text and must hold the query as a JSON "query" field.
        assertTrue(history.exists() && new String(java.nio.file.Files.readAllBytes(history.toPath()), "UTF-8").contains("\"query\":\"乙|よろしく\""));

        // Opened again, the dialog edits the bar's query; cleared, it lists the query just used.
        dialog = pressSearchKey();
        assertEquals("乙|よろしく", dialog.binding.editField.getText().toString());
        // After the clear click, the looper is drained so the history list below the field can be
        // shown.
        dialog.binding.firstTextBinding.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, dialog.binding.bottomContainer.getVisibility());
        assertEquals("乙|よろしく", ((o.SearchQuery) dialog.binding.sectionList.getAdapter().getItem(0)).query);
    }

    @Test
    public void emptyQueryShowsNoSearchBar() throws Exception {
        SearchDialog dialog = pressSearchKey();
        // Whitespace only counts as an empty query.
        dialog.binding.editField.setText("   ");
        dialog.binding.editField.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> fragment.getChildFragmentManager().findFragmentByTag("searchDialog") == null);
        assertEquals(View.GONE, fragment.selectionTracker.getVisibility());
        // null, not an empty list: no search was run, unlike a search without hits in
        // ResListSearchTest.
        assertEquals(null, fragment.adapter.notifier.searchPositions);
        // Nothing blank goes into the search history.
        assertFalse(o.SearchHistory.getInstance(activity).getItems().contains(new o.SearchQuery("", 0)));
    }
}
