/*
 * Posts through the editor to a local board server and reads the server's dat files back to check
 * what arrived. The tests cover a sage reply, a blank body that is refused, a new thread opened
 * from a board URL, and the dialog form of the editor. The static helpers open, submit and text
 * are shared with the other editor tests: they open an editor on a URL, submit and wait through
 * the cookie confirmation, and decode a dat with the server's SJIS charset. Each test starts the
 * server fresh and stops it afterwards.
 */
package jp.lorvavan.a2chMate.ui.resedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.MainLooper.waitFor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;

import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.activity.ResEditActivity;
import o.ButtonBarDialog;
import stubs.bbs.LocalBoardServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Posting through the first commit's editor (ui.resedit.ResEditFragment in ResEditActivity): a
 * reply with sage, an empty body refused, a new thread from a board's URL (as the thread list's
 * own action opens it).
 */
@RunWith(RobolectricTestRunner.class)
public class ResEditPostTest {
    private String base;
    private File dat;

    @Before
    public void setUp() throws IOException {
        base = LocalBoardServer.start(0);
        // The first file listed in the board's dat folder is the thread every reply test posts to.
        dat = new File(LocalBoardServer.getDataDir(), "news/dat").listFiles()[0];
    }

    @After
    public void tearDown() {
        LocalBoardServer.stop();
    }

    static String text(File file) {
        try {
            // Dat files are decoded with the server's own charset, so the Japanese bodies compare
            // equal; an IOException is rethrown unchecked so the helper can be called inside
            // lambdas.
            return new String(Files.readAllBytes(file.toPath()), LocalBoardServer.SJIS);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    static ResEditActivity open(String url) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url), RuntimeEnvironment.getApplication(), ResEditActivity.class);
        // setup() runs create through resume, and idling the main looper lets work the editor
        // posted during that run finish before the caller touches the form.
        ResEditActivity activity = Robolectric.buildActivity(ResEditActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Submits the form; the board asks to confirm its cookie once a process, and the user agrees. */
    static void submit(Activity activity) throws InterruptedException {
        activity.findViewById(R.id.editform_submit).performClick();
        // Either outcome ends the wait: a ButtonBarDialog means the board asked to confirm its
        // cookie, and finishing means the post went straight through.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ButtonBarDialog || activity.isFinishing());
        if (!activity.isFinishing()) {
            ButtonBarDialog confirm = (ButtonBarDialog) ShadowDialog.getLatestDialog();
            // OK is held back for three seconds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            confirm.getButton2(Dialog.BUTTON_POSITIVE).performClick();
        }
        // Whichever path was taken, the helper returns only once the editor is finishing.
        waitFor(activity::isFinishing);
    }

    String threadUrl() {
        // For example, a dat named 1234.dat gives base + "/test/read.cgi/news/1234/".
        return base + "/test/read.cgi/news/" + dat.getName().replace(".dat", "") + "/";
    }

    @Test
    public void aReplyWithSageReachesTheThread() throws Exception {
        ResEditActivity activity = open(threadUrl());
        ((EditText) activity.findViewById(R.id.resedit_new)).setText("エディタからの返信");
        ((CheckBox) activity.findViewById(R.id.sage)).setChecked(true);
        // Checking the sage box is what fills the mail field with "sage".
        assertEquals("sage", ((EditText) activity.findViewById(R.id.resedit_mail)).getText().toString());
        submit(activity);
        assertTrue(activity.isFinishing());
        String[] lines = text(dat).split("\n");
        String last = lines[lines.length - 1];
        assertTrue(last, last.contains("エディタからの返信"));
        // Dat fields are separated by "<>", so field 1 of the last line is the mail field, which
        // must read "sage".
        assertTrue(last, last.split("<>")[1].equals("sage"));
    }

    @Test
    public void anEmptyBodyIsRefused() throws Exception {
        ResEditActivity activity = open(threadUrl());
        // The dat is read before the attempt; if it reads the same afterwards, nothing was posted.
        String before = text(dat);
        ((EditText) activity.findViewById(R.id.resedit_new)).setText(" \n");
        // A body of only a space and a newline counts as empty, so submitting shows a dialog and
        // the editor stays open.
        activity.findViewById(R.id.editform_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
        assertEquals(before, text(dat));
    }

    @Test
    public void aNewThreadFromTheBoardsUrlIsCreated() throws Exception {
        File dir = new File(LocalBoardServer.getDataDir(), "news/dat");
        // Counting dat files before and after shows that exactly one new thread was made.
        int before = dir.listFiles().length;
        ResEditActivity activity = open(base + "/news/");
        // A board URL with no thread key makes the editor show its subject field.
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.subject).getVisibility());
        ((EditText) activity.findViewById(R.id.subject)).setText("エディタで立てたスレ");
        ((EditText) activity.findViewById(R.id.resedit_new)).setText("一番目の書き込み");
        submit(activity);
        assertEquals(before + 1, dir.listFiles().length);
        boolean found = false;
        for (File f : dir.listFiles()) {
            found |= text(f).contains("エディタで立てたスレ");
        }
        assertTrue(found);
    }

    @Test
    public void theDialogFormShowsTheSameEditor() {
        // ResEditActivity.Dialog is started with the same intent form, and isDialogMode on its
        // fragment tells the two forms apart.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(threadUrl()), RuntimeEnvironment.getApplication(), ResEditActivity.Dialog.class);
        ResEditActivity activity = Robolectric.buildActivity(ResEditActivity.Dialog.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ResEditFragment editor = (ResEditFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertTrue(editor.isDialogMode());
        assertNotNull(activity.findViewById(R.id.resedit_new));
    }
}
