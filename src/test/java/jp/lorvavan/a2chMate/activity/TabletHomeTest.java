package jp.lorvavan.a2chMate.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.MainLooper.waitFor;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.work.impl.WorkManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;

import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.RoidonApp;
import jp.lorvavan.a2chMate.client.BBSUrlInfo;
import jp.lorvavan.a2chMate.ui.reslist.ResListFragment;
import o.BbsMenuUpdateScheduler;
import o.BoardListFragment;
import o.BoardMenuViewModel2;
import o.BoardRecord;
import o.DatabaseProvider;
import o.MenuBuilder;
import o.NavEntry;
import o.TabListFragment;
import o.ThreadListFragment;
import o.ThreadStats;
import o.WebViewFragment;
import stubs.bbs.LocalBoardServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import testsupport.LauncherWalk;

/**
 * The tablet home (job 3): with the tablet setting on, the home forwards to TabletHomeActivity;
 * a board opened from the left pane's menu becomes a board tab listing the stand-in's threads, a
 * thread opened from it a thread tab on the right, a link in it a web page tab; a closed tab goes
 * to the closed-tab list on the new-tab page, from which it reopens.
 */
@RunWith(RobolectricTestRunner.class)
public class TabletHomeTest {
    private RoidonApp app;
    private String base;

    @Before
    public void setUp() throws Exception {
        app = (RoidonApp) RuntimeEnvironment.getApplication();
        base = LauncherWalk.start(app);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("enableTabletHome2", true).commit();
    }

    @After
    public void tearDown() {
        LauncherWalk.stop();
    }

