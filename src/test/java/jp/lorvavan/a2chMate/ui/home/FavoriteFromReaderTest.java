/*
 * Reads part of a thread grown to 200 posts, then rates it with three stars from the thread menu
 * reached through the reader's history popup. The reader is paused and stopped, and only then is
 * the home built to check the favourite row. The home's view model supplies the rating, post count
 * and read count. The list is measured and laid out by hand so its row views exist and their text
 * can be searched. Two recursive helpers walk a view tree: one finds the first RatingBar, the
 * other joins the text of every TextView.
 */
package jp.lorvavan.a2chMate.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.MainLooper.waitFor;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;

import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.activity.HomeActivity;
import jp.lorvavan.a2chMate.activity.ResListActivity;
import jp.lorvavan.a2chMate.ui.reslist.ResListFragment;

import o.MenuDispatch;
import o.ThreadHistoryPopup;
import o.ThreadMenuDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.bbs.LocalBoardServer;

/**
 * Job 36: a thread read in part in the reader, rated from its menu (the history popup's long
 * press opens ThreadMenuDialog; its stars rate the bookmark), is a favourite on the home, with the
 * posts not read yet.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoriteFromReaderTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        LocalBoardServer.stop();
    }

    @Test
    public void ratedThreadIsAFavouriteWithItsUnreadPosts() throws Exception {
        // Prefs keeps its preferences in a static field; clearing it before initPrefs binds them
        // to this test's application.
        jp.lorvavan.a2chMate.Prefs.prefs = null;
        jp.lorvavan.a2chMate.Prefs.initPrefs(app);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("tos", 4).commit();
        String base = LocalBoardServer.start(0);
        File dat = new File(LocalBoardServer.getDataDir(), "news/dat").listFiles()[0];
        // Appends posts 4 to 200 in SJIS, the encoding the server's dat files use, after the three
        // posts the dat file already holds: 3 + 197 = 200.
        try (FileOutputStream out = new FileOutputStream(dat, true)) {
            for (int i = 4; i <= 200; i++) {
                out.write(("名無し<><>2026/12/15(火) 01:00:00.00 ID:abcdefgh<> レス" + i + " <><>\n").getBytes(LocalBoardServer.SJIS));
            }
        }

        // The reader shows the first posts of the thread.
        Intent intent = new Intent(app, ResListActivity.class)
                .setData(Uri.parse(base + "/test/read.cgi/news/" + dat.getName().replace(".dat", "") + "/"));
        ActivityController<ResListActivity> controller = Robolectric.buildActivity(ResListActivity.class, intent).setup();
        ResListActivity reader = controller.get();
        ResListFragment fragment = (ResListFragment) reader.getSupportFragmentManager().findFragmentById(android.R.id.content);
        waitFor(() -> fragment.listView != null && fragment.adapter.responses.size() == 200);
        // The reader takes the read position 500 ms after its load (ResListFragment$15).
        Thread.sleep(600);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));

        // History button, long press on the thread: its menu; three stars.
        assertTrue(MenuDispatch.handleClick(reader, fragment.listView, 8));
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.ListView recent = (android.widget.ListView) reader.getPopup().getContentView().findViewById(android.R.id.list);
        // The thread's row is taken as the second from the end of the popup's adapter, and the
        // adapter's own id for that row is passed with it.
        int row = recent.getAdapter().getCount() - 2;
        recent.getOnItemLongClickListener().onItemLongClick(recent, null, row, recent.getAdapter().getItemId(row));
        shadowOf(Looper.getMainLooper()).idle();
        ThreadMenuDialog menu = (ThreadMenuDialog) reader.getSupportFragmentManager().findFragmentByTag("dialog");
        RatingBar stars = findRatingBar(menu.getView());
        // The menu's first text is the thread title, which confirms that the long press reached
        // this thread.
        assertTrue(texts(menu.getView()).startsWith("テストスレ\n"));
        stars.setRating(3);
        // As a touch on the bar reports it (fromUser).
        stars.getOnRatingBarChangeListener().onRatingChanged(stars, 3f, true);
        shadowOf(Looper.getMainLooper()).idle();
        // The reader goes through pause and stop before the home reads the bookmarks.
        controller.pause().stop();

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class)).setup().get();
        RecyclerView list = home.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        HomeViewModel viewModel = new androidx.lifecycle.ViewModelProvider(
                home.getSupportFragmentManager().findFragmentByTag("main")).get(HomeViewModel.class);
        // Using the fragment tagged "main" as owner returns the view model already stored for that
        // fragment, whose items hold the loaded rows.
        Board favourite = viewModel.getItems().getValue().getRows().get(0);
        assertEquals(3, favourite.getRating());
        assertEquals(200, favourite.getResCount());
        // For example, a read count of 120 must leave 80 unread; any read count above zero passes.
        assertTrue(favourite.getReadCount() > 0 && favourite.getUnreadCount() == 200 - favourite.getReadCount());
        // Measuring at 1080 x 1920 and laying out by hand makes the RecyclerView bind its first
        // row, so getChildAt(0) is not null.
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        String shown = texts(list.getChildAt(0));
        // The row text must show three stars before the title, and the unread count as (+n) with n
        // taken from the view model.
        assertTrue(shown, shown.contains("★★★ テストスレ") && shown.contains("(+" + favourite.getUnreadCount() + ")"));
    }

    /**
     * Depth-first search that returns the first RatingBar in child order, or null when the tree
     * holds none.
     */
    private static RatingBar findRatingBar(android.view.View view) {
        if (view instanceof RatingBar) {
            return (RatingBar) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RatingBar found = findRatingBar(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Joins the text of every TextView in depth-first order, each followed by a newline; a view
     * that is both a TextView and a ViewGroup adds its own text before its children's.
     */
    private static String texts(android.view.View view) {
        StringBuilder sb = new StringBuilder();
        if (view instanceof TextView) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                sb.append(texts(group.getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
