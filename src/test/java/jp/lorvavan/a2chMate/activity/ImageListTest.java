/*
 * Checks the image grid built from a thread's stored dat. The thread is first read through
 * ResListActivity against LocalBoardServer; ImageListActivity then lists the thread's image links,
 * loads thumbnails and, on a tap, starts ImagesViewer2Activity with the full link list and the
 * tapped index. The viewer is then paged forward by key and back by swipe. Before each test, image
 * loading state is reset, the server is started and the texture limit is preset; after each test
 * the server is stopped and the limit cleared. The second test covers a dat that cannot be read.
 */
package jp.lorvavan.a2chMate.activity;

import static jp.lorvavan.a2chMate.activity.ImagesViewerTest.freshImageLoading;
import static testsupport.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.GridView;

import java.io.IOException;
import java.util.ArrayList;

import jp.lorvavan.a2chMate.client.BBSUrlInfo;
import jp.lorvavan.a2chMate.ui.reslist.ResListFragment;
import o.ImageGridAdapter;
import o.MateApplication;
import o.MessageDialog;
import o.TextureSizeProbe;
import o.ZoomImageView;
import stubs.bbs.LocalBoardServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A thread's images as a grid of thumbnails; a tapped thumbnail opens the viewer on it, which pages on. */
@RunWith(RobolectricTestRunner.class)
public class ImageListTest {
    /**
     * The local server's base URL, set in setUp; port 0 makes it differ from run to run.
     */
    private String base;

    @Before
    public void setUp() throws Exception {
        // Resets the process-wide image cache and decode queue left by earlier tests.
        freshImageLoading();
        base = LocalBoardServer.start(0);
        // Preset so the viewer needs no GL probe; tearDown puts it back to 0.
        TextureSizeProbe.maxTextureSize = 4096;
    }

    @After
    public void tearDown() {
        LocalBoardServer.stop();
        TextureSizeProbe.maxTextureSize = 0;
    }

    @Test
    public void threadImagesShowAsThumbnailsAndOpenTheViewer() throws Exception {
        // Adds a thread with image links to the news board; the returned key goes into the
        // read.cgi URL.
        String key = LocalBoardServer.addImageThread("news", base);
        Intent read = new Intent(RuntimeEnvironment.getApplication(), ResListActivity.class)
                .setData(Uri.parse(base + "/test/read.cgi/news/" + key + "/"));
        ResListActivity reader = Robolectric.buildActivity(ResListActivity.class, read).setup().get();
        ResListFragment fragment = (ResListFragment) reader.getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
        // Two rows shown means the thread has been read, so its dat is stored for the grid to
        // read.
        waitFor(() -> fragment.listView != null && fragment.listView.getChildCount() == 2);

        // The reader's image list: the thread's kept dat, its image links as a grid.
        ImageListActivity list = Robolectric.buildActivity(ImageListActivity.class,
                ImageListActivity.createIntent(reader, fragment.boardInfo)).setup().get();
        GridView grid = list.findViewById(jp.lorvavan.a2chMate.R.id.gridView);
        assertNotNull(grid);
        // Three image links in post order, so item 2 is /img/3.png.
        assertEquals(3, grid.getCount());
        assertEquals(base + "/img/3.png", grid.getAdapter().getItem(2));
        // the tapped cell (1) too: a cell with no image yet starts its load instead of the viewer
        waitFor(() -> grid.getChildCount() == 3
                && ((ImageGridAdapter.adapter) grid.getChildAt(0).getTag()).imageView.image != null
                && ((ImageGridAdapter.adapter) grid.getChildAt(1).getTag()).imageView.image != null);
        ImageGridAdapter.adapter cell = (ImageGridAdapter.adapter) grid.getChildAt(0).getTag();
        assertNotNull(cell.imageView.image);

        // Cell 1 already has its image, so the tap starts the viewer; the extras carry every link
        // and the tapped index.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent viewer = shadowOf(list).getNextStartedActivity();
        assertEquals(ImagesViewer2Activity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(1, viewer.getIntExtra("index", -1));
        ArrayList<String> links = viewer.getStringArrayListExtra("links");
        assertEquals(base + "/img/2.png", links.get(1));

        // The viewer's soft right key goes on from the thread's second image to its third; a swipe
        // down goes back.
        ZoomImageView view = ImagesViewerTest.openViewer(viewer);
        ImagesViewer2Activity shown = (ImagesViewer2Activity) view.getContext();
        // KEYCODE_SOFT_RIGHT moves one image forward; the footer shows position over total, so it
        // reads 3 / 3.
        shown.onKeyDown(KeyEvent.KEYCODE_SOFT_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SOFT_RIGHT));
        assertEquals("3 / 3", shown.views.footerView.getText().toString());
        long t = SystemClock.uptimeMillis();
        // A downward drag of 400 px, from y 200 to 600, pages back to the second image.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 400, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 600, 0));
        assertEquals("2 / 3", shown.views.footerView.getText().toString());
        // The index of 1 is zero-based and matches image 2 of 3.
        assertEquals(1, shown.getIntent().getIntExtra("index", -1));
    }

    @Test
    public void aThreadFileThatCannotBeReadIsReported() throws Exception {
        // A thread with no dat on the server; only its local file path matters here.
        BBSUrlInfo thread = BBSUrlInfo.parse(base + "/test/read.cgi/news/1700000000/");
        // A folder stands where the thread's dat is kept, so reading it fails.
        assertTrue(MateApplication.getCommonHolder().getThreadFile(thread).mkdirs());

        ImageListActivity list = Robolectric.buildActivity(ImageListActivity.class,
                ImageListActivity.createIntent(RuntimeEnvironment.getApplication(), thread)).setup().get();
        // An unreadable dat finishes the activity at once and leaves a MessageDialog that carries
        // the error text in its arguments.
        assertTrue(list.isFinishing());
        assertTrue(list.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof MessageDialog
                && "datファイルが読み込めません".equals(f.requireArguments().getString("message"))));
    }
}