    private TabletHomeActivity openTabletHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(app, HomeActivity.class)).setup().get();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(TabletHomeActivity.class.getName(), next.getComponent().getClassName());
        TabletHomeActivity tablet = Robolectric.buildActivity(TabletHomeActivity.class, next).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return tablet;
    }

    /** What each tab of a pane shows, by its page type and title. */
    private static List<String> tabs(TabletHomeActivity.Pane pane) {
        List<String> tabs = new ArrayList<>();
        for (NavEntry e : pane.pageAdapter.pages) tabs.add(e.type + " " + e);
        return tabs;
    }

    /** The row of the board list that shows the given board, or -1. */
    private static int boardRow(ListView boards, String bid) {
        for (int i = 0; boards.getAdapter() != null && i < boards.getAdapter().getCount(); i++) {
            Object row = boards.getAdapter().getItem(i);
            if (row instanceof BoardRecord && bid.equals(((BoardRecord) row).bid)) return i;
        }
        return -1;
    }

    /** Closes a page through the close item of its tab menu. */
    private static void closeTab(TabletHomeActivity tablet, Fragment page) {
        MenuBuilder menu = new MenuBuilder(tablet);
        tablet.inflateFragmentMenu(menu, page);
        tablet.onOptionsItemSelected(menu.findItem(R.id.draggingClose));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensBoardThreadAndWebTabsAndReopensAClosedTab() throws Exception {
        // A reply with a link, and the setting that opens links as web page tabs.
        File dat = new File(LocalBoardServer.getDataDir(), "news/dat").listFiles()[0];
        try (FileOutputStream out = new FileOutputStream(dat, true)) {
            out.write(("名無し<><>2026/12/15(火) 01:00:00 ID:abcdefgh<> " + base + "/page.html <>\n")
                    .getBytes(LocalBoardServer.SJIS));
        }
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("newTabWeb", true).commit();
        // The menu's boards, as the board list's reload (the settings' update) stores them.
        BbsMenuUpdateScheduler.enqueueBbsMenuUpdate(app, null);
        waitFor(() -> DatabaseProvider.getStore().findBoard(BBSUrlInfo.parse(base + "/news/").getBoardId()) != null);
        // The menu's first work answer comes after its words are typed, as on a loaded machine: the
        // work manager's queries wait behind this task until then.
        Semaphore typed = new Semaphore(0);
        WorkManagerImpl.getInstance(app).getWorkTaskExecutor().executeOnTaskThread(typed::acquireUninterruptibly);
        TabletHomeActivity tablet = openTabletHome();
        assertEquals(List.of("0 HOME"), tabs(tablet.leftPane));
        assertEquals(List.of("3 新しいタブ"), tabs(tablet.getRightPane()));

        // The left pane's menu: its search button opens the search bar, and the words typed there
        // list the matching boards.
        BoardListFragment menu = (BoardListFragment) tablet.leftPane.pageAdapter.pages.get(0).fragment;
        ListView boards = menu.requireView().findViewById(android.R.id.list);
        menu.views.toolbar.clickButton(menu.views.toolbar.findButton(9));
        menu.views.searchBar.micBar.binding.searchText.setText("速報");
        String news = BBSUrlInfo.parse(base + "/news/").getBoardId().toString();
        waitFor(() -> boardRow(boards, news) >= 0);
        // The work's answer refills the menu (100 of 100 comes with the answer of the ended work, its
        // last refill); the open bar's words still choose its rows, and the board opens as a board
        // tab beside the menu.
        typed.release();
        BoardMenuViewModel2 model = (BoardMenuViewModel2) menu.getViewModel();
        waitFor(() -> model.loadState.getValue() != null && model.loadState.getValue().width == 100
                && boardRow(boards, news) >= 0);
        int board = boardRow(boards, news);
        assertTrue(LauncherWalk.rows(boards).toString(), board >= 0);
        boards.performItemClick(null, board, boards.getAdapter().getItemId(board));
        ThreadListFragment threads = (ThreadListFragment) tablet.leftPane.pageAdapter.pages.get(1).fragment;
        ListView threadRows = threads.requireView().findViewById(android.R.id.list);
        waitFor(() -> threadRows.getCount() > 0);
        assertEquals(List.of("0 HOME", "1 ニュース速報"), tabs(tablet.leftPane));
        assertEquals(1, threadRows.getCount());
        assertTrue(threadRows.getAdapter().getItem(0) instanceof ThreadStats);

        // The thread opens as a thread tab on the right, in place of the empty tab.
        threadRows.performItemClick(threadRows.getChildAt(0), 0, threadRows.getAdapter().getItemId(0));
        ResListFragment reader = (ResListFragment) tablet.getRightPane().pageAdapter.pages.get(0).fragment;
        waitFor(() -> reader.adapter.responses.size() == 4);
        assertEquals(4, reader.adapter.responses.size());
        assertEquals(List.of("2 テストスレ"), tabs(tablet.getRightPane()));

        // The reply's link opens as a web page tab (on the left, as the settings have it).
        testsupport.ReaderRows.tap(testsupport.ReaderRows.row(reader, 4).titleView, "http");
        NavEntry web = tablet.leftPane.pageAdapter.pages.get(2);
        assertEquals(4, web.type);
        assertTrue(web.fragment instanceof WebViewFragment);
        assertEquals(base + "/page.html", web.args.getString("_data"));

        // Closed, it gives way to a new-tab page whose closed-tab list holds it; a tap reopens it.
        closeTab(tablet, reader);
        assertEquals(List.of("3 新しいタブ"), tabs(tablet.getRightPane()));
        TabListFragment newTab = (TabListFragment) tablet.getRightPane().pageAdapter.pages.get(0).fragment;
        GridView closed = newTab.requireView().findViewById(R.id.tab_grid);
        assertEquals(1, closed.getCount());
        assertEquals("テストスレ", ((TextView) closed.getChildAt(0)).getText().toString());
        closed.performItemClick(closed.getChildAt(0), 0, 0);
        ResListFragment reopened = (ResListFragment) tablet.getRightPane().pageAdapter.pages.get(0).fragment;
        waitFor(() -> reopened.adapter.responses.size() == 4);
        assertEquals(List.of("2 テストスレ"), tabs(tablet.getRightPane()));
        assertEquals(4, reopened.adapter.responses.size());
    }

    @Test
    public void closingThePaneLastTabLeavesItsDefaultPage() throws Exception {
        TabletHomeActivity tablet = openTabletHome();
        // The right pane's only tab is the empty one: a new one takes its place, and an empty tab
        // is never listed as closed.
        closeTab(tablet, tablet.getRightPane().pageAdapter.pages.get(0).fragment);
        assertEquals(List.of("3 新しいタブ"), tabs(tablet.getRightPane()));
        assertEquals(0, tablet.getToolbarState().items.size());
        // The left pane's only tab, the menu, comes back when closed.
        closeTab(tablet, tablet.leftPane.pageAdapter.pages.get(0).fragment);
        assertEquals(List.of("0 HOME"), tabs(tablet.leftPane));
    }
}
