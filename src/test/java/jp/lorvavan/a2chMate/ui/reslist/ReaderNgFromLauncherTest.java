package jp.lorvavan.a2chMate.ui.reslist;

import static o.AdSortHelper.indexOfNode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.MainLooper.waitFor;
import static testsupport.ReaderRows.choose;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.RoidonApp;
import jp.lorvavan.a2chMate.activity.NGEditorActivity;
import jp.lorvavan.a2chMate.activity.ResListActivity;
import o.ButtonBarView;
import o.DatabaseProvider;
import o.MateApplication;
import o.NgWordEditorDialog;
import o.ThemeStyle;
import o.ToolbarMenuDialog;
import stubs.bbs.LocalBoardServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import testsupport.LauncherWalk;
import testsupport.ReaderRows;

/**
 * The reader and NG as a user meets them on a phone (360 x 640 dp, the 1080 x 1920 px that
 * ReaderRows lays the list out in), terms accepted: from the launcher through the home, its menu's
 * board list and the thread list to a thread of 40 posts on the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ReaderNgFromLauncherTest {
    private final RoidonApp app = (RoidonApp) RuntimeEnvironment.getApplication();
    private String threadUrl;
    private LauncherWalk walk;

    @Before
    public void setUp() throws Exception {
        String base = LauncherWalk.start(app);
        File dat = new File(LocalBoardServer.getDataDir(), "news/dat").listFiles()[0];
        threadUrl = base + "/test/read.cgi/news/" + dat.getName().replace(".dat", "") + "/";
        // Posts 4-40 of three lines (posts 30-40 fill more than a screen); 10 and 12 by their own
        // IDs, 11 and 13 under their own names.
        try (FileOutputStream out = new FileOutputStream(dat, true)) {
            for (int i = 4; i <= 40; i++) {
                String name = i == 11 ? "透明さん" : i == 13 ? "普通さん" : "名無し";
                String id = i == 10 ? "TrNsId77" : i == 12 ? "PlainId1" : "abcdefgh";
                out.write((name + "<><>2026/12/15(火) 01:00:00.00 ID:" + id + "<> レス" + i + " <br> 二行目 <br> 三行目 <><>\n").getBytes(LocalBoardServer.SJIS));
            }
        }
        walk = new LauncherWalk(app, base);
    }

    /** The NG lists are the process's (static holders). */
    @After
    public void tearDown() {
        LauncherWalk.stop();
        MateApplication.getNgWord().saveItems(new ArrayList<>());
        MateApplication.getNgName().saveItems(new ArrayList<>());
        MateApplication.getIdWordFilter().saveItems(new ArrayList<>());
    }

    /** Post menu › NG登録 › item (NG ID 61, NGワード, NGネーム) on a post; 透明 ticked or not; OK. */
    private static void ngFromPostMenu(ResListFragment reader, int number, int item, boolean transparent) {
        ReaderRows.longPress(reader, number);
        choose(((ToolbarMenuDialog) reader.getChildFragmentManager().findFragmentByTag("resMenu")).getDialog(), 60);
        choose(ShadowDialog.getLatestDialog(), item);
        NgWordEditorDialog editor = (NgWordEditorDialog) reader.getChildFragmentManager().findFragmentByTag("dialog");
        editor.binding.host.flag01Check.setChecked(transparent);
        editor.binding.host.clearButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void ngWordReachesTheOpenReaderAndItsDeletionTheReturnToIt() throws Exception {
        ActivityController<ResListActivity> reader = walk.openThread(40);
        ResListFragment fragment = LauncherWalk.fragment(reader);
        ngFromPostMenu(fragment, 17, 2131230735, false);
        assertEquals("post 17 (its body now an NG word) left out of the open reader", -1, indexOfNode(fragment.adapter.items, 17));

        // The reader left for the home's menu › NGワード, the NG word list: the entry selected (a long
        // press) and deleted; back to the reader.
        reader.pause().stop();
        shadowOf(walk.home).clickMenuItem(R.id.homeSearchMenuButton);
        ActivityController<NGEditorActivity> list = Robolectric.buildActivity(NGEditorActivity.class,
                shadowOf(walk.home).getNextStartedActivity()).setup();
        ListView entries = list.get().findViewById(R.id.ng_list);
        entries.getOnItemLongClickListener().onItemLongClick(entries, null, 0, entries.getAdapter().getItemId(0));
        ButtonBarView bar = list.get().findViewById(R.id.ng_button_bar);
        bar.clickButton(bar.findButton(14));
        assertEquals(0, MateApplication.getNgWord().copyItems().size());
        list.pause().stop().destroy();
        reader.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("post 17 back in the reader after its NG word was deleted", indexOfNode(fragment.adapter.items, 17) > 0);
    }

    @Test
    public void linkToPost30OfAThreadAlreadyReadShowsPost30MarkedAfterBothLoads() throws Exception {
        ActivityController<ResListActivity> first = walk.openThread(40);
        ResListFragment read = LauncherWalk.fragment(first);
        ReaderRows.layout(read.listView);
        // ResListFragment$15 keeps the read position (the last post on screen) 500 ms after the list last moved.
        Thread.sleep(600);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        int position = DatabaseProvider.getRemoteSource().findBookmark(read.boardInfo.getBoardId(), read.boardInfo.threadId).readCount;
        assertTrue("read position " + position + " well before 30", position > 1 && position < 20);
        first.pause().stop().destroy();

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(threadUrl + "30")).setClass(app, ResListActivity.class);
        ResListFragment reader = LauncherWalk.fragment(Robolectric.buildActivity(ResListActivity.class, link).setup());
        // The kept log's load and the server's (ResListFragment$13 takes both; the server's clears reloadTask).
        waitFor(() -> reader.reloadTask == null && reader.adapter.responses.size() == 40);
        ReaderRows.layout(reader.listView);
        assertEquals("first post on screen", 30, ReaderRows.firstNumber(reader));
        assertEquals("post 30 marked", ThemeStyle.from(reader.requireContext()).resCheckedBackgroundColor, ReaderRows.row(reader, 30).backgroundColor);
    }

    @Test
    public void transparentNgIdAndNameHideTheirPostsAsThePlainOnesDo() throws Exception {
        ResListFragment reader = LauncherWalk.fragment(walk.openThread(40));
        ngFromPostMenu(reader, 12, 61, false);
        ngFromPostMenu(reader, 13, 2131230734, false);
        ngFromPostMenu(reader, 10, 61, true);
        ngFromPostMenu(reader, 11, 2131230734, true);

        // The thread opened again from the thread list: its list as the NG lists now make it.
        ResListFragment again = LauncherWalk.fragment(walk.openThread(40));
        assertEquals("post 12 by NG ID PlainId1 left out", -1, indexOfNode(again.adapter.items, 12));
        assertEquals("post 13 by NG name 普通さん left out", -1, indexOfNode(again.adapter.items, 13));
        assertEquals("post 10 by transparent NG ID TrNsId77 left out", -1, indexOfNode(again.adapter.items, 10));
        assertEquals("post 11 by transparent NG name 透明さん left out", -1, indexOfNode(again.adapter.items, 11));
    }

    @Test
    public void ngWordThatNgsTheIdHidesTheIdsPostsWhenItsPostIsAnNgName() throws Exception {
        ResListFragment reader = LauncherWalk.fragment(walk.openThread(40));
        ngFromPostMenu(reader, 13, 2131230734, false);
        // An NG word that NGs the ID of the post it hits (flag 0x100), on post 13's body.
        MateApplication.getNgWord().replaceItem(null, new jp.lorvavan.a2chMate.ng.NGWord.Item("レス13", (short) 0x110, System.currentTimeMillis(), null));

        ResListFragment again = LauncherWalk.fragment(walk.openThread(40));
        assertEquals("post 13 by NG name 普通さん left out", -1, indexOfNode(again.adapter.items, 13));
        assertEquals("post 20, ID abcdefgh as post 13, left out", -1, indexOfNode(again.adapter.items, 20));
        assertTrue("post 12 by its own ID kept", indexOfNode(again.adapter.items, 12) > 0);
    }
}
