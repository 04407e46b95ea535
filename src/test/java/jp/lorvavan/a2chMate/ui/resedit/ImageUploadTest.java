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
import java.util.ArrayList;
import java.util.Collections;

import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.activity.ResEditActivity;
import o.ImagePreviewDialog;
import o.ImageUploader;
import o.LinkRecord;
import o.TextOptions;
import o.UploadCallback;
import stubs.bbs.LocalBoardServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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

    @Test
    public void aBatchGoesOnPastAnImageUploadedBefore() throws Exception {
        File[] picked = new File[2];
        for (int i = 0; i < 2; i++) {
            picked[i] = new File(RuntimeEnvironment.getApplication().getCacheDir(), "batch" + i + ".png");
            try (InputStream in = new URL(base + "/img/5.png").openStream()) {
                Files.copy(in, picked[i].toPath());
            }
        }
        ImageUploader uploader = ImageUploader.getInstance(RuntimeEnvironment.getApplication());
        TextOptions options = new TextOptions();
        String target = base + "/test/read.cgi/news/1/";
        // The first image went up before with the same options: its link is reused.
        uploader.history = new ArrayList<>();
        uploader.history.add(new LinkRecord(target, Uri.fromFile(picked[0]).toString(), "https://up.example/a.png", "k", System.currentTimeMillis(), options));
        StringBuilder seen = new StringBuilder();
        UploadCallback callback = new UploadCallback() {
            @Override
            public void onProgress(int done, int total) {
                seen.append("progress ").append(done).append('/').append(total).append(';');
            }

            @Override
            public void onError(String message) {
                seen.append("error;");
            }

            @Override
            public void onComplete(String link) {
                seen.append(link).append(';');
            }
        };
        try {
            uploader.enqueue(target, new Uri[]{Uri.fromFile(picked[0]), Uri.fromFile(picked[1])}, options, callback);

            // The second image is taken up at once, not left in the queue.
            assertTrue(uploader.queue.isEmpty());
            assertTrue(seen.toString(), seen.toString().startsWith("https://up.example/a.png;progress 2/2;"));
            waitFor(() -> uploader.currentTask == null);
        } finally {
            uploader.queue.clear();
            uploader.history = null;
            java.lang.ref.Reference.reachabilityFence(callback);
        }
    }
}
