package jp.lorvavan.a2chMate.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.LauncherWalk.click;
import static testsupport.LauncherWalk.open;
import static testsupport.LauncherWalk.rows;
import static testsupport.MainLooper.waitFor;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import app.ToolbarSettingsDialogFragment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.RoidonApp;
import jp.lorvavan.a2chMate.client.BBSUrlInfo;
import jp.lorvavan.a2chMate.ui.reslist.ResListFragment;
import o.BbsMenuUpdateScheduler;
import o.BoardDeleteDialog;
import o.BoardListFragment;
import o.BoardMenuViewModel2;
import o.ButtonBarView;
import o.MenuPopup;
import o.DatabaseProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import testsupport.LauncherWalk;
import testsupport.ReaderRows;
import stubs.bbs.LocalBoardServer;

/**
 * Job 4: the home's menu opens the board list; it lists the stand-in's BBS menu (a user-added
 * menu URL, so its boards are under "その他") by group and category, filters, and opens a board;
 * the search bar's words are searched again in the rows that a reload or a board's rating brings.
 */
@RunWith(RobolectricTestRunner.class)
public class BoardListTest {
    private RoidonApp app;
    private String base;

    @Before
    public void setUp() throws Exception {
        app = (RoidonApp) RuntimeEnvironment.getApplication();
        base = LauncherWalk.start(app);
    }

    @After
    public void tearDown() {
        LauncherWalk.stop();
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
        shadowOf(root).clickMenuItem(R.id.board_list_settings);
        assertEquals(SettingActivity.class.getName(), shadowOf(root).getNextStartedActivity().getComponent().getClassName());

        BoardList2Activity group = open(click(root, "group その他"));
        assertEquals(List.of("group ニュース", "group 雑談"), rows(group.findViewById(android.R.id.list)));
        BoardList2Activity category = open(click(group, "group ニュース"));
        assertEquals(List.of("board ニュース速報"), rows(category.findViewById(android.R.id.list)).subList(0, 1));

        // The list settled (a watch on the menu's work hears each answer after the list does), the
        // button bar's search button opens the search bar, and 速報 typed there lists the boards holding it.
        BoardListFragment fragment = (BoardListFragment) root.getSupportFragmentManager().findFragmentByTag("main");
        LiveData<List<WorkInfo>> menuWork = WorkManager.getInstance(app).getWorkInfosByTagLiveData("w:bbsmenu:");
        menuWork.observe(root, infos -> { });
        waitFor(() -> menuWork.getValue() != null);
        ButtonBarView buttons = fragment.views.toolbar;
        buttons.clickButton(buttons.findButton(9));
        TextView words = fragment.views.searchBar.micBar.binding.searchText;
        words.setText("速報");
        ListView list = root.findViewById(android.R.id.list);
        List<String> found = List.of("header 検索", "action", "header その他", "board ニュース速報", "row");
        waitFor(() -> rows(list).equals(found));
        assertEquals(found, rows(list));

        // The reload button: the menu's update brings a new board, and the bar's words are searched in the new rows.
        File boards = LocalBoardServer.getDataDir();
        Files.write(new File(boards, "categories.txt").toPath(), "ニュース<>quake\n".getBytes(LocalBoardServer.SJIS), StandardOpenOption.APPEND);
        new File(boards, "quake").mkdirs();
        Files.write(new File(boards, "quake/SETTING.TXT").toPath(), "quake@quake\nBBS_TITLE=地震速報\n".getBytes(LocalBoardServer.SJIS));
        buttons.clickButton(buttons.findButton(5));
        UUID update = ((BoardMenuViewModel2) fragment.getViewModel()).requestId;
        waitFor(() -> menuWork.getValue().stream().anyMatch(info -> info.getId().equals(update) && info.getState().isFinished()));
        List<String> refound = List.of("header 検索", "action", "header その他", "board ニュース速報", "board 地震速報", "row");
        waitFor(() -> rows(list).equals(refound));
        assertEquals(refound, rows(list));
        assertEquals(BBSUrlInfo.parse(base + "/quake/").getBoardId(), click(root, "board 地震速報").getParcelableExtra(""));

        // A board's rating (its long press's dialog, one star by the arrow key) reloads the rows, searched again.
        BBSUrlInfo.BoardID news = BBSUrlInfo.parse(base + "/news/").getBoardId();
        list.getOnItemLongClickListener().onItemLongClick(list, null, refound.indexOf("board ニュース速報"), 0);
        shadowOf(Looper.getMainLooper()).idle();
        BoardDeleteDialog dialog = (BoardDeleteDialog) root.getSupportFragmentManager().findFragmentByTag("dialog");
        dialog.requireView().findViewById(R.id.board_rating).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, DatabaseProvider.getStore().findBoard(news).rating);
        waitFor(() -> rows(list).equals(refound));
        assertEquals(refound, rows(list));
        Intent board = click(root, "board ニュース速報");
        assertEquals(ThreadListActivity.class.getName(), board.getComponent().getClassName());
        assertEquals(news, board.getParcelableExtra(""));

        // Clearing the words lists the whole menu again, the rated board among the favourites.
        words.setText("");
        List<String> menu = List.of("header お気に入り板", "board ニュース速報", "header すべての板", "group その他", "row");
        waitFor(() -> rows(list).equals(menu));
        assertEquals(menu, rows(list));
    }

    /**
     * The reader as a user reaches it on a phone, terms accepted: launcher, home, its menu's board
     * list, a board, its thread list, a thread; the posts are o.PostListAdapter rows in o.ShortcutListView.
     */
    @Test
    public void launcherHomeBoardThreadReader() throws Exception {
        LauncherWalk walk = new LauncherWalk(app, base);
        assertTrue(!walk.home.isFinishing());
        ResListFragment fragment = LauncherWalk.fragment(walk.openThread(3));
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
