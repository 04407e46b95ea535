package o;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import androidx.preference.PreferenceManager;

import java.util.ArrayList;

import jp.lorvavan.a2chMate.activity.HomeActivity;
import jp.lorvavan.a2chMate.client.BBSUrlInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 34: a keyword added to the app's keyword list (DatabaseProvider.getKeywords, the list the
 * keyword screen edits); a board's thread list (ThreadListAdapter2, the list of
 * o.ThreadListFragment) then puts the matching thread under the keyword's header. The keyword
 * screen (menuKeywordList -> KeywordListFragment) does not open yet: DataBindingUtil finds no
 * binding for fragment_keyword_list, since the app's binder mapper is not in the build.
 */
@RunWith(RobolectricTestRunner.class)
public class KeywordAddMarksThreadTest {

    @Test
    public void addedKeywordGroupsTheThreadsItMatches() {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("tos", 4).commit();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class)).setup().get();

        // What the keyword list's add button and edit dialog store for a new keyword (flags 8 and
        // 0x10 preset by the add button). The screen itself can't open yet: see the class comment.
        KeywordEntry added = new KeywordEntry("実況");
        added.flags |= 8;
        added.flags |= 0x10;
        assertTrue(DatabaseProvider.getKeywords().addWithNewId(added));
        assertTrue(added.id != 0);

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
