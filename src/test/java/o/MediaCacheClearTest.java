package o;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testsupport.MainLooper.waitFor;

import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;

import jp.lorvavan.a2chMate.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 39, the caches: the management page's "clear the media cache" shows the cache's size, and
 * a click empties the media cache (the file table and the disk cache) and shows the size again.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaCacheClearTest {

    private static long files(MediaManager media) {
        return android.database.DatabaseUtils.queryNumEntries(media.getDatabase().database, "file");
    }

    @Test
    public void clearingTheMediaCacheEmptiesIt() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SettingsFragment page = new SettingsFragment();
        Bundle args = new Bundle();
        args.putInt("layoutId", R.xml.prefs_mng);
        page.setArguments(args);
        // A media record, as the image loader leaves one for each URL it is asked for.
        MediaManager media = MediaManager.getInstance(host);
        media.getFileInfo("http://127.0.0.1/img/1.png");
        assertTrue(files(media) > 0);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        Preference clear = page.findPreference("prefMngClearMediaCache");
        waitFor(clear::isEnabled);
        assertTrue(clear.isEnabled());

        clear.performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null && clear.isEnabled());
        assertEquals(0, files(media));
        assertEquals(0, media.fileStore.index.sizesById.size());
        assertTrue(clear.isEnabled());
    }
}
