/*
 * Exercises ImagesViewer2Activity against LocalBoardServer: opening it from a post's link, showing
 * a downloaded image or a 404 status, the shape of a thumbnail in the reader, web search from a
 * non-activity context, and the popup menu's copy and share items. The static helpers
 * freshImageLoading, find, openViewer and clickMenuItem are also used by ImageListTest. Each test
 * resets the image loading state by reflection, starts the server and presets the texture limit;
 * tearDown stops the server and clears the limit. The viewer's imageView shows progress or errors
 * as text, and width and height are set once an image decodes, which is what the waits rely on.
 */
package jp.lorvavan.a2chMate.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.MainLooper.waitFor;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.ui.reslist.ResListFragment;
import o.ImageLoadView;
import o.MateApplication;
import o.MenuPopup;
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
import org.robolectric.shadows.ShadowDialog;

/**
 * An image link in a post opens the viewer, which downloads and shows the image; its menu copies
 * and shares, and shares again to the last target.
 */
@RunWith(RobolectricTestRunner.class)
public class ImagesViewerTest {
    private String base;

    @Before
    public void setUp() throws Exception {
        freshImageLoading();
        base = LocalBoardServer.start(0);
        // Robolectric has no GL: the GPU's texture limit counts as probed already.
        TextureSizeProbe.maxTextureSize = 4096;
    }

    @After
    public void tearDown() {
        LocalBoardServer.stop();
        TextureSizeProbe.maxTextureSize = 0;
    }

    /**
     * The image cache (MediaManager, its download database) and the decode queue (TaskUtils) are
     * process-wide; Robolectric closes the last test's database and drops its pending messages, so
     * each test starts them afresh.
     */
    static void freshImageLoading() throws ReflectiveOperationException {
        // Clears the static MediaManager instance, so the next use builds a new one with an open
        // database.
        java.lang.reflect.Field instance = o.MediaManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // The decode queue's running count and its pending list are reset together, so no stale
        // count or task carries over from an earlier test.
        java.lang.reflect.Field running = o.TaskUtils.class.getDeclaredField("running");
        running.setAccessible(true);
        running.setInt(null, 0);
        java.lang.reflect.Field queue = o.TaskUtils.class.getDeclaredField("queue");
        queue.setAccessible(true);
        ((java.util.List<?>) queue.get(null)).clear();
    }

    /**
     * Depth-first search for the first ZoomImageView in a view tree, the view itself included, or
     * null.
     */
    static ZoomImageView find(android.view.View v) {
        if (v instanceof ZoomImageView) {
            return (ZoomImageView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                ZoomImageView z = find(g.getChildAt(i));
                if (z != null) {
                    return z;
                }
            }
        }
        return null;
    }

    static ZoomImageView openViewer(Intent intent) throws InterruptedException {
        ImagesViewer2Activity activity = Robolectric.buildActivity(ImagesViewer2Activity.class, intent).setup().get();
        ZoomImageView view = find(activity.getWindow().getDecorView());
        // Done when the image has a width, or when the status text is non-empty and no longer ends
        // in an ellipsis, which counts as a final message such as an error. && binds tighter than
        // ||, so the ellipsis check applies only to the text branch.
        waitFor(() -> view.width > 0 || view.imageView.getText().length() > 0
                && !view.imageView.getText().toString().endsWith("…"));
        return view;
    }

    @Test
    public void imageLinkInPostOpensAndShows() throws Exception {
        String key = LocalBoardServer.addImageThread("news", base);
        Intent read = new Intent(RuntimeEnvironment.getApplication(), ResListActivity.class)
                .setData(Uri.parse(base + "/test/read.cgi/news/" + key + "/"));
        ResListActivity reader = Robolectric.buildActivity(ResListActivity.class, read).setup().get();
        ResListFragment fragment = (ResListFragment) reader.getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
        // Two parsed responses means the rows exist and can be tapped.
        waitFor(() -> fragment.adapter.responses.size() == 2);
        // A tap on the post's image link (its row's link listener).
        testsupport.ReaderRows.tap(testsupport.ReaderRows.row(fragment, 1).titleView, base + "/img/1.png");
        // The tap starts the viewer instead of opening the link; Robolectric records that intent
        // without launching it.
        Intent intent = shadowOf(reader).getNextStartedActivity();
        assertEquals(ImagesViewer2Activity.class.getName(), intent.getComponent().getClassName());
        ZoomImageView view = openViewer(intent);
        // The stand-in's image is 48 x 32.
        assertEquals(48, view.width);
        assertEquals(32, view.height);
        // Once the image shows, the status text view is hidden.
        assertEquals(android.view.View.GONE, view.imageView.getVisibility());
    }

