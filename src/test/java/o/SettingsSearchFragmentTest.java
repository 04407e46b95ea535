package o;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import java.time.Duration;
import java.util.List;

import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.ui.setting.TowPaneSettingFragmentViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The settings menu's search: typing a word lists the settings of every page whose title,
 * summary or key holds it, and a hit opens its page (o.SettingsFragment) with the key to scroll to.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsSearchFragmentTest {

    private static List<PreferenceXmlParser.Match> search(FragmentActivity activity, ListView list, String query) {
        TowPaneSettingFragmentViewModel viewModel = new ViewModelProvider(activity).get(TowPaneSettingFragmentViewModel.class);
        EditText field = (EditText) ((android.view.ViewGroup) list.getParent().getParent()).getChildAt(0);
        field.setText(query);
        long end = SystemClock.uptimeMillis() + 10000;
        while (SystemClock.uptimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            List<PreferenceXmlParser.Match> matches = viewModel.filteredItems.getValue();
            if (matches != null && list.getCount() == matches.size()) {
                return matches;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return viewModel.filteredItems.getValue();
    }

    private static ListView open(FragmentActivity activity) {
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new SettingsSearchFragment()).commitNow();
        ListView list = null;
        android.view.View content = activity.findViewById(R.id.title);
        if (content instanceof android.view.ViewGroup) {
            list = (ListView) ((android.view.ViewGroup) content).getChildAt(0);
        }
        return list;
    }

    @Test
    public void searchFindsASettingAndOpensItsPage() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ListView list = open(activity);
        assertNotNull(list);
        // Without a query the menu lists the pages.
        assertEquals(SettingsSearchFragment.pages.size(), list.getCount());

        List<PreferenceXmlParser.Match> matches = search(activity, list, "プロキシ");
        assertNotNull(matches);
        int proxy = -1;
        for (int i = 0; i < matches.size(); i++) {
            if ("proxy".equals(matches.get(i).node.key)) {
                proxy = i;
            }
        }
        assertTrue(proxy >= 0);
        assertEquals("開発者向け", matches.get(proxy).root.source.title);

        list.performItemClick(null, proxy, proxy);
        shadowOf(Looper.getMainLooper()).idle();
        // the page (o.SettingsFragment) opened and took the key it scrolls to (it clears selectedName)
        assertEquals("開発者向け", activity.getTitle().toString());
    }

    @Test
    public void searchWithNoHitListsNothingAndEmptyQueryListsPages() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ListView list = open(activity);
        List<PreferenceXmlParser.Match> matches = search(activity, list, "zzzz-no-such-setting");
        assertNotNull(matches);
        assertEquals(0, matches.size());

        EditText field = (EditText) ((android.view.ViewGroup) list.getParent().getParent()).getChildAt(0);
        field.setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        TowPaneSettingFragmentViewModel viewModel = new ViewModelProvider(activity).get(TowPaneSettingFragmentViewModel.class);
        assertNull(viewModel.filteredItems.getValue());
        assertEquals(SettingsSearchFragment.pages.size(), list.getCount());
    }
}
