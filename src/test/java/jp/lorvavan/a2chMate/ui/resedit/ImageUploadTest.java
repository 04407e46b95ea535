package jp.lorvavan.a2chMate.ui.resedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.MainLooper.waitFor;

import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;

import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.activity.ResEditActivity;
import o.ImagePreviewDialog;
import o.ImageUploader;
import stubs.bbs.LocalBoardServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * An image picked in the editor goes, through the upload settings dialog, to the uploader (ImageUploader, ImageUploadTask). The upload
 * itself is made by a class the task names in a hidden table, which this tree lacks: the upload
 * stops there and the editor's status panel shows the error; the message keeps no link and the
 * upload history stays empty.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class ImageUploadTest {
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
    public void pickedImageStopsAtTheHiddenUploaderWithAnError() throws Exception {
        File dat = new File(LocalBoardServer.getDataDir(), "news/dat").listFiles()[0];
        ResEditActivity activity = ResEditPostTest.open(base + "/test/read.cgi/news/" + dat.getName().replace(".dat", "") + "/");
        ResEditFragment editor = (ResEditFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);

        File picked = new File(activity.getCacheDir(), "picked.png");
        try (InputStream in = new URL(base + "/img/5.png").openStream()) {
            Files.copy(in, picked.toPath());
        }
        // What the editor's picker result (and a drop) hands over; the upload settings dialog asks first.
        editor.uploadImages(Collections.singletonList(Uri.fromFile(picked)), true);
        shadowOf(Looper.getMainLooper()).idle();
        ImagePreviewDialog settings = (ImagePreviewDialog) editor.getChildFragmentManager().findFragmentByTag("");
        settings.binding.largeButton.performClick();
        View panel = activity.findViewById(R.id.status_container);
        waitFor(() -> panel.getVisibility() == View.VISIBLE
                && activity.findViewById(R.id.status_progress).getVisibility() == View.GONE);

        assertEquals(View.VISIBLE, panel.getVisibility());
        // The error text is ErrorMessages' (under Robolectric the app's network monitor sees no network).
        assertTrue(((TextView) activity.findViewById(R.id.status_text)).getText().length() > 0);
        assertFalse(((EditText) activity.findViewById(R.id.resedit_new)).getText().toString().contains("http"));
        ImageUploader uploader = ImageUploader.getInstance(activity);
        assertTrue(uploader.history == null || uploader.history.isEmpty());
    }
}
