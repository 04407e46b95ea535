/*
 * Opens the editor on a thread of a local board server and gives the shared ImageUploader a
 * history that holds one link. It then follows the editor's upload item into UploadListActivity
 * and taps that link by its text through ComposeNodes. The list's result is handed back to the
 * editor with receiveResult, after which the body must contain the link.
 */
package jp.lorvavan.a2chMate.ui.resedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import java.io.File;
import java.util.ArrayList;

import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.activity.ResEditActivity;
import jp.lorvavan.chmate2.feature.screen.uploadlist.UploadListActivity;
import o.ImageUploader;
import o.LinkRecord;
import o.TextOptions;
import stubs.bbs.LocalBoardServer;
import testsupport.ComposeNodes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The editor's upload item opens the upload history; the link tapped there goes into the body. */
@RunWith(RobolectricTestRunner.class)
public class UploadListPickTest {
    private String base;

    @Before
    public void setUp() throws Exception {
        base = LocalBoardServer.start(0);
    }

    @After
    public void tearDown() {
        LocalBoardServer.stop();
    }

    @Test
    public void aLinkPickedInTheUploadListGoesIntoTheBody() throws Exception {
        File dat = new File(LocalBoardServer.getDataDir(), "news/dat").listFiles()[0];
        ResEditActivity activity = ResEditPostTest.open(base + "/test/read.cgi/news/" + dat.getName().replace(".dat", "") + "/");
        ArrayList<LinkRecord> history = new ArrayList<>();
        history.add(new LinkRecord("host", "picked.png", "http://img.example/a1.png", "k1", 1L, new TextOptions()));
        // The history is set directly on the shared uploader's field, so the list has this one
        // record to show.
        ImageUploader.getInstance(activity).history = history;

        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_upload));
        // The started intent is only captured, not run; the list activity is then built by hand
        // from it.
        Intent listIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(UploadListActivity.class.getName(), listIntent.getComponent().getClassName());
        UploadListActivity list = Robolectric.buildActivity(UploadListActivity.class, listIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The looper is idled after building so the list is on screen before the tap, which must
        // finish the list, as asserted below.
        ComposeNodes.INSTANCE.click(list, "http://img.example/a1.png");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(list.isFinishing());
        // The list's result code and data go to the editor as the system would deliver them, and
        // the looper is idled so the editor can put the link into the body.
        shadowOf(activity).receiveResult(listIntent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((EditText) activity.findViewById(R.id.resedit_new)).getText().toString().contains("http://img.example/a1.png"));
    }
}
