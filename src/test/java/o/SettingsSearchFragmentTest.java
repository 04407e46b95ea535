/*
 * Exercises the settings menu's search pane by typing into its EditText. A query fills the view
 * model's filteredItems and rebuilds the header screen from them, a hit can be clicked to open its
 * page in the other pane, and an empty query brings back the page list. The search helper waits
 * for results, which arrive later, and accepts them only once the screen holds one preference per
 * match.
 */
package o;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceScreen;

import java.time.Duration;
import java.util.List;

import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.ui.setting.TowPaneSettingFragmentViewModel;
import jp.lorvavan.a2chMate.ui.setting.preference.header.HeaderPreference;
import testsupport.SettingsMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The settings menu's search (o.SettingsHeaderFragment's header pane): typing a word lists the
 * settings of every page whose title, summary or key holds it (o.HeaderListUpdater), and a hit
 * opens its page (o.SettingsFragment) in the other pane.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsSearchFragmentTest {

    /** Types the query into the menu's search field and runs the main looper until the list shows the matches. */
    private static List<PreferenceXmlParser.Match> search(SettingsSearchFragment headers, String query) {
        TowPaneSettingFragmentViewModel viewModel = headers.viewModel;
        ((EditText) ((ViewGroup) headers.requireView()).getChildAt(0)).setText(query);
        // Under Robolectric, uptimeMillis is the looper clock that idleFor moves on. The 10000 ms
        // limit is therefore reached after about 34 passes of 300 ms, however long the real sleeps
        // take.
        long end = SystemClock.uptimeMillis() + 10000;
        while (SystemClock.uptimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            List<PreferenceXmlParser.Match> matches = viewModel.filteredItems.getValue();
            // Returns only when the screen holds one preference per match, so callers see the list
            // built from these results rather than an earlier one.
            if (matches != null && headers.getPreferenceScreen().getPreferenceCount() == matches.size()) {
                return matches;
            }
            try {
                // A short real sleep leaves time between passes for work running off the main
                // thread.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // After the deadline the last value is returned as is, possibly null, for the caller's
        // assertNotNull to catch.
        return viewModel.filteredItems.getValue();
    }

    @Test
    public void searchFindsASettingAndOpensItsPage() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SettingsHeaderFragment menu = SettingsMenu.open(activity);
        SettingsSearchFragment headers = SettingsMenu.headers(menu);
        // Without a query the menu lists the pages; the first page shows in the other pane.
        assertEquals(SettingsSearchFragment.pages.size(), headers.getPreferenceScreen().getPreferenceCount());
        // The layoutId in the page fragment's arguments names the XML that the other pane shows.
        assertEquals(R.xml.prefs_screen, SettingsMenu.page(menu).requireArguments().getInt("layoutId"));

        assertNotNull(search(headers, "プロキシ"));
        PreferenceScreen screen = headers.getPreferenceScreen();
        HeaderPreference proxy = null;
        // Scans every hit for the one whose headerTitle is proxy; if several matched, the last one
        // would be kept.
        for (int i = 0; i < screen.getPreferenceCount(); i++) {
            HeaderPreference hit = (HeaderPreference) screen.getPreference(i);
            if ("proxy".equals(hit.headerTitle)) {
                proxy = hit;
            }
        }
        assertNotNull(proxy);
        // A hit's summary begins with the label of the page it belongs to.
        assertTrue(proxy.getSummary().toString().startsWith("開発者向け"));

        proxy.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the hit's page opened, titled from the menu's page list
        assertEquals(R.xml.prefs_dev, SettingsMenu.page(menu).requireArguments().getInt("layoutId"));
        // Taken from the activity's ViewModelProvider, this is the activity-scoped instance, which
        // holds the header the click made active.
        TowPaneSettingFragmentViewModel viewModel = new ViewModelProvider(activity).get(TowPaneSettingFragmentViewModel.class);
        assertEquals("開発者向け", viewModel.activeHeader.getValue().label);
    }

    @Test
    public void searchWithNoHitListsNothingAndEmptyQueryListsPages() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SettingsSearchFragment headers = SettingsMenu.headers(SettingsMenu.open(activity));
        List<PreferenceXmlParser.Match> matches = search(headers, "zzzz-no-such-setting");
        assertNotNull(matches);
        assertEquals(0, matches.size());
        // An empty result still counts as a search, so the flag stays set.
        assertTrue(headers.searching);

        ((EditText) ((ViewGroup) headers.requireView()).getChildAt(0)).setText("");
        // One 300 ms pass is enough for the cleared query to reset filteredItems to null and list
        // every page again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertNull(headers.viewModel.filteredItems.getValue());
        assertEquals(SettingsSearchFragment.pages.size(), headers.getPreferenceScreen().getPreferenceCount());
    }
}
