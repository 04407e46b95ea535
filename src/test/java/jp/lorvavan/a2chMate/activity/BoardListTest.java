package jp.lorvavan.a2chMate.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.MainLooper.waitFor;

import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.preference.PreferenceManager;
import androidx.work.impl.WorkManagerImpl;

import app.ToolbarSettingsDialogFragment;

import java.util.ArrayList;
import java.util.List;

import jp.lorvavan.a2chMate.Prefs;
import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.RoidonApp;
import jp.lorvavan.a2chMate.client.BBSUrlInfo;
import jp.lorvavan.a2chMate.ui.reslist.ResListFragment;
import o.BbsMenuUpdateScheduler;
import o.BoardGroup;
import o.BoardListAdapter;
import o.BoardListFragment;
import o.MenuPopup;
import o.BoardRecord;
import o.DatabaseProvider;
import o.SearchToolbar;
import stubs.bbs.LocalBoardServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import testsupport.ReaderRows;
import testsupport.WorkManagers;

/**
 * Job 4: the home's menu opens the board list; it lists the stand-in's BBS menu (a user-added
 * menu URL, so its boards are under "その他") by group and category, filters, and opens a board.
 */
@RunWith(RobolectricTestRunner.class)
public class BoardListTest {
    private RoidonApp app;
    private String base;

    @Before
    public void setUp() throws Exception {
        app = (RoidonApp) RuntimeEnvironment.getApplication();
        base = LocalBoardServer.start(0);
        WorkManagers.initialize(app);
        Prefs.prefs = null;
        Prefs.initPrefs(app);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("tos", 4)
                .putString("bbsMenuUrl", base + "/bbsmenu.html").commit();
    }

