/*
 * Drives the reply editor against a local board server that each test starts fresh. One test
 * follows the editor's drawing item to the drawing screen and back, then posts and checks the
 * thread's last line and the board's stored drawings. The other test keeps a drawing first and
 * then picks it from the drawing list. No activity is launched for real: each started-for-result
 * intent is taken from the editor's shadow, the target activity is built by hand from that intent,
 * and its result is fed back through receiveResult before the editor resumes.
 */
package jp.lorvavan.a2chMate.ui.resedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.MainLooper.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;

import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.activity.DrawingTest;
import jp.lorvavan.a2chMate.activity.OekakiActivity;
import jp.lorvavan.a2chMate.activity.OekakiListActivity;
import jp.lorvavan.a2chMate.activity.ResEditActivity;
import o.DrawingFragment;
import o.DrawingView;
import stubs.bbs.LocalBoardServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The editor's drawing item opens the drawing screen; the drawing shows in the form and goes with the
 * reply. Its drawing-list item opens the saved drawings; the one picked becomes the post's drawing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OekakiAttachTest {
    private String base;

    @Before
    public void setUp() throws Exception {
        base = LocalBoardServer.start(0);
        // The fixture's static rows are cleared before its provider is registered under the
        // "media" authority, since the list test below waits for exactly one entry.
        DrawingTest.MediaStoreFixture.rows.clear();
        Robolectric.setupContentProvider(DrawingTest.MediaStoreFixture.class, "media");
    }

    @After
    public void tearDown() {
        LocalBoardServer.stop();
    }

    /** One stroke on the drawing screen, then done: the drawing is kept under the intent's file name. */
    private static void draw(Intent drawIntent) {
        // setup() takes the drawing activity through create, start and resume, so its fragment can
        // be found under the tag "main" before the stroke is drawn.
        ActivityController<OekakiActivity> drawing = Robolectric.buildActivity(OekakiActivity.class, drawIntent).setup();
        DrawingFragment fragment = (DrawingFragment) drawing.get().getSupportFragmentManager().findFragmentByTag("main");
        DrawingView canvas = fragment.binding.progressView;
        long t = SystemClock.uptimeMillis();
        float y = canvas.getHeight() / 2f;
        // One horizontal stroke at half the canvas height: down at x 10, move to x 60, up at x 60,
        // with event times t, t+10 and t+20.
        canvas.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        canvas.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60, y, 0));
        canvas.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 60, y, 0));
        fragment.binding.doneButton.performClick();
        // Only the file kept under the intent's name links this activity to the editor, which
        // receives the result later.
        drawing.pause().stop().destroy();
    }

    private ActivityController<ResEditActivity> openEditor(File dat) {
        // The dat file name without ".dat" is the thread key in the read.cgi path; for example,
        // "123.dat" gives base + "/test/read.cgi/news/123/".
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(base + "/test/read.cgi/news/" + dat.getName().replace(".dat", "") + "/"),
                RuntimeEnvironment.getApplication(), ResEditActivity.class);
        return Robolectric.buildActivity(ResEditActivity.class, intent).setup();
    }

    @Test
    public void aDrawingFromTheEditorGoesWithTheReply() throws Exception {
        File dat = new File(LocalBoardServer.getDataDir(), "news/dat").listFiles()[0];
        ActivityController<ResEditActivity> editor = openEditor(dat);
        ResEditActivity activity = editor.get();

        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_oekaki));
        // getNextStartedActivityForResult hands back the editor's request, and the same intent is
        // passed to receiveResult below.
        Intent drawIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(OekakiActivity.class.getName(), drawIntent.getComponent().getClassName());
        // The editor is paused while the drawing screen runs and resumed once the result is in, as
        // when a real screen covers it.
        editor.pause();
        draw(drawIntent);
        // The result is RESULT_OK with no data intent, so the drawing panel must appear from the
        // editor's own request alone.
        shadowOf(activity).receiveResult(drawIntent, Activity.RESULT_OK, null);
        editor.resume();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.oekaki_layout).getVisibility());
        ((EditText) activity.findViewById(R.id.resedit_new)).setText("絵を描きました");
        ResEditPostTest.submit(activity);
        assertTrue(activity.isFinishing());
        String text = ResEditPostTest.text(dat);
        // Trimming drops the trailing newline, so lastIndexOf finds the newline before the newly
        // posted reply, and only that last line is checked.
        String last = text.trim().substring(text.trim().lastIndexOf('\n') + 1);
        assertTrue(last, last.contains("絵を描きました") && last.contains("[oekaki] "));
        // Exactly one file in the board's oekaki folder shows that the drawing went up with the
        // reply, and only once.
        assertEquals(1, new File(LocalBoardServer.getDataDir(), "news/oekaki").list().length);
    }

    @Test
    public void aDrawingPickedFromTheDrawingListBecomesThePostsDrawing() throws Exception {
        // The drawing is kept before the editor opens, so the editor starts with its drawing panel
        // hidden and the list has one entry to offer.
        draw(new OekakiActivity.ResultCallback().createIntent(RuntimeEnvironment.getApplication(), "kept_oekaki.png"));
        File dat = new File(LocalBoardServer.getDataDir(), "news/dat").listFiles()[0];
        ActivityController<ResEditActivity> editor = openEditor(dat);
        ResEditActivity activity = editor.get();
        assertEquals(View.GONE, activity.findViewById(R.id.oekaki_layout).getVisibility());

        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_oekaki_list));
        Intent listIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        editor.pause();
        OekakiListActivity list = Robolectric.buildActivity(OekakiListActivity.class, listIntent).setup().get();
        ListView rows = list.findViewById(android.R.id.list);
        // Waits for both the adapter count and one laid-out child, because performItemClick below
        // needs a child view to click.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1 && rows.getChildCount() == 1);
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        assertTrue(list.isFinishing());
        // The list's own result code and data are handed to the editor, as the system would
        // deliver them.
        shadowOf(activity).receiveResult(listIntent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        editor.resume();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.oekaki_layout).getVisibility());
    }
}
