package jp.lorvavan.a2chMate.ui.reslist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.MainLooper.waitFor;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebView;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

import jp.lorvavan.a2chMate.activity.ResListActivity;
import androidx.lifecycle.ViewModelProvider;

import o.ChallengeDialog;
import o.ChallengeResult;
import o.CloudflareChallengeFragment;
import stubs.bbs.LocalBoardServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A board host that answers with Cloudflare's challenge: the reader opens the challenge screen; once passed, the kept cookie lets the thread load. */
@RunWith(RobolectricTestRunner.class)
public class ResListChallengeTest {
    private String base;
    private String key;

    @Before
    public void setUp() throws Exception {
        base = LocalBoardServer.start(0);
        key = new File(LocalBoardServer.getDataDir(), "news/dat").listFiles()[0].getName().replace(".dat", "");
        LocalBoardServer.cloudflareChallenge = true;
        // Activities that earlier test classes left resumed still listen for the challenge (the
        // event streams are static and outlive a test): only this test's activity may answer.
        java.lang.reflect.Field listeners = o.EventChannel.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        ((java.util.List<?>) listeners.get(o.AppEvents.CF_CHALLENGE)).clear();
    }

    @After
    public void tearDown() {
        LocalBoardServer.stop();
    }

    @Test
    public void challengeOpensItsScreenAndTheClearanceLetsTheThreadLoad() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResListActivity.class)
                .setData(Uri.parse(base + "/test/read.cgi/news/" + key + "/"));
        ActivityController<ResListActivity> controller = Robolectric.buildActivity(ResListActivity.class, intent).setup();
        ResListFragment fragment = (ResListFragment) controller.get().getSupportFragmentManager().findFragmentByTag("main");
        waitFor(() -> controller.get().getSupportFragmentManager().findFragmentByTag("cloudflare") != null);

        // The fetch failed and the challenge screen shows the blocked URL in its web view.
        assertEquals(0, fragment.adapter.responses.size());
        ChallengeDialog dialog = (ChallengeDialog) controller.get().getSupportFragmentManager().findFragmentByTag("cloudflare");
        CloudflareChallengeFragment challenge = (CloudflareChallengeFragment) dialog.getChildFragmentManager().getFragments().get(0);
        ChallengeResult result = new ViewModelProvider(challenge).get(ChallengeResult.class);
        String datUrl = base + "/news/dat/" + key + ".dat";
        assertEquals(datUrl, result.challenge.key);
        WebView webView = findWebView(challenge.getView());
        assertEquals(datUrl, shadowOf(webView).getLastLoadedUrl());

        // The web view follows the challenge page to its pass link, which sets the clearance
        // cookie; the screen then reports the challenge passed.
        HttpURLConnection pass = (HttpURLConnection) new URL(base + "/cdn-cgi/challenge/pass?r=/").openConnection();
        pass.setInstanceFollowRedirects(false);
        assertEquals(302, pass.getResponseCode());
        String setCookie = pass.getHeaderField("Set-Cookie");
        CookieManager.getInstance().setCookie(datUrl, setCookie.substring(0, setCookie.indexOf(';')));
        shadowOf(webView).getWebViewClient().onPageFinished(webView, datUrl);
        assertTrue(result.succeeded.getValue());

        // The reader's next fetch carries the cookie and gets the thread.
        fragment.reload();
        waitFor(() -> fragment.adapter.responses.size() == 3);
        assertEquals(3, fragment.adapter.responses.size());
    }

    private static WebView findWebView(android.view.View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
