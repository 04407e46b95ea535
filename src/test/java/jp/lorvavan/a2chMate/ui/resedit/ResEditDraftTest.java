/*
 * Checks how the editor keeps drafts against a local board server. Text typed and left unsent
 * comes back in a new editor on the same thread URL, and a quote passed as EXTRA_TEXT is added
 * after the restored body. An editor closed untouched stores nothing, and a stored post whose URL
 * does not parse does not stop the editor from opening. A sent reply shows in the reader's history
 * popup and can be made a draft again. Each test resets the preferences and PostDataList's static
 * instance before starting the server, and closes editors through pause, stop and destroy before
 * reopening them.
 */
package jp.lorvavan.a2chMate.ui.resedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.MainLooper.waitFor;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;


import java.io.File;
import java.lang.reflect.Field;

import jp.lorvavan.a2chMate.Prefs;
import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.activity.ResEditActivity;
import jp.lorvavan.a2chMate.activity.ResListActivity;
import jp.lorvavan.a2chMate.client.BBSUrlInfo;
import o.ButtonBarView;
import o.ButtonStateHelper;
import o.ListEntry;
import o.MateApplication;
import o.MenuDispatch;
import o.PostDataList;
import o.PostDraft;
import stubs.bbs.LocalBoardServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 21: the editor keeps an unsent reply as a draft and brings it back; a reply that went through
 * leaves no draft and is kept as a sent post (the history popup's post tab).
 */
@RunWith(RobolectricTestRunner.class)
public class ResEditDraftTest {
    private Application app;
    private Intent intent;
    private File dat;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Prefs.prefs is set to null before initPrefs, so the preferences are set up again for
        // this test's application.
        Prefs.prefs = null;
        Prefs.initPrefs(app);
        // PostDataList is kept once a process: forget the one of an earlier test's app.
        Field ref = PostDataList.class.getDeclaredField("instanceRef");
        ref.setAccessible(true);
        ref.set(null, null);
        String base = LocalBoardServer.start(0);
        // The first dat in the board's data directory is the test's thread; its file name without
        // ".dat" is the key in the URL.
        dat = new File(LocalBoardServer.getDataDir(), "news/dat").listFiles()[0];
        intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(base + "/test/read.cgi/news/" + dat.getName().replace(".dat", "") + "/"),
                app, ResEditActivity.class);
    }

    @After
    public void tearDown() {
        LocalBoardServer.stop();
    }

    private ResEditActivity openEditor() {
        ResEditActivity activity = Robolectric.buildActivity(ResEditActivity.class, intent).setup().get();
        // Idling the main looper lets anything the editor posted during creation run before the
        // caller reads its fields.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void aReplyLeftUnsentComesBackWhenTheEditorReopens() throws Exception {
        ActivityController<ResEditActivity> editor = Robolectric.buildActivity(ResEditActivity.class, intent).setup();
        ((EditText) editor.get().findViewById(R.id.resedit_mail)).setText("sage");
        ((EditText) editor.get().findViewById(R.id.resedit_new)).setText("書きかけの返信");
        // The editor is closed without submitting, which is what the next editor's restored body
        // and mail fields are checked against.
        editor.pause().stop().destroy();

        ResEditActivity again = openEditor();
        assertEquals("書きかけの返信", ((EditText) again.findViewById(R.id.resedit_new)).getText().toString());
        assertEquals("sage", ((EditText) again.findViewById(R.id.resedit_mail)).getText().toString());
    }

    @Test
    public void aReplyStartedWithAQuoteKeepsTheDraftsBody() throws Exception {
        ActivityController<ResEditActivity> editor = Robolectric.buildActivity(ResEditActivity.class, intent).setup();
        ((EditText) editor.get().findViewById(R.id.resedit_new)).setText("書きかけ");
        editor.pause().stop().destroy();

        // The reader's reply action passes the quote as EXTRA_TEXT.
        intent.putExtra(Intent.EXTRA_TEXT, ">>1\n");
        // The restored draft comes first and the quote follows, so the body reads the draft text,
        // a newline, then ">>1\n".
        ResEditActivity again = openEditor();
        assertEquals("書きかけ\n>>1\n", ((EditText) again.findViewById(R.id.resedit_new)).getText().toString());
    }

    @Test
    public void anEditorClosedUntouchedLeavesNoDraft() throws Exception {
        Robolectric.buildActivity(ResEditActivity.class, intent).setup().pause().stop().destroy();
        // Nothing was typed, so the stored post list must stay empty after the editor is closed.
        assertEquals(0, PostDataList.getInstance(app).posts.size());
    }

    @Test
    public void aSentPostWhoseUrlDoesNotParseIsSkippedWhenTheEditorOpens() throws Exception {
        // A stored post with a posting time, whose URL is not a board URL, so BBSUrlInfo.parse
        // returns null for it, as asserted below.
        PostDraft sent = new PostDraft();
        sent.url = "https://example.com/";
        sent.body = "送った返信";
        sent.posted = System.currentTimeMillis();
        PostDataList.getInstance(app).putDraft(sent);
        assertNull(BBSUrlInfo.parse(sent.url));

        // The editor must open and stay open even though the stored list holds an entry it cannot
        // parse.
        assertFalse(openEditor().isFinishing());
    }

    @Test
    public void aSentReplyIsKeptInTheHistoryPopupsPostTab() throws Exception {
        ResEditActivity editor = openEditor();
        ((EditText) editor.findViewById(R.id.resedit_new)).setText("送った返信");
        ResEditPostTest.submit(editor);
        assertTrue(editor.isFinishing());
        // findByUrl on the thread URL returning null shows that no draft for the sent reply is
        // left behind.
        assertNull("no draft is left", PostDataList.getInstance(app).findByUrl(intent.getDataString()));

        // Back in the reader (its copy of the thread has the reply), the history button (8)
        // opens the popup; its 書き込み履歴 tab lists the post under the number the server gave.
        ResListActivity reader = Robolectric.buildActivity(ResListActivity.class,
                new Intent(app, ResListActivity.class).setData(intent.getData())).setup().get();
        // The reader's copy of the thread is its local file; once it is as long as the server's
        // dat, the posted reply has been fetched.
        File kept = MateApplication.getCommonHolder().getThreadFile(BBSUrlInfo.parse(intent.getDataString()));
        waitFor(() -> kept.length() == dat.length());
        // Button id 8 goes through MenuDispatch as the history button; the popup is built on the
        // main looper, so the looper is idled before the popup is read.
        assertTrue(MenuDispatch.handleClick(reader, reader.findViewById(android.R.id.content), 8));
        shadowOf(Looper.getMainLooper()).idle();
        View content = reader.getPopup().getContentView();
        ButtonBarView tabs = content.findViewById(R.id.buttons);
        // Tabs are matched by their label text rather than their position, and the matching tab is
        // clicked to switch the list to sent posts.
        for (ButtonStateHelper tab : tabs.buttonList) {
            if (reader.getString(tab.info.textRes).equals("書き込み履歴")) {
                tabs.clickButton(tab);
            }
        }
        ListView list = content.findViewById(android.R.id.list);
        // The first row's payload is the sent post; confirmed is the thread URL followed by the
        // post number, here 4.
        PostDraft sent = ((ListEntry.PayloadEntry) list.getAdapter().getItem(0)).payload;
        assertEquals("送った返信", sent.body);
        assertEquals(intent.getDataString() + "4", sent.confirmed);

        // Its long-press menu: 再編集 makes it a draft again, which the editor brings back.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        // The long press is called directly on the listener with a null view, and the menu shows
        // as the latest dialog once the looper idles.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("再編集", menu.getListView().getAdapter().getItem(0).toString());
        assertEquals("板を開く", menu.getListView().getAdapter().getItem(1).toString());
        assertEquals("削除", menu.getListView().getAdapter().getItem(2).toString());
        // Picking the first item turns the sent post back into a draft, so a fresh editor on the
        // same URL shows its body.
        menu.getListView().performItemClick(null, 0, 0);
        assertEquals("送った返信", ((EditText) openEditor().findViewById(R.id.resedit_new)).getText().toString());
    }
}
