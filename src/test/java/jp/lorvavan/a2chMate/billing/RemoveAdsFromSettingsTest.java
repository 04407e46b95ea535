package jp.lorvavan.a2chMate.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import jp.lorvavan.a2chMate.R;
import o.MateApplication;
import o.SettingsFragment;
import testsupport.SettingsMenu;

/**
 * Remove ads (job 53): the settings menu's purchase page ("購入") leads to the remove-ads screen,
 * which shows the unpaid state. The menu is hosted as SettingActivity hosts it (SettingActivity's
 * own start stops at its hidden integrity check).
 */
@RunWith(RobolectricTestRunner.class)
public class RemoveAdsFromSettingsTest {

    @After
    public void forgetStoreCheck() throws Exception {
        // MateApplication keeps the Play Store check of the app's start for the process
        Field cached = MateApplication.class.getDeclaredField("cachedSupported");
        cached.setAccessible(true);
        cached.set(null, null);
    }

    private static Preference openPurchasePage(FragmentActivity activity) {
        return SettingsMenu.openPage(activity, "購入").findPreference("prefMngBilling");
    }

    @Test
    public void purchasePageOpensRemoveAdsUnpaid() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(app.getPackageManager()).installPackage(store);
        forgetStoreCheck();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        Preference removeAds = openPurchasePage(activity);
        assertTrue(removeAds.isEnabled());
        removeAds.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(BillingActivity.class.getName(), started.getComponent().getClassName());

        BillingActivity billing = Robolectric.buildActivity(BillingActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        TextView status = billing.findViewById(R.id.billing_status);
        // no purchase is found (the real Play Billing client reaches no store here)
        assertEquals(billing.getString(R.string.billing_not_available), status.getText().toString());
    }

    @Test
    public void withoutPlayStoreTheRowIsDisabled() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Preference removeAds = openPurchasePage(activity);
        assertFalse(removeAds.isEnabled());
        assertNull(removeAds.getIntent());
        assertEquals(activity.getString(2131887216), removeAds.getSummary().toString());
    }
}
