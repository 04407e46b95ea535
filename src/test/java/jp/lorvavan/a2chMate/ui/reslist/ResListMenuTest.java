package jp.lorvavan.a2chMate.ui.reslist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.MainLooper.waitFor;
import static testsupport.ReaderRows.choose;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import androidx.lifecycle.ViewModelProvider;

import core.Post;
import java.io.File;
import java.io.FileOutputStream;

import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.activity.ImageListActivity;
import jp.lorvavan.a2chMate.activity.ResListActivity;
import jp.lorvavan.a2chMate.activity.SearchActivity;
import jp.lorvavan.a2chMate.activity.TextCopyActivity;
import jp.lorvavan.a2chMate.client.BBSUrlInfo;
import jp.lorvavan.a2chMate.feature.textcopydialog.TextCopyViewModel;
import o.ButtonInfo;
import o.ButtonList;
import o.MateApplication;
import o.NgType;
import o.NgWordEditorDialog;
import o.ThreadMenuDialog;
import o.ToolbarMenuDialog;
import stubs.bbs.LocalBoardServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import testsupport.ReaderRows;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The post menu, opened by a long press on a post: reply, share, copy, copy text, NG ID, NG登録; a
 * link's menu; the reader's options menu.
 */
@RunWith(RobolectricTestRunner.class)
public class ResListMenuTest {
    private String threadUrl;
    private ResListFragment fragment;

