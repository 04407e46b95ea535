package jp.lorvavan.a2chMate.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import o.EulaActivity;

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

    @Test
    public void aTermsIntentWithoutItsTypeCloses() {
        EulaActivity eula = Robolectric.buildActivity(EulaActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EulaActivity.class)).setup().get();
        assertTrue(eula.isFinishing());
    }
}
