/*
 * Starts LocalBoardServer with BBS_ACORN appended to the news board's SETTING.TXT, opens the post
 * editor on a thread of the given board, and waits for the bar's frame to fill. In the bar, the
 * second child is the rule text and the first is a button that adds the panel fragment tagged
 * "donguriPanel" to the editor's child fragments. The chat board has no such setting; its frame
 * still gets a child, but that child is GONE.
 */
package jp.lorvavan.a2chMate.ui.resedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.MainLooper.waitFor;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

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

/**
 * Job 23: the acorn bar over the post editor shows the board's level rule (SETTING.TXT
 * BBS_ACORN) and opens the donguri panel; a board without the rule shows no bar.
 */
@RunWith(RobolectricTestRunner.class)
public class DonguriBarTest {
    private String base;

    @Before
    public void setUp() throws IOException {
        base = LocalBoardServer.start(0);
        // The news board asks for acorns: level display forced, cannon allowed (BBS_ACORN=1).
        Files.write(new File(LocalBoardServer.getDataDir(), "news/SETTING.TXT").toPath(),
                "BBS_ACORN=1\n".getBytes(LocalBoardServer.SJIS), StandardOpenOption.APPEND);
    }

    @After
    public void tearDown() {
        LocalBoardServer.stop();
    }

    /**
     * An ACTION_SENDTO intent with the thread URL as data opens the editor on that thread. The bar
     * is not yet added when setup returns, so the frame is polled until it has a child.
     */
    private ViewGroup openEditor(String board) throws InterruptedException {
        File dat = new File(LocalBoardServer.getDataDir(), board + "/dat").listFiles()[0];
        String key = dat.getName().replace(".dat", "");
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(base + "/test/read.cgi/" + board + "/" + key + "/"),
                RuntimeEnvironment.getApplication(), ResEditActivity.class);
        ResEditActivity activity = Robolectric.buildActivity(ResEditActivity.class, intent).setup().get();
        ViewGroup frame = activity.findViewById(R.id.donguri_bar_frame);
        waitFor(() -> frame.getChildCount() > 0);
        return frame;
    }

    @Test
    public void barShowsTheBoardsLevelRuleAndOpensThePanel() throws Exception {
        ViewGroup bar = (ViewGroup) openEditor("news").getChildAt(0);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("Lv表示強制・大砲可能", ((TextView) bar.getChildAt(1)).getText().toString());
        // A click on the text shows the raw rule.
        bar.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("BBS_ACORN=1", ((TextView) bar.getChildAt(1)).getText().toString());

        ((Button) bar.getChildAt(0)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The editor fragment is found by type among the activity's fragments, because the panel
        // is added as one of its children.
        ResEditFragment editor = null;
        for (androidx.fragment.app.Fragment f : ((ResEditActivity) bar.getContext()).getSupportFragmentManager().getFragments()) {
            if (f instanceof ResEditFragment) editor = (ResEditFragment) f;
        }
        assertNotNull(editor.getChildFragmentManager().findFragmentByTag("donguriPanel"));
    }

    @Test
    public void aThreadsOwnRuleAddsItsRequiredLevel() throws Exception {
        // The thread as the reader stored it: its first post carries the thread's own rule
        // (required level 5, mode 3: level display forced, no cannon).
        File dat = new File(LocalBoardServer.getDataDir(), "news/dat").listFiles()[0];
        String url = base + "/test/read.cgi/news/" + dat.getName().replace(".dat", "") + "/";
        // The file goes where getThreadFile places this thread's log, and its parent folders are
        // created first because they may not exist yet.
        File stored = o.MateApplication.getCommonHolder().getThreadFile(jp.lorvavan.a2chMate.client.BBSUrlInfo.parse(url));
        stored.getParentFile().mkdirs();
        // In donguri=5/3, the 5 gives the "必要Lv5" prefix and the 3 gives the mode text after the
        // slash.
        Files.write(stored.toPath(), ("名無しさん<><>2026/12/15(火) 00:00:00.00 ID:abc<> スレ本文 <br>"
                + "VIPQ2_EXTDAT: default:vvvvv:1000:512:donguri=5/3: EXT was configured <>テストスレ\n").getBytes(LocalBoardServer.SJIS));
        ViewGroup bar = (ViewGroup) openEditor("news").getChildAt(0);
        assertEquals("必要Lv5 / Lv表示強制・大砲禁止", ((TextView) bar.getChildAt(1)).getText().toString());
    }

    @Test
    public void boardWithoutTheRuleShowsNoBar() throws Exception {
        ViewGroup frame = openEditor("chat");
        // This board still gets a child view in the frame; it is only hidden.
        assertEquals(View.GONE, frame.getChildAt(0).getVisibility());
    }
}
