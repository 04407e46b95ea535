package jp.lorvavan.a2chMate.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import androidx.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import o.EulaActivity;
import o.MateApplication;

/**
 * The launcher intent: StartActivity opens the home; the home's startup fragment sends a first
 * run (no "tos" stored) to the terms screen (the home after accepted terms: HomeFragmentTest).
 * Nothing in the program stores "tos" (no accept step on the terms screen).
 */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

    private HomeActivity launchToHome() {
        Application app = RuntimeEnvironment.getApplication();
        // Prefs binds once a process: bind this test's new preferences (no "tos", no tablet home)
        jp.lorvavan.a2chMate.Prefs.prefs = null;
        jp.lorvavan.a2chMate.Prefs.initPrefs(app);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, StartActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        StartActivity start = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
        Intent home = shadowOf(start).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(start.isFinishing());
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, home);
        return controller.setup().get();
    }

    @Test
    public void firstRunOpensTheTerms() {
        HomeActivity home = launchToHome();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(EulaActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getType());
        assertTrue(home.isFinishing());
    }

    /** With the Play Store installed the start sets up its interstitial (a hidden class): it goes on without. */
    @Test
    public void aStartWithThePlayStoreReachesTheHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        store.applicationInfo = new ApplicationInfo();
        store.applicationInfo.packageName = store.packageName;
        shadowOf(app.getPackageManager()).installPackage(store);
        // the start reads the store's presence once a process
        java.lang.reflect.Field storeRead = MateApplication.class.getDeclaredField("cachedSupported");
        storeRead.setAccessible(true);
        storeRead.set(null, null);
        try {
            app.onCreate();
            assertTrue(MateApplication.isLargeScreen());
            assertFalse(launchToHome().isDestroyed());
        } finally {
            storeRead.set(null, null);
        }
    }

    @Test
    public void aTermsIntentWithoutItsTypeCloses() {
        EulaActivity eula = Robolectric.buildActivity(EulaActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EulaActivity.class)).setup().get();
        assertTrue(eula.isFinishing());
    }
}
