package jp.lorvavan.a2chMate.feature.resedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.MainLooper.waitFor;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import java.io.File;
import java.lang.reflect.Field;

import jp.lorvavan.a2chMate.Prefs;
import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.activity.HomeActivity;
import jp.lorvavan.a2chMate.activity.ResEditActivity;
import o.PostDataList;
import o.ThreadHistoryPopup;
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
 * is listed in the post history (the history popup's post tab) and deleted from there.
 */
@RunWith(RobolectricTestRunner.class)
public class ResEditDraftTest {
    private Application app;
    private Intent intent;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Prefs.prefs = null;
        Prefs.initPrefs(app);
        // PostDataList is kept once a process: forget the one of an earlier test's app.
        Field ref = PostDataList.class.getDeclaredField("instanceRef");
        ref.setAccessible(true);
        ref.set(null, null);
        String base = LocalBoardServer.start(0);
        File dat = new File(LocalBoardServer.getDataDir(), "news/dat").listFiles()[0];
        intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(base + "/test/read.cgi/news/" + dat.getName().replace(".dat", "") + "/"),
                app, ResEditActivity.class);
    }

    @After
    public void tearDown() {
        LocalBoardServer.stop();
    }

    private ResEditActivity openEditor() {
        ResEditActivity activity = Robolectric.buildActivity(ResEditActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void aReplyLeftUnsentComesBackWhenTheEditorReopens() throws Exception {
        ActivityController<ResEditActivity> editor = Robolectric.buildActivity(ResEditActivity.class, intent).setup();
        ((EditText) editor.get().findViewById(R.id.mail_edit)).setText("sage");
        ((EditText) editor.get().findViewById(R.id.message_edit)).setText("書きかけの返信");
        editor.pause().stop().destroy();

        ResEditActivity again = openEditor();
        assertEquals("書きかけの返信", ((EditText) again.findViewById(R.id.message_edit)).getText().toString());
        assertEquals("sage", ((EditText) again.findViewById(R.id.mail_edit)).getText().toString());
    }

    @Test
    public void anEditorClosedUntouchedLeavesNoDraft() throws Exception {
        Robolectric.buildActivity(ResEditActivity.class, intent).setup().pause().stop().destroy();
        assertEquals(0, PostDataList.getInstance(app).posts.size());
    }

    @Test
    public void aSentReplyIsListedInThePostHistoryAndDeletedThere() throws Exception {
        ResEditActivity editor = openEditor();
        ((EditText) editor.findViewById(R.id.message_edit)).setText("送った返信");
        editor.findViewById(R.id.button).performClick();
        // The board asks to confirm the cookie unless an earlier post of this process agreed already.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog || editor.isFinishing());
        if (!editor.isFinishing()) {
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        waitFor(editor::isFinishing);
        assertTrue(editor.isFinishing());

        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("tos", 4).commit();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The history popup's post tab (mode 2): the sent reply, and no draft of it left.
        ThreadHistoryPopup.showForView(home, home.findViewById(R.id.recyclerView), 2);
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = home.getPopup().getContentView().findViewById(android.R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(1, PostDataList.getInstance(app).posts.size());

        // Long press: the entry's menu; Delete removes it from the history.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = menu.getListView();
        int delete = -1;
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if ("削除".contentEquals((CharSequence) items.getAdapter().getItem(i))) {
                delete = i;
            }
        }
        items.performItemClick(null, delete, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, PostDataList.getInstance(app).posts.size());
    }
}
