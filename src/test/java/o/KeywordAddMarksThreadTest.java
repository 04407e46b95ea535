package o;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.databinding.DataBindingUtil;

import androidx.preference.PreferenceManager;

import java.util.ArrayList;

import app.KeywordEditDialogFragment;

import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.activity.HomeActivity;
import jp.lorvavan.a2chMate.client.BBSUrlInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 34: the keyword list opened from the menu (menuKeywordList -> KeywordListFragment), a keyword
 * added with its add button and edit dialog (KeywordEditDialogFragment) into the app's keyword list
 * (DatabaseProvider.getKeywords); a board's thread list (ThreadListAdapter2, the list of
 * o.ThreadListFragment) then puts the matching thread under the keyword's header.
 */
@RunWith(RobolectricTestRunner.class)
public class KeywordAddMarksThreadTest {

    @Test
    public void addedKeywordGroupsTheThreadsItMatches() {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("tos", 4).commit();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class)).setup().get();

        assertTrue(MenuDispatch.handleClick(home, null, R.id.menuKeywordList));
        shadowOf(Looper.getMainLooper()).idle();
        KeywordListFragment list = (KeywordListFragment) home.getSupportFragmentManager().findFragmentByTag("keyword");
        list.viewBinding.host.addButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        KeywordEditDialogFragment edit = (KeywordEditDialogFragment) list.getChildFragmentManager().findFragmentByTag("add");
        KeywordFilterBinding form = DataBindingUtil.getBinding(edit.getView());
        form.idEditText.setText(" 実況 ");
        form.loginButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Stored trimmed, with an id and the add button's presets (8, 0x10), and listed.
        KeywordEntry added = DatabaseProvider.getKeywords().get(0);
        assertEquals("実況", added.keyword);
        assertTrue(added.id != 0);
        assertEquals(8 | 0x10, added.flags);
        assertEquals(1, list.viewBinding.host.listView.getCount());

        ArrayList<ThreadStats> threads = new ArrayList<>();
        threads.add(new ThreadStats(new SubjectTxtItem(0, 1700000001L, "雑談スレ", 10)));
        threads.add(new ThreadStats(new SubjectTxtItem(1, 1700000002L, "野球実況スレ part3", 500)));
        ThreadListAdapter2 adapter = new ThreadListAdapter2(home, 0);
        adapter.update(threads, null, false, null, null, BBSUrlInfo.parse("http://127.0.0.1:8080/news/"), null);

        assertTrue(adapter.hasMatchedItems);
        int header = adapter.items.indexOf(added);
        assertTrue(header >= 0);
        assertEquals("野球実況スレ part3", ((ThreadStats) adapter.items.get(header + 1)).source.title);
        // The unmatched thread stays outside the group, after a separator.
        assertEquals("", ((KeywordEntry) adapter.items.get(header + 2)).keyword);
        assertEquals("雑談スレ", ((ThreadStats) adapter.items.get(header + 3)).source.title);
    }
}
