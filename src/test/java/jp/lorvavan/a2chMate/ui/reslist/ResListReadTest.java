package jp.lorvavan.a2chMate.ui.reslist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.MainLooper.waitFor;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import jp.lorvavan.a2chMate.activity.ResListActivity;
import jp.lorvavan.a2chMate.activity.TextCopyActivity;
import stubs.bbs.LocalBoardServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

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
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResListActivity.class)
                .setData(Uri.parse(url));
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

        assertEquals(3, fragment.adapter.getItemCount());
        assertEquals("テストスレ", fragment.requireActivity().getTitle().toString());
        CharSequence first = fragment.format(fragment.adapter.items.get(0));
        assertTrue(first.toString(), first.toString().contains("ID:"));
        URLSpan[] links = ((Spanned) first).getSpans(0, first.length(), URLSpan.class);
        assertEquals("http://example.com/", links[0].getURL());
        CharSequence second = fragment.format(fragment.adapter.items.get(1));
        assertTrue(second.toString().contains("sage"));

        // The anchor ">>1-2" of post 3 shows posts 1 and 2 over the list.
        CharSequence third = fragment.format(fragment.adapter.items.get(2));
        ResListFragment.PopupSpan[] popups = ((Spanned) third).getSpans(0, third.length(), ResListFragment.PopupSpan.class);
        assertEquals("ID:" + fragment.adapter.items.get(2).id, popups[0].id);
        assertEquals(">>1-2", popups[1].id);
        popups[1].onClick(fragment.listView);
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog popup = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        String shown = texts(popup.getWindow().getDecorView());
        assertTrue(shown, shown.contains(">>1-2") && shown.contains("スレを立てました") && shown.contains("乙です"));
        assertEquals(2, fragment.findMatchingRes(">>1-2").size());

        // A post's text opens for copying.
        fragment.copyText(fragment.adapter.items.get(1));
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
        waitFor(() -> fragment.adapter.getItemCount() == 4);
        assertEquals(4, fragment.adapter.getItemCount());
        // ResListFragment$13 counts the posts since the read position (none read: 4) and the new ones.
        assertEquals("4 レス / 新着 1", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals("abcdefgh", fragment.adapter.items.get(3).id);
        assertEquals(dat.length(), o.MateApplication.getCommonHolder().getThreadFile(fragment.viewModel.getInfo()).length());
        assertTrue(dat.length() > kept);
        assertEquals('X', java.nio.file.Files.readAllBytes(keptFile.toPath())[0]);
    }

    @Test
    public void readPositionIsKept() throws Exception {
        try (FileOutputStream out = new FileOutputStream(dat, true)) {
            for (int i = 4; i <= 60; i++) {
                out.write(("名無し<><>2026/12/15(火) 01:00:00.00 ID:abcdefgh<> レス" + i + " <><>\n").getBytes(LocalBoardServer.SJIS));
            }
        }
        String url = base + "/test/read.cgi/news/" + dat.getName().replace(".dat", "") + "/";
        ResListFragment fragment = open(url);
        fragment.scrollToRes(40);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(40, fragment.getFirstVisibleNumber());
        // ResListFragment$15 takes the read position (the last post on screen) 500 ms after the
        // list last moved and keeps it in the thread's bookmark row.
        int shown = fragment.listView.getLastVisiblePosition() + 1;
        Thread.sleep(600);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        o.ThreadRecord record = o.DatabaseProvider.getRemoteSource().findBookmark(fragment.boardInfo.getBoardId(), fragment.boardInfo.threadId);
        assertEquals(shown, record.getInfo().resNumber);
        assertEquals(shown, record.readCount);
        controller.pause().stop().destroy();

        // Opened again, the load (ResListFragment$13$4) brings that post into view.
        ResListFragment again = open(url);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown, again.listView.getLastVisiblePosition() + 1);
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
        assertEquals(0, fragment.adapter.getItemCount());
    }

    @Test
    public void urlThatIsNoThreadGivesAnError() throws Exception {
        ResListFragment fragment = open(base + "/news/");
        assertNotNull(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(0, fragment.adapter.getItemCount());
    }
}
