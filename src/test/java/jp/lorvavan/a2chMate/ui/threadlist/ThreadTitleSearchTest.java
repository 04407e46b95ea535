package jp.lorvavan.a2chMate.ui.threadlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static testsupport.MainLooper.waitFor;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.lorvavan.a2chMate.activity.ThreadListActivity;
import o.SearchHistory;
import stubs.bbs.LocalBoardServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The thread list's title search: the field keeps the titles with its words; the words go into the search bars' history. */
@RunWith(RobolectricTestRunner.class)
public class ThreadTitleSearchTest {
    private ThreadListFragment fragment;

    @Before
    public void setUp() throws Exception {
        // The search history is a setting: bind the preferences to this test's app.
        jp.lorvavan.a2chMate.Prefs.prefs = null;
        jp.lorvavan.a2chMate.Prefs.initPrefs(RuntimeEnvironment.getApplication());
        String base = LocalBoardServer.start(0);
        File dat = new File(LocalBoardServer.getDataDir(), "news/dat").listFiles()[0];
        long key = Long.parseLong(dat.getName().replace(".dat", "")) + 100;
        try (FileOutputStream out = new FileOutputStream(new File(dat.getParentFile(), key + ".dat"))) {
            out.write("名無し<><>2026/12/15(火) 01:00:00 ID:abcdefgh<> 立てた <>雑談スレ part2\n".getBytes(LocalBoardServer.SJIS));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThreadListActivity.class).setData(Uri.parse(base + "/news/"));
        ThreadListActivity activity = Robolectric.buildActivity(ThreadListActivity.class, intent).setup().get();
        fragment = (ThreadListFragment) activity.getSupportFragmentManager().findFragmentByTag("main");
        assertNotNull(fragment);
        waitFor(() -> fragment.getViewModel().getRows().getValue() != null && fragment.getViewModel().getRows().getValue().size() == 2);
    }

    @After
    public void tearDown() {
        LocalBoardServer.stop();
    }

    private List<String> search(String text) throws InterruptedException {
        fragment.getSearchField().setText(text);
        fragment.getSearchField().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        String wanted = text.trim().isEmpty() ? null : text;
        waitFor(() -> java.util.Objects.equals(fragment.getViewModel().getSearchText().getValue(), wanted));
        List<String> titles = new ArrayList<>();
        for (ThreadListViewModel.Row row : fragment.getViewModel().getRows().getValue()) {
            titles.add(row.getTitle());
        }
        return titles;
    }

    @Test
    public void searchKeepsMatchingTitlesAndRemembersTheQuery() throws Exception {
        assertEquals(List.of("雑談スレ part2"), search("雑談 PART2"));
        assertEquals("雑談 PART2", SearchHistory.Store.getAll().get(0));
    }

    @Test
    public void anEmptyQueryShowsAllAndIsNotRemembered() throws Exception {
        search("雑談");
        assertEquals(2, search("  ").size());
        assertEquals(List.of("雑談"), SearchHistory.Store.getAll());
    }
}
