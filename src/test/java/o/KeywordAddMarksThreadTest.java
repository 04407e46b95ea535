package o;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.databinding.DataBindingUtil;
import androidx.preference.PreferenceManager;

import app.KeywordEditDialogFragment;

import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.activity.HomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.bbs.LocalBoardServer;

/**
 * Job 34: the keyword list opened from the menu (menuKeywordList -> KeywordListFragment), a keyword
 * added with its add button and edit dialog (KeywordEditDialogFragment) into the app's keyword list
 * (DatabaseProvider.getKeywords); a board's thread list then marks the thread whose title it hits.
 */
@RunWith(RobolectricTestRunner.class)
public class KeywordAddMarksThreadTest {

    /** The keyword list is the process's (DatabaseProvider keeps it): each test leaves it empty. */
    @After
    public void tearDown() {
        LocalBoardServer.stop();
        KeywordList keywords = DatabaseProvider.getKeywords();
        while (!keywords.isEmpty()) {
            keywords.remove(keywords.get(0));
        }
    }

    @Test
    public void addedKeywordMarksTheThreadItHits() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("tos", 4).commit();
        String base = LocalBoardServer.start(0);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class)).setup().get();

        assertTrue(MenuDispatch.handleClick(home, null, R.id.menuKeywordList));
        shadowOf(Looper.getMainLooper()).idle();
        KeywordListFragment list = (KeywordListFragment) home.getSupportFragmentManager().findFragmentByTag("keyword");
        list.viewBinding.host.addButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        KeywordEditDialogFragment edit = (KeywordEditDialogFragment) list.getChildFragmentManager().findFragmentByTag("add");
        KeywordFilterBinding form = DataBindingUtil.getBinding(edit.getView());
        form.idEditText.setText(" テスト ");
        form.loginButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Stored trimmed, with an id and the add button's presets (8, 0x10), and listed.
        KeywordEntry added = DatabaseProvider.getKeywords().get(0);
        assertEquals("テスト", added.keyword);
        assertTrue(added.id != 0);
        assertEquals(8 | 0x10, added.flags);
        assertEquals(1, list.viewBinding.host.listView.getCount());

        // The list groups the thread under the keyword's header.
        ThreadListFragment threads = ThreadListOpenTest.open(base + "/news/");
        assertEquals("テスト", ((KeywordEntry) threads.listView.getAdapter().getItem(0)).keyword);
        assertEquals("テストスレ", ThreadListOpenTest.row(threads, 1).source.title);
    }
}