    @After
    public void tearDown() {
        LocalBoardServer.stop();
        WorkManagerImpl.setDelegate(null);
        // The next test's app binds its own preferences.
        Prefs.prefs = null;
    }

    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof BoardGroup) rows.add("group " + ((BoardGroup) item).name);
            else if (item instanceof BoardRecord) rows.add("board " + ((BoardRecord) item).title);
            else if (item instanceof BoardListAdapter.HeaderItem) rows.add("header " + ((BoardListAdapter.HeaderItem) item).label);
            else if (item instanceof BoardListAdapter.ActionItem) rows.add("action");
            else rows.add("row");
        }
        return rows;
    }

    private static BoardList2Activity open(Intent intent) throws InterruptedException {
        BoardList2Activity activity = Robolectric.buildActivity(BoardList2Activity.class, intent).setup().get();
        ListView list = activity.findViewById(android.R.id.list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        return activity;
    }

    private static Intent click(BoardList2Activity activity, String row) {
        ListView list = activity.findViewById(android.R.id.list);
        int position = rows(list).indexOf(row);
        assertTrue(row + " in " + rows(list), position >= 0);
        list.performItemClick(null, position, list.getAdapter().getItemId(position));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void homeMenuOpensTheBoardListWhichFiltersAndOpensABoard() throws Exception {
        // The menu's boards, as the board list's reload (the settings' update) stores them.
        BbsMenuUpdateScheduler.enqueueBbsMenuUpdate(app, null);
        waitFor(() -> DatabaseProvider.getStore().findBoard(BBSUrlInfo.parse(base + "/news/").getBoardId()) != null);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class)).setup().get();
        shadowOf(home).clickMenuItem(R.id.homeBoardList);
        Intent boardList = shadowOf(home).getNextStartedActivity();
        assertEquals(BoardList2Activity.class.getName(), boardList.getComponent().getClassName());

        BoardList2Activity root = open(boardList);
        assertEquals(List.of("group その他", "row"), rows(root.findViewById(android.R.id.list)));
        // Its menu's 板一覧の設定 opens the BBS settings page (SettingActivity, which stops at its check).
        shadowOf(root).clickMenuItem(R.id.id_7f0a00af);
        assertEquals(SettingActivity.class.getName(), shadowOf(root).getNextStartedActivity().getComponent().getClassName());

        BoardList2Activity group = open(click(root, "group その他"));
        assertEquals(List.of("group ニュース", "group 雑談"), rows(group.findViewById(android.R.id.list)));
        BoardList2Activity category = open(click(group, "group ニュース"));
        assertEquals(List.of("board ニュース速報"), rows(category.findViewById(android.R.id.list)).subList(0, 1));

        // The search bar filters the root list by board title.
        SearchToolbar searchBar = root.findViewById(R.id.search_container);
        searchBar.setFilter("速報");
        ListView list = root.findViewById(android.R.id.list);
        waitFor(() -> rows(list).contains("board ニュース速報"));
        assertEquals(List.of("header 検索", "action", "header その他", "board ニュース速報"), rows(list).subList(0, 4));

        Intent board = click(root, "board ニュース速報");
        assertEquals(ThreadListActivity.class.getName(), board.getComponent().getClassName());
        assertEquals(BBSUrlInfo.parse(base + "/news/").getBoardId(), board.getParcelableExtra(""));
    }

    /**
     * The reader as a user reaches it on a phone, terms accepted: launcher, home, its menu's board
     * list, a board, its thread list, a thread; the posts are o.PostListAdapter rows in o.ShortcutListView.
     */
    @Test
    public void launcherHomeBoardThreadReader() throws Exception {
        BbsMenuUpdateScheduler.enqueueBbsMenuUpdate(app, null);
        waitFor(() -> DatabaseProvider.getStore().findBoard(BBSUrlInfo.parse(base + "/news/").getBoardId()) != null);

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, StartActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        StartActivity start = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
        assertTrue(!home.isFinishing());

        shadowOf(home).clickMenuItem(R.id.homeBoardList);
        BoardList2Activity root = open(shadowOf(home).getNextStartedActivity());
        BoardList2Activity category = open(click(open(click(root, "group その他")), "group ニュース"));
        o.ThreadListFragment threads = o.ThreadListOpenTest.open(click(category, "board ニュース速報"));

        ListView list = threads.listView;
        list.performItemClick(list.getChildAt(0), 0, list.getAdapter().getItemId(0));
        ResListActivity reader = Robolectric.buildActivity(ResListActivity.class,
                shadowOf(threads.requireActivity()).getNextStartedActivity()).setup().get();
        ResListFragment fragment = (ResListFragment) reader.getSupportFragmentManager().findFragmentById(android.R.id.content);
        waitFor(() -> fragment.adapter != null && fragment.adapter.responses != null && fragment.adapter.responses.size() == 3);
        // ReaderRows.row lays out fragment.listView (o.ShortcutListView) and takes the post's o.ThumbnailGrid row.
        assertTrue(ReaderRows.row(fragment, 1).titleView.getText().toString().contains("スレを立てました"));
    }

    @Test
    public void menuButtonOpensTheMenuWithSettingsAndTheToolbarEditor() throws Exception {
        BoardList2Activity activity = Robolectric.buildActivity(BoardList2Activity.class).setup().get();
        BoardListFragment fragment = (BoardListFragment) activity.getSupportFragmentManager().findFragmentByTag("main");
        // Button 7, as its click hands it on, opens the menu popup (BoardListFragment's own menu).
        fragment.handleAction(7, fragment.views.toolbar);
        MenuPopup popup = (MenuPopup) shadowOf(app).getLatestPopupWindow();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < popup.listView.getAdapter().getCount(); i++) {
            titles.add(((MenuItem) popup.listView.getAdapter().getItem(i)).getTitle().toString());
        }
        assertEquals(List.of("板一覧の設定", "板一覧を更新", "ツールバーの編集"), titles);

        popup.listView.performItemClick(null, 2, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fragment.getChildFragmentManager().findFragmentByTag("dialog") instanceof ToolbarSettingsDialogFragment);
    }
}