    @Before
    public void setUp() throws Exception {
        String base = LocalBoardServer.start(0);
        String key = new File(LocalBoardServer.getDataDir(), "news/dat").listFiles()[0].getName().replace(".dat", "");
        threadUrl = base + "/test/read.cgi/news/" + key + "/";
        // The NG ID item is off by default; the menu's settings turn it on (what its editor saves).
        ToolbarMenuDialog.saveItems(RuntimeEnvironment.getApplication(),
                new ButtonList(0, 0, new ButtonInfo(61, 0, 0, 0, true)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResListActivity.class).setData(Uri.parse(threadUrl));
        ResListActivity activity = Robolectric.buildActivity(ResListActivity.class, intent).setup().get();
        fragment = (ResListFragment) activity.getSupportFragmentManager().findFragmentByTag("main");
        waitFor(() -> fragment.adapter.responses.size() == 3);
    }

    @After
    public void tearDown() {
        LocalBoardServer.stop();
    }

    /** Long-presses the second post and returns the menu dialog it opens. */
    private Dialog openMenu() {
        ReaderRows.longPress(fragment, 2);
        ToolbarMenuDialog menu = (ToolbarMenuDialog) fragment.getChildFragmentManager().findFragmentByTag("resMenu");
        assertNotNull(menu);
        return menu.getDialog();
    }

    @Test
    public void postMenuRepliesSharesCopiesAndPutsIdOnNg() throws Exception {
        // Reply: the post editor opens on this thread with the anchor to post 2.
        choose(openMenu(), 21);
        Intent reply = shadowOf(fragment.requireActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, reply.getAction());
        assertEquals(BBSUrlInfo.parse(threadUrl).getUrl(), reply.getDataString());
        assertEquals(">>2\n", reply.getStringExtra(Intent.EXTRA_TEXT));

        // Share: the post's URL and text go to the app the user picks.
        choose(openMenu(), 20);
        Intent chooser = shadowOf(fragment.requireActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT), send.getStringExtra(Intent.EXTRA_TEXT).startsWith("テストスレ\n" + threadUrl + "2\n2 "));

        // Copy menu: the whole post to the clipboard, then its text opened for selecting.
        choose(openMenu(), 50);
        choose(ShadowDialog.getLatestDialog(), 51);
        ClipboardManager cm = (ClipboardManager) fragment.requireContext().getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = cm.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(copied, copied.startsWith("2 ") && copied.endsWith(">>1 乙です"));
        choose(openMenu(), 50);
        choose(ShadowDialog.getLatestDialog(), 52);
        Intent copy = shadowOf(fragment.requireActivity()).getNextStartedActivity();
        assertEquals(TextCopyActivity.class.getName(), copy.getComponent().getClassName());
        assertEquals(copied, copy.getStringExtra(Intent.EXTRA_TEXT));
        TextCopyActivity textCopy = Robolectric.buildActivity(TextCopyActivity.class, copy).setup().get();
        assertEquals(copied, new ViewModelProvider(textCopy).get(TextCopyViewModel.class).getTextRequest().getText().toString());

        // NG ID: a long press on the item puts the poster's ID on the board's NG list at once.
        String id = fragment.resAt(2).id;
        ListView list = openMenu().findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            MenuItem item = (MenuItem) list.getAdapter().getItem(i);
            if (item.getItemId() == 61) {
                assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, null, i, 61));
            }
        }
        assertNotNull(MateApplication.getNgFilter(NgType.ID).findMatchingItem(id, fragment.boardInfo.getBoardId()));
    }

    @Test
    public void ngRegistrationSearchesTheIdInTheLogsOrOpensTheNgEditor() {
        choose(openMenu(), 60);
        choose(ShadowDialog.getLatestDialog(), R.id.menu_copy_search);
        Intent search = shadowOf(fragment.requireActivity()).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(fragment.resAt(2).id, search.getStringExtra("query"));

        choose(openMenu(), 60);
        choose(ShadowDialog.getLatestDialog(), 2131230735);
        assertTrue(fragment.getChildFragmentManager().findFragmentByTag("dialog") instanceof NgWordEditorDialog);
    }

    /** A long press on a link goes to the post list's link listener (Robolectric's text layout places no characters to press). */
    @Test
    public void linkMenuOpensTheLinkOutside() {
        fragment.listView.measure(1080, 1920);
        fragment.listView.layout(0, 0, 1080, 1920);
        View row = fragment.listView.getChildAt(0);
        fragment.linkHandler.bindSharedElementAt(row, 0, row, "http://example.com/", new Post("", "", ""), new Rect(), null);
        choose(ShadowDialog.getLatestDialog(), R.id.browse);
        Intent outside = shadowOf(fragment.requireActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, outside.getAction());
        assertEquals("http://example.com/", ((Intent) outside.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());

        // An ID link: the post menu for that ID, whose NG ID item opens the NG editor on it.
        fragment.linkHandler.bindSharedElementAt(row, 0, row, "ID:" + fragment.resAt(2).id, new Post("", "", ""), new Rect(), null);
        shadowOf(Looper.getMainLooper()).idle();
        choose(((ToolbarMenuDialog) fragment.getChildFragmentManager().findFragmentByTag("resMenu")).getDialog(), 61);
        assertTrue(fragment.getChildFragmentManager().findFragmentByTag("dialog") instanceof NgWordEditorDialog);
    }

    @Test
    public void optionsMenuOpensThreadMenuHistoryAndImageGrid() {
        ResListActivity activity = (ResListActivity) fragment.requireActivity();
        assertTrue(shadowOf(activity).clickMenuItem(R.id.res_list_thread_menu));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("dialog") instanceof ThreadMenuDialog);

        shadowOf(activity).clickMenuItem(R.id.res_list_history);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.getPopup());

        shadowOf(activity).clickMenuItem(R.id.res_list_images);
        assertEquals(ImageListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void buttonBarOpensTheHistoryPopupAndReloads() throws Exception {
        ResListActivity activity = (ResListActivity) fragment.requireActivity();
        View root = fragment.requireView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        fragment.buttonBar.clickButton(fragment.buttonBar.buttonsById.get(8));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.getPopup());

        // Reload (5): ThreadDatLoader runs; ResListFragment$13 takes its result and clears the task.
        fragment.buttonBar.clickButton(fragment.buttonBar.buttonsById.get(5));
        assertNotNull(fragment.reloadTask);
        waitFor(() -> fragment.reloadTask == null);
        assertEquals(3, fragment.adapter.responses.size());
    }

    @Test
    public void sharedNgEntryHidesThePostsThatHoldIt() {
        // An entry as NgIdDownloadTask keeps the shared list's: among the NG words (flags 0x12);
        // a changed NG list is announced on RE_CREATE_RES_LIST, and the shown posts are drawn again.
        MateApplication.getNgWord().saveItems(new java.util.ArrayList<>(java.util.Collections.singletonList(
                new jp.lorvavan.a2chMate.ng.NGWord.Item("乙です", (short) 0x12, System.currentTimeMillis(), null))));
        try {
            o.AppEvents.RE_CREATE_RES_LIST.post(true);
            shadowOf(Looper.getMainLooper()).idle();
            // The post that holds the entry is left out of the list.
            assertEquals(-1, o.AdSortHelper.indexOfNode(fragment.adapter.items, 2));
            assertTrue(o.AdSortHelper.indexOfNode(fragment.adapter.items, 3) > 0);
        } finally {
            MateApplication.getNgWord().saveItems(new java.util.ArrayList<>());
        }
    }

    @Test
    public void anchorToMissingPostShowsNoPopup() throws Exception {
        File dat = new File(LocalBoardServer.getDataDir(), "news/dat").listFiles()[0];
        try (FileOutputStream out = new FileOutputStream(dat, true)) {
            out.write("名無し<><>2026/12/15(火) 01:00:00.00 ID:abcdefgh<> &gt;&gt;99 どこ？ <><>\n".getBytes(LocalBoardServer.SJIS));
        }
        fragment.reload();
        waitFor(() -> fragment.adapter.responses.size() == 4);
        ReaderRows.tap(ReaderRows.row(fragment, 4).titleView, ">>99");
        assertEquals(null, fragment.panels.topPanel);
    }
}
