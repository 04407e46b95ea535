/*
 * Exercises the home activity's options menu and its button bar. Each test gets a fresh
 * HomeActivity after Prefs are reset. Tests then call the panel menu callbacks directly on a
 * MenuBuilder, click a button-bar button, or start and cancel the auto-check. The auto-check test
 * reads back the WorkManager unique work named "autocheck" through the work helper, to confirm
 * that the job itself was cancelled.
 */
package o;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MenuItem;

import androidx.preference.PreferenceManager;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import jp.lorvavan.a2chMate.Prefs;
import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.RoidonApp;
import jp.lorvavan.a2chMate.activity.ArchiveListActivity;
import jp.lorvavan.a2chMate.activity.HomeActivity;
import jp.lorvavan.a2chMate.ui.home.HomeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import testsupport.MainLooper;
import testsupport.WorkManagers;

/** The home's menu (StartupFragment's startup menu) and its button bar reach MenuDispatch's screens. */
@RunWith(RobolectricTestRunner.class)
public class HomeMenuTest {
    /**
     * Rebuilt by setUp before every test.
     */
    private HomeActivity home;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        Prefs.prefs = null;
        Prefs.initPrefs(app);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("tos", 4).commit();
        // setup() takes the activity through create, start and resume, so its fragments and views
        // exist when each test begins.
        home = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class)).setup().get();
    }

    @Test
    public void homeMenuOpensTheArchives() {
        // The menu as BaseActivity2.showPopupMenu builds it: the activity's panel callbacks.
        MenuBuilder menu = new MenuBuilder(home);
        // onCreatePanelMenu adds the items and onPreparePanel sets their visibility; the
        // visibility assertions depend on the prepare call.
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
        // Idling the main looper runs any work the click queued before the popup is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.getPopup().isShowing());
    }

    @Test
    public void aRunningCheckIsOfferedForCancelAndCancelled() throws Exception {
        // WorkManager is initialised for this application before the menu item enqueues the
        // auto-check.
        WorkManagers.initialize((RoidonApp) home.getApplication());
        // A favourite to check; with no network the check waits (up to 4 s) before its first board.
        DatabaseProvider.getRemoteSource().upsert(new jp.lorvavan.a2chMate.client.BBSUrlInfo.BoardID("news"),
                1700000001L, "巡回するスレ", 1, 1, null, 1, (byte) 1, null, null);
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MenuBuilder menu = new MenuBuilder(home);
        home.onCreatePanelMenu(0, menu);
        // onPreparePanel is not called here, so visibility is only refreshed inside the waitFor
        // below.
        home.onMenuItemSelected(0, menu.findItem(R.id.menuAutoCheck));

        // waitFor repeats the condition until it holds. onPreparePanel is called each time because
        // only the prepare step refreshes visibility, and its true return lets the && reach the
        // visibility check.
        MainLooper.waitFor(() -> home.onPreparePanel(0, null, menu) && menu.findItem(R.id.menuCancelAutoCheck).isVisible());
        assertTrue(menu.findItem(R.id.menuCancelAutoCheck).isVisible());
        assertFalse(menu.findItem(R.id.menuAutoCheck).isVisible());
        home.onMenuItemSelected(0, menu.findItem(R.id.menuCancelAutoCheck));
        // The stopped run ends with its finished event: the check is offered again.
        MainLooper.waitFor(() -> home.onPreparePanel(0, null, menu) && menu.findItem(R.id.menuAutoCheck).isVisible());
        assertTrue(menu.findItem(R.id.menuAutoCheck).isVisible());
        // The unique work's state shows that the cancel item cancelled the WorkManager job itself,
        // not just the menu state.
        assertEquals(WorkInfo.State.CANCELLED, work().getState());
    }

    /**
     * Reads the first WorkInfo of the unique work "autocheck"; get() blocks on the future. Any
     * failure, including an empty list, becomes an AssertionError that carries the cause.
     */
    private WorkInfo work() {
        try {
            List<WorkInfo> infos = WorkManager.getInstance(home).getWorkInfosForUniqueWork("autocheck").get();
            return infos.get(0);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
