/*
 * Tests drawing from end to end. Strokes reach the drawing view as synthetic touch sequences; undo
 * is checked through the renderer's command and redo lists; the done button saves a PNG through a
 * content provider registered under the "media" authority; the drawing list then shows that file
 * and deletes it after confirmation. MediaStoreFixture keeps its rows in a static map shared by
 * every instance, so setUp clears it and registers the provider again before each test. Native
 * graphics mode lets the saved bitmap be decoded back so its width can be checked.
 */
package jp.lorvavan.a2chMate.activity;

import static testsupport.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.LinkedHashMap;
import java.util.Map;

import jp.lorvavan.a2chMate.R;
import o.DrawingFragment;
import o.DrawingView;
import o.MateApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Drawing: strokes on the drawing screen, one undone, "done" keeps the drawing (through
 * MediaStore, into Pictures/oekaki); the drawing list shows it and deletes it after the
 * confirmation.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawingTest {

    /** Robolectric has no media provider: images kept as files under the public storage. */
    public static class MediaStoreFixture extends ContentProvider {
        /**
         * Maps each row id to its backing file, in insertion order; the map is static, so the test
         * and whatever instance the resolver creates see the same rows.
         */
        public static final Map<String, File> rows = new LinkedHashMap<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Only an _id column is returned. A row matches when its file still exists and its
            // name equals the first selection argument, so a deleted file is no longer found, and
            // callers must pass at least one argument.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id"});
            for (Map.Entry<String, File> row : rows.entrySet()) {
                if (row.getValue().exists() && row.getValue().getName().equals(args[0])) {
                    cursor.addRow(new Object[]{row.getKey()});
                }
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // relative_path is split at its first slash: "Pictures/oekaki" gives the public
            // Pictures directory and the subfolder oekaki. A value with no slash would leave
            // path[1] missing.
            String[] path = values.getAsString("relative_path").split("/", 2);
            File dir = new File(Environment.getExternalStoragePublicDirectory(path[0]), path[1]);
            dir.mkdirs();
            // Ids count up from the map's size plus one: with two rows present, the next id is
            // "3". Rows are only cleared in setUp, so ids do not repeat within a test.
            String id = String.valueOf(rows.size() + 1);
            rows.put(id, new File(dir, values.getAsString("_display_name")));
            // The returned URI is the given URI with the id appended; openFile reads that id back
            // as the last path segment.
            return uri.buildUpon().appendPath(id).build();
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // An unknown id fails the same way a missing file does.
            File file = rows.get(uri.getLastPathSegment());
            if (file == null) {
                throw new FileNotFoundException(uri.toString());
            }
            // The mode string, such as "w" or "r", is turned into open flags.
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Reports no rows deleted and removes nothing; the test checks the file itself
            // instead.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        // Cleared first, because rows is static and outlives each test.
        MediaStoreFixture.rows.clear();
        // Registered under "media", the authority that MediaStore content URIs use.
        Robolectric.setupContentProvider(MediaStoreFixture.class, "media");
    }

    /**
     * One horizontal stroke 80 px long, centred on the view at height y: down, two moves, then up,
     * 10 ms apart, sent straight to onTouchEvent.
     */
    private static void stroke(DrawingView view, float y) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x - 40, y, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x + 40, y, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x + 40, y, 0));
    }

    @Test
    public void drawUndoKeepListAndDelete() throws Exception {
        ActivityController<OekakiActivity> controller = Robolectric.buildActivity(OekakiActivity.class,
                new OekakiActivity.ResultCallback().createIntent(RuntimeEnvironment.getApplication(), "test_oekaki.png")).setup();
        DrawingFragment drawing = (DrawingFragment) controller.get().getSupportFragmentManager().findFragmentByTag("main");
        DrawingView canvas = drawing.binding.progressView;
        // Two strokes 20 px apart, each recorded as one renderer command.
        stroke(canvas, canvas.getHeight() / 2f);
        stroke(canvas, canvas.getHeight() / 2f + 20);
        assertEquals(2, canvas.renderer.commands.size());
        // menuButton acts as undo here, and it is enabled once there is something to undo.
        assertTrue(drawing.binding.menuButton.isEnabled());

        // Undo moves the last command onto the redo list: 2 commands and 0 redos become 1 and 1.
        drawing.binding.menuButton.performClick();
        assertEquals(1, canvas.renderer.commands.size());
        assertEquals(1, canvas.renderer.redoCommands.size());

        drawing.binding.doneButton.performClick();
        assertTrue(controller.get().isFinishing());
        // Pause, stop and destroy drive the rest of the lifecycle before the file on disk is
        // checked.
        controller.pause().stop().destroy();
        File kept = new File(MateApplication.getCommonHolder().getOekakiDir(), "test_oekaki.png");
        assertTrue(kept.exists());
        // Decoding proves a readable image was written; its width must be 500 px.
        assertEquals(500, BitmapFactory.decodeFile(kept.getPath()).getWidth());

        OekakiListActivity list = Robolectric.buildActivity(OekakiListActivity.class).setup().get();
        ListView rows = list.findViewById(android.R.id.list);
        // Waits until the adapter holds the one drawing and its row view exists, so that
        // getChildAt(0) is that row.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1 && rows.getChildCount() == 1);
        assertEquals(1, rows.getAdapter().getCount());

        // The row's delete button first shows a confirmation dialog.
        rows.getChildAt(0).findViewById(R.id.delete_btn).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        android.app.Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        // Only the positive button removes the file and empties the list.
        confirm.findViewById(R.id.message_dialog_button_positive).performClick();
        waitFor(() -> rows.getAdapter().getCount() == 0);
        assertFalse(kept.exists());
        assertEquals(0, rows.getAdapter().getCount());
    }
}
