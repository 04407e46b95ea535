package jp.lorvavan.a2chMate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import core.AdConfig;
import o.RemoteConfigHelper;

/**
 * Remote config (job 54): the start fetches it (no server answers, nothing new is activated) and
 * the code reads the in-app defaults; a key with no default gives the code's own value.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigStartTest {
    @After
    public void tearDown() {
        RemoteConfigHelper.getRemoteConfig().setDefaultsAsync(
                Collections.<String, Object>singletonMap(AdConfig.RES_LIST_AD_NETWORK, ""));
    }

    @Test
    public void startFetchesAndTheCodeReadsDefaults() {
        ShadowLooper.idleMainLooper();
        boolean fetched = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("2chMate")) {
            fetched |= item.type == Log.DEBUG && item.msg.equals("remote config fetched, activated: false");
        }
        assertTrue(fetched);
        // nothing set: the reader's banner asks nend
        assertEquals('W', AdConfig.resListAdNetwork());

        RemoteConfigHelper.getRemoteConfig().setDefaultsAsync(
                Collections.<String, Object>singletonMap(AdConfig.RES_LIST_AD_NETWORK, "A"));
        assertEquals('A', AdConfig.resListAdNetwork());
    }
}
