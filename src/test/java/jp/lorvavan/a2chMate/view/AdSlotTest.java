/*
 * Drives the home screen's ad slot under Robolectric. setUp resets prefs, installs a Play Store
 * package and clears the cached store check. Each test then opens the home with one bookmark,
 * inserts a MyAdView just before the last child of the home fragment's layout, and lets the slot
 * pick its ad type. The remote-config default for the home ad network picks which SDK view the
 * slot builds. The tests then read that view, the ADGListener log count, adFailureFlags and the
 * laid-out heights. forgetStoreCheck runs before and after each test, so one test's store check or
 * network default does not reach the next.
 */
package jp.lorvavan.a2chMate.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.socdm.d.adgeneration.ADG;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import net.nend.android.NendAdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import core.AdConfig;
import jp.lorvavan.a2chMate.Prefs;
import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.activity.HomeActivity;
import jp.lorvavan.a2chMate.client.BBSUrlInfo;
import jp.lorvavan.a2chMate.ui.home.HomeFragment;
import o.DatabaseProvider;
import o.MateApplication;
import o.RemoteConfigHelper;

/**
 * Show ads (job 52): a banner slot in the home (placed as the lists' ad delegate places it; that
 * delegate's class is hidden) loads its network's banner, gets no fill, and the home's list lays
 * out beside the empty slot. No ad server is reached: the SDKs are stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class AdSlotTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Prefs.prefs = null;
        Prefs.initPrefs(app);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("tos", 4).commit();
        // The installed "com.android.vending" package is the store that the slot's store check
        // finds; the no-store test deletes it again.
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(app.getPackageManager()).installPackage(store);
        // The check is cleared only after the package is installed, so the first check in this
        // test sees it rather than a value kept from earlier in the process.
        forgetStoreCheck();
    }

    @After
    public void forgetStoreCheck() throws Exception {
        // MateApplication keeps the Play Store check of the app's start for the process
        Field cached = MateApplication.class.getDeclaredField("cachedSupported");
        cached.setAccessible(true);
        // The field is static, so a null target is passed; a null value makes the next check run
        // again.
        cached.set(null, null);
        // Resets the home network default, so a test that set "A" does not change which network
        // the next test's slot chooses.
        RemoteConfigHelper.getRemoteConfig().setDefaultsAsync(
                Collections.<String, Object>singletonMap(AdConfig.HOME_AD_NETWORK, ""));
    }

    private MyAdView openHomeWithSlot() throws InterruptedException {
        // The bookmark goes in before the activity starts, so the home list has exactly one row to
        // wait for.
        DatabaseProvider.getRemoteSource().insertBookmark(new BBSUrlInfo.BoardID("127.0.0.1", "news"),
                1700000001L, "rated one", 10, (byte) 3);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(app, HomeActivity.class)).setup().get();
        RecyclerView list = home.findViewById(R.id.recyclerView);
        // Polls up to 100 times, 20 ms apart, until the adapter exists and holds one item; on
        // timeout the loop just ends and the later list checks fail.
        for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getItemCount() != 1); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        Fragment homeFragment = null;
        // If several HomeFragments are listed, the last one wins; if there are none, homeFragment
        // stays null and the next line throws.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                homeFragment = f;
            }
        }
        LinearLayout root = (LinearLayout) homeFragment.requireView();
        MyAdView slot = new MyAdView(home, null);
        // Index childCount - 1 places the slot before the root's last child, full width and as
        // tall as its content.
        root.addView(slot, root.getChildCount() - 1, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        slot.selectAdType(homeFragment, homeFragment.getArguments(), false);
        return slot;
    }

    @Test
    public void homeBannerGetsNoFillAndTheListLaysOut() throws Exception {
        MyAdView slot = openHomeWithSlot();
        // Idling after resume2 runs the work it posts to the main looper, including the load and
        // its no-fill result.
        slot.resume2();
        ShadowLooper.idleMainLooper();

        assertEquals(MyAdView.AdType.NORMAL, slot.adType);
        assertTrue(slot.adView instanceof PublisherAdView);
        // no creative came back
        assertEquals(0, ((ViewGroup) slot.adView).getChildCount());
        // adFailureFlags stays 0, so an empty banner sets none of the failure bits.
        assertEquals(0, Prefs.getIntPref(Prefs.adFailureFlags));

        RecyclerView list = ((android.app.Activity) slot.getContext()).findViewById(R.id.recyclerView);
        // The slot keeps its adHeight even with no creative, and the list beside it still gets a
        // positive height with its single row laid out.
        assertEquals(slot.adHeight, slot.getHeight());
        assertTrue(list.getHeight() > 0);
        assertEquals(1, list.getChildCount());
        slot.pause2();
        slot.destroy2();
    }

    @Test
    public void adGenerationFailureIsRetriedAfterThreeSeconds() throws Exception {
        RemoteConfigHelper.getRemoteConfig().setDefaultsAsync(
                Collections.<String, Object>singletonMap(AdConfig.HOME_AD_NETWORK, "A"));
        MyAdView slot = openHomeWithSlot();
        // The log is cleared so the count covers only this slot's listener lines.
        ShadowLog.clear();
        slot.resume2();
        ShadowLooper.idleMainLooper();
        assertTrue(slot.adView instanceof ADG);
        assertEquals(1, ShadowLog.getLogsForTag("ADGListener").size());

        // Advancing the main clock three seconds runs the delayed retry, which writes a second
        // ADGListener line.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(2, ShadowLog.getLogsForTag("ADGListener").size());
        slot.destroy2();
    }

    @Test
    public void withoutPlayStoreTheWebBannerSlotStaysEmpty() throws Exception {
        shadowOf(app.getPackageManager()).deletePackage("com.android.vending");
        // The store check is cleared again after the package is deleted, so the slot sees no
        // store.
        forgetStoreCheck();
        MyAdView slot = openHomeWithSlot();
        slot.resume2();
        ShadowLooper.idleMainLooper();
        assertEquals(MyAdView.AdType.NO_GOOGLE_PLAY, slot.adType);
        // With no store the slot still counts as initialized, but it builds no ad view and adds no
        // children.
        assertTrue(slot.adInitialized);
        assertEquals(null, slot.adView);
        assertEquals(0, slot.getChildCount());
        slot.pause2();
        slot.destroy2();
    }

    @Test
    public void aNetworkThatFailedBeforeIsSkipped() throws Exception {
        RemoteConfigHelper.getRemoteConfig().setDefaultsAsync(
                Collections.<String, Object>singletonMap(AdConfig.HOME_AD_NETWORK, "A"));
        // an earlier Ad Generation setup failed (bit 1)
        Prefs.setIntPref(Prefs.adFailureFlags, 1);
        // With bit 1 already set and network "A", the slot skips ADG and builds a NendAdView
        // instead.
        MyAdView slot = openHomeWithSlot();
        slot.resume2();
        ShadowLooper.idleMainLooper();
        assertTrue(slot.adView instanceof NendAdView);
        slot.destroy2();
    }
}
