package jp.lorvavan.a2chMate.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.preference.PreferenceManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The tablet home (job 3): with the tablet setting on, the home forwards to TabletHomeActivity,
 * which opens with its tab panes.
 */
@RunWith(RobolectricTestRunner.class)
public class TabletHomeTest {
    @After
    public void tearDown() {
        // The next test's app binds its own preferences (not this one's tablet home).
        jp.lorvavan.a2chMate.Prefs.prefs = null;
    }

    @Test
    public void homeForwardsToTheTabletHome() {
        Application app = RuntimeEnvironment.getApplication();
        // Prefs binds the preferences once a process; each test has a new app and new preferences
        jp.lorvavan.a2chMate.Prefs.prefs = null;
        jp.lorvavan.a2chMate.Prefs.initPrefs(app);
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putInt("tos", 4).putBoolean("enableTabletHome2", true).commit();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(app, HomeActivity.class)).setup().get();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(TabletHomeActivity.class.getName(), next.getComponent().getClassName());

        TabletHomeActivity tablet = Robolectric.buildActivity(TabletHomeActivity.class, next).setup().get();
        assertFalse(tablet.isFinishing());
    }
}
