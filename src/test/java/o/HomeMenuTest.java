package o;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;

import androidx.preference.PreferenceManager;

import jp.lorvavan.a2chMate.Prefs;
import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.activity.ArchiveListActivity;
import jp.lorvavan.a2chMate.activity.HomeActivity;
import jp.lorvavan.a2chMate.ui.home.HomeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home's menu (StartupFragment's startup menu) and its button bar reach MenuDispatch's screens. */
@RunWith(RobolectricTestRunner.class)
public class HomeMenuTest {
    private HomeActivity home;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        Prefs.prefs = null;
        Prefs.initPrefs(app);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("tos", 4).commit();
        home = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class)).setup().get();
    }

    @Test
    public void homeMenuOpensTheArchives() {
        // The menu as BaseActivity2.showPopupMenu builds it: the activity's panel callbacks.
        MenuBuilder menu = new MenuBuilder(home);
        home.onCreatePanelMenu(0, menu);
        home.onPreparePanel(0, null, menu);
        // No check is running: the auto-check is offered, its cancel is not.
        assertTrue(menu.findItem(R.id.menuAutoCheck).isVisible());
        assertFalse(menu.findItem(R.id.menuCancelAutoCheck).isVisible());

        MenuItem archives = menu.findItem(R.id.manageArchive);
        assertEquals("アーカイブ", archives.getTitle().toString());
        home.onMenuItemSelected(0, archives);
        assertEquals(ArchiveListActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void historyButtonOpensTheHistoryPopup() {
        HomeFragment fragment = (HomeFragment) home.getSupportFragmentManager().findFragmentByTag("main");
        ButtonBarView bar = fragment.getButtonBar();
        assertTrue(bar.isShown());
        bar.clickButton(bar.findButton(8));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.getPopup().isShowing());
    }
}
