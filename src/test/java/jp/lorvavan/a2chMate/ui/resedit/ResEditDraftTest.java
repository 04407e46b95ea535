package jp.lorvavan.a2chMate.ui.resedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;


import java.io.File;
import java.lang.reflect.Field;

import jp.lorvavan.a2chMate.Prefs;
import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.activity.ResEditActivity;
import o.PostDataList;
import stubs.bbs.LocalBoardServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Job 21: the editor keeps an unsent reply as a draft and brings it back; a reply that went through
 * leaves no draft.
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
        ((EditText) editor.get().findViewById(R.id.resedit_mail)).setText("sage");
        ((EditText) editor.get().findViewById(R.id.resedit_new)).setText("書きかけの返信");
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
        ResEditActivity again = openEditor();
        assertEquals("書きかけ\n>>1\n", ((EditText) again.findViewById(R.id.resedit_new)).getText().toString());
    }

    @Test
    public void anEditorClosedUntouchedLeavesNoDraft() throws Exception {
        Robolectric.buildActivity(ResEditActivity.class, intent).setup().pause().stop().destroy();
        assertEquals(0, PostDataList.getInstance(app).posts.size());
    }

    @Test
    public void aSentReplyLeavesNoDraft() throws Exception {
        ResEditActivity editor = openEditor();
        ((EditText) editor.findViewById(R.id.resedit_new)).setText("送った返信");
        ResEditPostTest.submit(editor);
        assertTrue(editor.isFinishing());
        assertEquals(0, PostDataList.getInstance(app).posts.size());
    }
}
