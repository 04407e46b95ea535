package jp.lorvavan.a2chMate.ui.reslist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.MainLooper.waitFor;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import jp.lorvavan.a2chMate.activity.ResListActivity;
import jp.lorvavan.a2chMate.activity.TextCopyActivity;
import o.AutoSizeTextView;
import o.ThumbnailGrid;
import testsupport.ReaderRows;
import stubs.bbs.LocalBoardServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** Reading a thread: open it from its URL, see its posts, reload for the new ones. */
@RunWith(RobolectricTestRunner.class)
public class ResListReadTest {
    private String base;
    private File dat;

    @Before
    public void setUp() throws IOException {
        base = LocalBoardServer.start(0);
        dat = new File(LocalBoardServer.getDataDir(), "news/dat").listFiles()[0];
    }

    @After
    public void tearDown() {
        LocalBoardServer.stop();
    }

    private ActivityController<ResListActivity> controller;

    private static String texts(android.view.View view) {
        StringBuilder sb = new StringBuilder();
        if (view instanceof android.widget.TextView) {
            sb.append(((android.widget.TextView) view).getText()).append('\n');
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                sb.append(texts(group.getChildAt(i)));
            }
        }
        return sb.toString();
    }

    private ResListFragment open(String url) throws InterruptedException {
        return open(new Intent(RuntimeEnvironment.getApplication(), ResListActivity.class).setData(Uri.parse(url)));
    }

    private ResListFragment open(Intent intent) throws InterruptedException {
        controller = Robolectric.buildActivity(ResListActivity.class, intent).setup();
        ResListFragment fragment = (ResListFragment) controller.get().getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
        assertNotNull(fragment);
        // ThreadDatLoader's result goes to ResListFragment$13; the task is cleared when it is done.
        waitFor(() -> fragment.reloadTask == null);
        return fragment;
    }

    @Test
    public void opensThreadShowsPostsAndReloadsNewOnes() throws Exception {
        String key = dat.getName().replace(".dat", "");
        ResListFragment fragment = open(base + "/test/read.cgi/news/" + key + "/");

        assertEquals(3, fragment.adapter.responses.size());
        assertEquals("テストスレ", fragment.requireActivity().getTitle().toString());
        // The posts are the first commit's rows (o.ThumbnailGrid from o.PostListAdapter in o.ShortcutListView).
        ThumbnailGrid first = ReaderRows.row(fragment, 1);
        assertTrue(first.labelView.getText().toString(), first.labelView.getText().toString().contains(fragment.resAt(1).id));
        assertTrue(first.titleView.getText().toString().contains("http://example.com/"));
        assertTrue(ReaderRows.row(fragment, 2).labelView.getText().toString().contains("sage"));

        // The anchor ">>1-2" of post 3 opens a popup (o.BorderedListLayout in app.PanelStackLayout)
        // listing posts 1 and 2; the ID of post 3 opens one more over it with that poster's posts.
        ReaderRows.tap(ReaderRows.row(fragment, 3).titleView, ">>1-2");
        o.BorderedListLayout popup = fragment.panels.topPanel;
        assertEquals(2, popup.adapter.responses.size());
        ReaderRows.layout(popup.listView);
        assertTrue(texts(popup.listView), texts(popup.listView).contains("スレを立てました") && texts(popup.listView).contains("乙です"));
        ReaderRows.tap(ReaderRows.row(fragment, 3).labelView, fragment.resAt(3).id);
        assertEquals(2, fragment.panels.panels.size());
        assertEquals(fragment.resAt(3).id, fragment.panels.topPanel.adapter.responses.get(0).id);
        // Back closes the top popup, a tap outside the other.
        fragment.requireActivity().getOnBackPressedDispatcher().onBackPressed();
        assertEquals(popup, fragment.panels.topPanel);
        long now = android.os.SystemClock.uptimeMillis();
        fragment.panels.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 1, fragment.panels.getHeight() - 1, 0));
        fragment.panels.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_UP, 1, fragment.panels.getHeight() - 1, 0));
        assertEquals(null, fragment.panels.topPanel);

        // A post's text opens for copying.
        fragment.copyText(fragment.resAt(2));
        Intent copy = shadowOf(fragment.requireActivity()).getNextStartedActivity();
        assertEquals(TextCopyActivity.class.getName(), copy.getComponent().getClassName());
        assertTrue(copy.getStringExtra(Intent.EXTRA_TEXT).endsWith(">>1 乙です"));

        // A new post on the server: the reload fetches only the tail and shows it (the kept
        // part, marked here, is not fetched again).
        File keptFile = o.MateApplication.getCommonHolder().getThreadFile(fragment.viewModel.getInfo());
        long kept = keptFile.length();
        byte[] bytes = java.nio.file.Files.readAllBytes(keptFile.toPath());
        bytes[0] = 'X';
        java.nio.file.Files.write(keptFile.toPath(), bytes);
        try (FileOutputStream out = new FileOutputStream(dat, true)) {
            out.write("名無し<><>2026/12/15(火) 01:00:00.00 ID:abcdefgh<> &gt;&gt;2 新しい書き込み <><>\n"
                    .getBytes(LocalBoardServer.SJIS));
        }
        fragment.reload();
        waitFor(() -> fragment.adapter.responses.size() == 4);
        assertEquals(4, fragment.adapter.responses.size());
        // ResListFragment$13 counts the posts since the read position (none read: 4) and the new ones.
        assertEquals("4 レス / 新着 1", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals("abcdefgh", fragment.resAt(4).id);
        assertEquals(dat.length(), o.MateApplication.getCommonHolder().getThreadFile(fragment.viewModel.getInfo()).length());
        assertTrue(dat.length() > kept);
        assertEquals('X', java.nio.file.Files.readAllBytes(keptFile.toPath())[0]);
    }

    @Test
    public void readPositionIsKept() throws Exception {
        try (FileOutputStream out = new FileOutputStream(dat, true)) {
            for (int i = 4; i <= 150; i++) {
                out.write(("名無し<><>2026/12/15(火) 01:00:00.00 ID:abcdefgh<> レス" + i + " <><>\n").getBytes(LocalBoardServer.SJIS));
            }
        }
        String url = base + "/test/read.cgi/news/" + dat.getName().replace(".dat", "") + "/";
        ResListFragment fragment = open(url);
        ReaderRows.row(fragment, 40);
        assertEquals(40, ReaderRows.firstNumber(fragment));
        // ResListFragment$15 takes the read position (the last post on screen) 500 ms after the
        // list last moved and keeps it in the thread's bookmark row.
        Thread.sleep(600);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        int shown = o.MetaInfo.find(fragment.listView, 0).resNumber;
        assertTrue(shown > 40);
        o.ThreadRecord record = o.DatabaseProvider.getRemoteSource().findBookmark(fragment.boardInfo.getBoardId(), fragment.boardInfo.threadId);
        assertEquals(shown, record.getInfo().resNumber);
        assertEquals(shown, record.readCount);
        controller.pause().stop().destroy();

        // Opened again, the load (ResListFragment$13$4) brings that post into view.
        ResListFragment again = open(url);
        ReaderRows.layout(again.listView);
        assertTrue(ReaderRows.firstNumber(again) > 1);
        assertTrue(ReaderRows.firstNumber(again) <= shown && shown <= o.MetaInfo.find(again.listView, 0).resNumber);
    }

    @Test
    public void linkToAPostShowsItLongPostIsHiddenAsNgAndBookmarkMarksAPost() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        jp.lorvavan.a2chMate.Prefs.prefs = null;
        jp.lorvavan.a2chMate.Prefs.initPrefs(app);
        jp.lorvavan.a2chMate.Prefs.setBooleanPref(jp.lorvavan.a2chMate.Prefs.longNg, true);
        jp.lorvavan.a2chMate.Prefs.setBooleanPref(jp.lorvavan.a2chMate.Prefs.poemNg, true);
        StringBuilder longBody = new StringBuilder();
        for (int i = 1; i <= 30; i++) {
            longBody.append(" 長い書き込みの").append(i).append("行目です、まだまだ続きます <br>");
        }
        try (FileOutputStream out = new FileOutputStream(dat, true)) {
            out.write(("名無し<><>2026/12/15(火) 01:00:00.00 ID:longpost<>" + longBody + " <><>\n").getBytes(LocalBoardServer.SJIS));
            for (int i = 5; i <= 60; i++) {
                String body = i == 31 ? " 春の朝 <br> 鳥が鳴く <br> 窓を開け <br> 風を待つ " : " レス" + i + " ";
                out.write(("名無し<><>2026/12/15(火) 01:00:00.00 ID:" + (i == 31 ? "poempost" : "abcdefgh") + "<>" + body + "<><>\n").getBytes(LocalBoardServer.SJIS));
            }
        }
        // A link to post 30 of the thread: the reader opens with post 30 on top, marked as the one named.
        ResListFragment fragment = open(base + "/test/read.cgi/news/" + dat.getName().replace(".dat", "") + "/30");
        ReaderRows.layout(fragment.listView);
        assertEquals(30, ReaderRows.firstNumber(fragment));
        o.ThemeStyle theme = o.ThemeStyle.from(fragment.requireContext());
        assertEquals(theme.resCheckedBackgroundColor, ReaderRows.row(fragment, 30).backgroundColor);

        // 長文をNG (o.FlagLongLinesRule): the 30-line post shows as NG, its body hidden.
        ThumbnailGrid longPost = ReaderRows.row(fragment, 4);
        assertTrue(longPost.labelView.getText().toString(), longPost.labelView.getText().toString().contains("長文"));
        assertEquals(android.view.View.GONE, longPost.titleView.getVisibility());
        assertEquals(android.view.View.VISIBLE, ReaderRows.row(fragment, 5).titleView.getVisibility());
        // ポエムをNG (o.PoemNgFilter): post 31, four short lines, shows as a poem, its body hidden.
        ThumbnailGrid poem = ReaderRows.row(fragment, 31);
        assertTrue(poem.labelView.getText().toString(), poem.labelView.getText().toString().contains("ポエム"));
        assertEquals(android.view.View.GONE, poem.titleView.getVisibility());

        // The post menu's しおり (item 30) marks the post: its row gets the marked colour.
        ReaderRows.longPress(fragment, 2);
        o.ToolbarMenuDialog menu = (o.ToolbarMenuDialog) fragment.getChildFragmentManager().findFragmentByTag("resMenu");
        android.widget.ListView items = menu.getDialog().findViewById(android.R.id.list);
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (((android.view.MenuItem) items.getAdapter().getItem(i)).getItemId() == 30) {
                items.performItemClick(null, i, 30);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(theme.resMarkedBackgroundColor, ReaderRows.row(fragment, 2).borderColor);
        assertEquals(0, ReaderRows.row(fragment, 5).borderColor);
    }

    @Test
    public void linkToAPostOfAThreadAlreadyReadShowsThatPostAfterBothLoads() throws Exception {
        String url = base + "/test/read.cgi/news/" + dat.getName().replace(".dat", "") + "/";
        try (FileOutputStream out = new FileOutputStream(dat, true)) {
            for (int i = 4; i <= 40; i++) {
                out.write(("名無し<><>2026/12/15(火) 01:00:00.00 ID:abcdefgh<> " + (i == 10 ? url + "30" : "レス" + i) + " <br> 続き".repeat(8) + " <><>\n").getBytes(LocalBoardServer.SJIS));
            }
        }
        // The thread read up to post 8 (kept as ResListFragment$15 keeps it), then its post 10's
        // link to post 30 tapped: a new reader opens from the kept log, then the server's load.
        ResListFragment reader = open(url);
        reader.positionTracker.savePosition(reader.boardInfo.threadId, 8);
        ReaderRows.tap(ReaderRows.row(reader, 10).titleView, url + "30");
        Intent link = shadowOf(reader.requireActivity()).getNextStartedActivity();
        assertEquals(url + "30", link.getDataString());
        ResListFragment fragment = open(link);
        ReaderRows.layout(fragment.listView);
        assertEquals(30, ReaderRows.firstNumber(fragment));
        assertEquals(o.ThemeStyle.from(fragment.requireContext()).resCheckedBackgroundColor, ReaderRows.row(fragment, 30).backgroundColor);
        // A reload then leaves the list where it is (the read position is not restored later).
        fragment.reload();
        waitFor(() -> fragment.reloadTask == null);
        ReaderRows.layout(fragment.listView);
        assertEquals(30, ReaderRows.firstNumber(fragment));
    }

    @Test
    public void brokenDatLineStopsTheLoadWithTheFailureShown() throws Exception {
        try (FileOutputStream out = new FileOutputStream(dat, true)) {
            out.write("not a post\n".getBytes(LocalBoardServer.SJIS));
        }
        String key = dat.getName().replace(".dat", "");
        ResListFragment fragment = open(base + "/test/read.cgi/news/" + key + "/");
        shadowOf(Looper.getMainLooper()).idle();
        androidx.fragment.app.DialogFragment dialog = (androidx.fragment.app.DialogFragment) fragment.getParentFragmentManager().findFragmentByTag("dialog");
        String shown = texts(dialog.getDialog().getWindow().getDecorView());
        assertTrue(shown, shown.contains("更新に失敗しました"));
        assertEquals(0, fragment.adapter.responses.size());
    }

    @Test
    public void urlThatIsNoThreadGivesAnError() throws Exception {
        ResListFragment fragment = open(base + "/news/");
        assertNotNull(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(0, fragment.adapter.responses.size());
    }

    /** An AA post's text view shrinks its text to fit again when longer text replaces it at the same width. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aaTextViewRefitsWhenItsTextIsReplaced() {
        AutoSizeTextView view = new AutoSizeTextView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build());
        view.setLayoutParams(new android.view.ViewGroup.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setText("ab");
        view.setAATextSize(20f);
        int width = android.view.View.MeasureSpec.makeMeasureSpec(300, android.view.View.MeasureSpec.EXACTLY);
        view.measure(width, 0);
        view.setText("ＡＡＡＡＡＡＡＡＡＡＡＡＡＡＡＡＡＡＡＡＡＡＡＡＡＡＡＡＡＡＡＡＡＡＡＡＡＡＡＡ");
        view.measure(width, 0);
        assertTrue(String.valueOf(view.getTextSize()), view.getTextSize() < 20f);
    }
}