    @Test
    public void photoOnAnOrdinaryCommercialSiteHasASquareThumbnail() throws Exception {
        // Only a video host's single thumbnail is drawn twice as wide; a shop's photo is not one.
        try (FileOutputStream out = new FileOutputStream(new File(LocalBoardServer.getDataDir(), "news/dat/1700000000.dat"))) {
            // One post in dat form, with fields split by <>, written in the server's SJIS charset
            // into its data directory so that the reader fetches it.
            out.write("名無し<><>2026/12/15(火) 01:00:00 ID:abcdefgh<> http://shop.example.co.jp/photo.jpg <>写真\n"
                    .getBytes(LocalBoardServer.SJIS));
        }
        Intent read = new Intent(RuntimeEnvironment.getApplication(), ResListActivity.class)
                .setData(Uri.parse(base + "/test/read.cgi/news/1700000000/"));
        ResListActivity reader = Robolectric.buildActivity(ResListActivity.class, read).setup().get();
        ResListFragment fragment = (ResListFragment) reader.getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
        waitFor(() -> fragment.adapter.responses.size() == 1);
        ImageLoadView thumbnail = testsupport.ReaderRows.row(fragment, 1).thumbViews.get(0);
        // Equal measured sides mean the thumbnail is square.
        assertEquals(thumbnail.getMeasuredHeight(), thumbnail.getMeasuredWidth());
    }

