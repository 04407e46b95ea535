package jp.lorvavan.chmate2.feature.screen.uploadlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.ViewModelProvider;

import java.io.File;
import java.util.function.BooleanSupplier;

import o.ImageUploader;
import o.LinkRecord;
import o.MateApplication;
import o.MediaManager;
import o.TextOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The upload history screen lists the uploads ImageUploader recorded (upload.json). Deleting an
 * upload from the image host goes through a call the tree hides (ReflectiveCallTask): it fails and
 * the entry stays unmarked; clearing the history empties the list and the file.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadListTest {

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsTheUploadsAndClearsThem() throws Exception {
        File file = new File(MateApplication.getCommonHolder().rootPath, "upload.json");
        file.delete();
        // What a finished upload records (ImageUploader's result handler).
        ImageUploader uploader = ImageUploader.getInstance(RuntimeEnvironment.getApplication());
        uploader.history = ImageUploader.loadHistory();
        uploader.history.add(new LinkRecord("http://127.0.0.1/news/", "file:///picked.png",
                "http://127.0.0.1/uploads/abcdefg.png", "deletehash1", System.currentTimeMillis(), new TextOptions()));
        uploader.saveRunnable.run();
        uploader.history = null;

        UploadListActivity activity = Robolectric.buildActivity(UploadListActivity.class).setup().get();
        UploadListViewModel model = new ViewModelProvider(activity).get(UploadListViewModel.class);
        waitFor(() -> model.getItems().getValue().size() == 1);
        LinkRecord item = model.getItems().getValue().get(0);
        assertEquals("http://127.0.0.1/uploads/abcdefg.png", item.link);

        // "Delete from the server" (the screen's confirmed action).
        model.saveItem(item, MediaManager.getInstance(activity), activity);
        waitFor(() -> !model.getUiState().getValue().isLoading());
        assertEquals(0, uploader.history.get(0).flags & 1);
        assertTrue(model.getUiState().getValue().getSelectedLinks().isEmpty());

        // "Clear the history".
        model.clearItems();
        waitFor(() -> model.getItems().getValue().isEmpty());
        assertTrue(model.getItems().getValue().isEmpty());
        assertTrue(ImageUploader.loadHistory().isEmpty());
    }
}
