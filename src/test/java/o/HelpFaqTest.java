/*
 * Checks that the help FAQ menu item on the home screen starts a chooser that wraps a VIEW intent
 * for the FAQ page. Prefs are reset and loaded again, a value is committed under "tos", and the
 * home activity is built. Then the item is clicked and the main looper is drained, so work the
 * click queued has run before the started intent is read.
 */
package o;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.preference.PreferenceManager;

import jp.lorvavan.a2chMate.Prefs;
import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The help command (MenuDispatch's helpFaq) opens the FAQ page in a browser the user picks. */
@RunWith(RobolectricTestRunner.class)
public class HelpFaqTest {

    @Test
    public void faqOpensInAChosenBrowser() {
        Application app = RuntimeEnvironment.getApplication();
        // Prefs.prefs is static, so it is cleared before initPrefs loads it for this test's
        // application.
        Prefs.prefs = null;
        Prefs.initPrefs(app);
        // commit writes synchronously, so the value is stored before the activity is built on the
        // next line.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("tos", 4).commit();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class)).setup().get();
        shadowOf(home).clickMenuItem(R.id.helpFaq);
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(home).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(Intent.ACTION_CHOOSER, started.getAction());
        // The chooser carries the real intent in EXTRA_INTENT, so the action and data are read
        // from that inner intent rather than from the chooser.
        Intent view = started.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://help.example/docs/faq/", view.getDataString());
    }
}
