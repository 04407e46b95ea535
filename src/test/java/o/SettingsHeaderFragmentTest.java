package o;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import java.time.Duration;

import testsupport.SettingsMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The settings menu on a phone's width: its panes overlap, so the menu's title is the settings'
 * until a header opens its page over the menu; the action bar then shows that page's title.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsHeaderFragmentTest {

    @Test
    public void aHeaderOpensItsPageOverTheMenuUnderItsTitle() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        // a theme with the platform's action bar, which the menu's title listener writes to
        controller.get().setTheme(android.R.style.Theme_Material_Light);
        FragmentActivity activity = controller.setup().get();
        SettingsHeaderFragment menu = SettingsMenu.open(activity);
        assertTrue(menu.getSlidingPaneLayout().isSlideable());
        assertEquals(false, menu.viewModel.useHeader.getValue());
        assertEquals("設定", activity.getActionBar().getTitle().toString());

        SettingsMenu.headers(menu).getPreferenceScreen().getPreference(3).performClick();
        // Robolectric draws no frames: each pass runs the slide step that a frame's draw runs.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            menu.getSlidingPaneLayout().computeScroll();
        }
        assertTrue(menu.getSlidingPaneLayout().isOpen());
        assertFalse(menu.viewModel.showAll.getValue());
        assertEquals("画像", activity.getActionBar().getTitle().toString());
    }
}
