package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;

import jp.lorvavan.a2chMate.Prefs;
import jp.lorvavan.a2chMate.R;
import o.SettingsFragment;
import testsupport.SettingsMenu;
import stubs.bbs.LocalBoardServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The IP check: settings menu, developer page, "proxyTest"; the dialog shows what the IP service
 * answers (the "ipCheckUrl" setting points at the stand-in server).
 */
@RunWith(RobolectricTestRunner.class)
public class IpAddressDialogTest {
    private String base;

    @Before
    public void setUp() throws Exception {
        base = LocalBoardServer.start(0);
    }

    @After
    public void tearDown() {
        LocalBoardServer.stop();
    }

    /** The IP service's URL is the app's "ipCheckUrl" setting. */
    private static void setIpCheckUrl(String url) {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("ipCheckUrl", url).commit();
        Prefs.prefs = null;
        Prefs.initPrefs(app);
    }

    /**
     * Opens the settings menu (SettingActivity's content; that activity stops at its hidden check),
     * the developer page, and clicks the IP check.
     */
    private static TextView openIpCheck(String key) throws InterruptedException {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SettingsMenu.openPage(activity, "開発者向け").findPreference(key).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        View progress = dialog.findViewById(R.id.progress);
        for (int i = 0; i < 1500 && progress.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return dialog.findViewById(R.id.text);
    }

    @Test
    public void showsTheAddressTheServiceAnswers() throws Exception {
        setIpCheckUrl(base + "/ip");
        TextView text = openIpCheck("proxyTest");
        assertEquals("127.0.0.1", text.getText().toString().trim());
    }

    @Test
    public void serviceThatDoesNotAnswerShowsAnErrorInsteadOfAnAddress() throws Exception {
        LocalBoardServer.stop();
        setIpCheckUrl(base + "/ip");
        TextView text = openIpCheck("proxyTest");
        String shown = text.getText().toString();
        assertFalse(shown.isEmpty());
        assertFalse(shown, shown.contains("127.0.0.1"));
    }

    /**
     * The detailed check waits for a cellular network; Robolectric's only cellular network lacks
     * internet access, so the wait times out and its network request must be withdrawn.
     */
    @Test
    public void detailedCheckWithoutACellularNetworkWithdrawsItsRequest() throws Exception {
        setIpCheckUrl(base + "/ip");
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        TextView text = openIpCheck("networkSelectorTest");
        assertTrue(text.getText().toString(), text.getText().toString().contains("127.0.0.1"));
        assertTrue(shadowOf(manager).getNetworkCallbacks().isEmpty());
    }
}