    @Test
    public void webSearchFromAContextThatIsNoActivityStartsInANewTask() {
        // The web search of a text selection or of the viewer's info links, from the application.
        MateApplication.webSearch(RuntimeEnvironment.getApplication(), "写真");
        // Captured on the application, because the application, not an activity, was the context
        // passed.
        Intent search = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("写真", search.getStringExtra("query"));
        // The mask checks only that NEW_TASK is set, whatever other flags are present; Android
        // requires it to start an activity from a non-activity context.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, search.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void missingImageShowsTheError() throws Exception {
        ArrayList<String> links = new ArrayList<>();
        // The server has no image at this path, so the download answers 404.
        links.add(base + "/img/1234567.png");
        // Only create() is run here, so the listener is attached before start and resume begin the
        // load and no status text is missed.
        org.robolectric.android.controller.ActivityController<ImagesViewer2Activity> controller = Robolectric.buildActivity(
                ImagesViewer2Activity.class, ImagesViewer2Activity.createIntent(RuntimeEnvironment.getApplication(), links, 0)).create();
        ZoomImageView view = find(controller.get().getWindow().getDecorView());
        // The failed image is fetched once more: its status shows after each try.
        ArrayList<String> shown = new ArrayList<>();
        view.imageView.addTextChangedListener(new android.text.TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every status text is recorded, because each later try replaces the earlier one.
                shown.add(s.toString());
            }

            public void afterTextChanged(android.text.Editable s) {
            }
        });
        controller.start().resume().visible();
        waitFor(() -> shown.stream().anyMatch(t -> t.startsWith("404")));
        // On failure, the list of every status seen becomes the assertion message.
        assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.startsWith("404")));
        // Nothing decoded, so width stays 0 and the status view stays visible showing the error.
        assertEquals(0, view.width);
        assertEquals(android.view.View.VISIBLE, view.imageView.getVisibility());
    }

    /** Opens the viewer on the stand-in's image and waits until it shows. */
    private ImagesViewer2Activity viewImage() throws InterruptedException {
        ArrayList<String> links = new ArrayList<>();
        links.add(base + "/img/1.png");
        ImagesViewer2Activity viewer = Robolectric.buildActivity(ImagesViewer2Activity.class,
                ImagesViewer2Activity.createIntent(RuntimeEnvironment.getApplication(), links, 0)).setup().get();
        ZoomImageView view = find(viewer.getWindow().getDecorView());
        // A width above 0 means the image has decoded and is shown.
        waitFor(() -> view.width > 0);
        return viewer;
    }

    @Test
    public void menuCopiesTheUrlFromItsCopySubmenu() throws Exception {
        ImagesViewer2Activity viewer = viewImage();
        ZoomImageView view = find(viewer.getWindow().getDecorView());
        // Button 7's popup; for an image (not an AA link) the copy items are in the copy submenu.
        viewer.showPopupMenu(view, null);
        MenuPopup popup = (MenuPopup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Index of the copy item; if it is missing, -1 is left and the click below goes to an
        // invalid position.
        int copy = -1;
        for (int i = 0; i < popup.listView.getAdapter().getCount(); i++) {
            String title = ((MenuItem) popup.listView.getAdapter().getItem(i)).getTitle().toString();
            if (title.equals("コピー")) copy = i;
            // The AA copy item must not be offered for an image link.
            assertNotEquals("AAをコピー", title);
        }
        popup.listView.performItemClick(null, copy, 0);
        // The copy item opens an AlertDialog of copy choices; entry 1 copies the URL.
        AlertDialog submenu = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("URLをコピー", submenu.getListView().getAdapter().getItem(1).toString());
        submenu.getListView().performItemClick(null, 1, 0);
        // Runs the posted click so the clip is set before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) viewer.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(base + "/img/1.png", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** Picks the item of that title in button 7's popup. */
    static void clickMenuItem(ImagesViewer2Activity viewer, ZoomImageView view, String title) {
        viewer.showPopupMenu(view, null);
        MenuPopup popup = (MenuPopup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Every item with a matching title is clicked; if none matches, nothing is clicked, so
        // callers check what should follow.
        for (int i = 0; i < popup.listView.getAdapter().getCount(); i++) {
            if (((MenuItem) popup.listView.getAdapter().getItem(i)).getTitle().toString().equals(title)) {
                popup.listView.performItemClick(null, i, 0);
            }
        }
        // Idles so the click's posted work, such as showing a chooser, is done on return.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void lastShareTargetSharesAgain() throws Exception {
        ImagesViewer2Activity viewer = viewImage();
        ZoomImageView view = find(viewer.getWindow().getDecorView());
        // An app that takes shared text.
        ComponentName target = new ComponentName("com.example.share", "com.example.share.ShareActivity");
        // An activity for text/plain ACTION_SEND is registered so the share chooser has exactly
        // this one target.
        shadowOf(viewer.getPackageManager()).addActivityIfNotPresent(target);
        shadowOf(viewer.getPackageManager()).addIntentFilterForActivity(target, new IntentFilter(Intent.ACTION_SEND, "text/plain"));

        clickMenuItem(viewer, view, "URLを共有");
        // The share item shows a chooser DialogFragment tagged "dialog", whose intent_list holds
        // the matching apps.
        DialogFragment chooser = (DialogFragment) viewer.getSupportFragmentManager().findFragmentByTag("dialog");
        RecyclerView targets = chooser.requireView().findViewById(R.id.intent_list);
        // Waits for the single row of the registered target.
        waitFor(() -> targets.getChildCount() == 1);
        targets.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(target, shadowOf(viewer).getNextStartedActivity().getComponent());

        // This menu item reuses the last share target and starts it directly, with the image URL
        // as EXTRA_TEXT and no chooser.
        clickMenuItem(viewer, view, "前回の共有先で共有");
        Intent again = shadowOf(viewer).getNextStartedActivity();
        assertEquals(target, again.getComponent());
        assertEquals(base + "/img/1.png", again.getStringExtra(Intent.EXTRA_TEXT));
    }
}
