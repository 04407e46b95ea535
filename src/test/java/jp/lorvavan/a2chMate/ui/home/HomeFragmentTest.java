/*
 * Seeds three bookmark rows on one board, two rated and one with rating 0, then starts the home
 * and counts the list's rows: two favourites first, then three after the history menu item. Each
 * count is polled on the main looper because the list fills asynchronously.
 */
package jp.lorvavan.a2chMate.ui.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.activity.HomeActivity;
import jp.lorvavan.a2chMate.client.BBSUrlInfo;
import o.BookmarkStore;
import o.DatabaseProvider;

/**
 * The home (job 2): the favourites of the bookmarks table (rated threads), then the history menu
 * lists every thread read.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /**
     * Idles the main looper and sleeps 20 ms, up to 100 times (about two seconds), until the
     * adapter exists with the expected count. It then returns the count it sees, or -1 when there
     * is no adapter, so a failed wait reports the actual number.
     */
    private static int rowsAfterLoad(RecyclerView list, int expected) throws InterruptedException {
        for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getItemCount() != expected); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    @Test
    public void favouritesThenHistory() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Prefs binds the preferences once a process; each test has a new app and new preferences
        jp.lorvavan.a2chMate.Prefs.prefs = null;
        jp.lorvavan.a2chMate.Prefs.initPrefs(app);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("tos", 4).commit();
        BookmarkStore store = DatabaseProvider.getRemoteSource();
        BBSUrlInfo.BoardID board = new BBSUrlInfo.BoardID("127.0.0.1", "news");
        // The last argument is the rating: 3 and 1 make favourites, while 0 only appears in the
        // history.
        store.insertBookmark(board, 1700000001L, "rated one", 10, (byte) 3);
        store.insertBookmark(board, 1700000002L, "rated two", 20, (byte) 1);
        store.insertBookmark(board, 1700000003L, "only read", 30, (byte) 0);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(app, HomeActivity.class)).setup().get();
        RecyclerView list = home.findViewById(R.id.recyclerView);
        assertEquals(2, rowsAfterLoad(list, 2));

        shadowOf(home).clickMenuItem(R.id.homeListHistory);
        assertEquals(3, rowsAfterLoad(list, 3));
    }
}
