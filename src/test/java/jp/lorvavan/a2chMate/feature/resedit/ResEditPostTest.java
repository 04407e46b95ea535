package jp.lorvavan.a2chMate.feature.resedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.MainLooper.waitFor;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import androidx.appcompat.app.AlertDialog;
import android.widget.EditText;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.activity.ResEditActivity;
import stubs.bbs.LocalBoardServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Replying through the editor: the thread's URL opens it, the typed message goes to the board. */
@RunWith(RobolectricTestRunner.class)
public class ResEditPostTest {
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

    private static String datText(File dat) {
        try {
            return new String(Files.readAllBytes(dat.toPath()), LocalBoardServer.SJIS);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void typedReplyReachesTheThread() throws Exception {
        String key = dat.getName().replace(".dat", "");
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(base + "/test/read.cgi/news/" + key + "/"),
                RuntimeEnvironment.getApplication(), ResEditActivity.class);
        ResEditActivity activity = Robolectric.buildActivity(ResEditActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ((EditText) activity.findViewById(R.id.message_edit)).setText("エディタからの返信");
        activity.findViewById(R.id.button).performClick();
        // The board first asks to confirm the cookie; the user agrees.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> activity.isFinishing());
        assertTrue(datText(dat), datText(dat).contains("エディタからの返信"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyMessageIsNotSent() throws Exception {
        String key = dat.getName().replace(".dat", "");
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(base + "/test/read.cgi/news/" + key + "/"),
                RuntimeEnvironment.getApplication(), ResEditActivity.class);
        ResEditActivity activity = Robolectric.buildActivity(ResEditActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        String before = datText(dat);

        activity.findViewById(R.id.button).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(!activity.isFinishing());
        assertEquals(before, datText(dat));
    }
}
