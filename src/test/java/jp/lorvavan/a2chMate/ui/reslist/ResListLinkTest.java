/*
 * Each test starts a local board server, opens the reader for its thread from a URL and waits
 * until the thread's three posts are loaded, then checks where a link leads. One test taps post
 * 1's link twice, before and after the custom-tab preference is turned off, and reads the intent
 * each tap starts. The other opens a board page through the in-app web view, builds the activity
 * that call starts, and finds its web view by walking the view tree.
 */
package jp.lorvavan.a2chMate.ui.reslist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.MainLooper.waitFor;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.webkit.WebView;

import java.io.File;

import jp.lorvavan.a2chMate.Prefs;
import jp.lorvavan.a2chMate.activity.ResListActivity;
import jp.lorvavan.a2chMate.activity.WebViewActivity;
import o.MateApplication;
import stubs.bbs.LocalBoardServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Links in posts open as the settings choose: a custom tab, the outside browser, or the in-app web view. */
@RunWith(RobolectricTestRunner.class)
public class ResListLinkTest {
    private String base;

    @Before
    public void setUp() throws Exception {
        // The returned base URL roots every thread and page URL below; tearDown stops the server,
        // so each test gets its own.
        base = LocalBoardServer.start(0);
    }

    @After
    public void tearDown() {
        LocalBoardServer.stop();
    }

    private ResListFragment open() throws InterruptedException {
        // The key is the first file in the board's dat folder without ".dat": a file "1000.dat"
        // gives the URL base + "/test/read.cgi/news/1000/".
        String key = new File(LocalBoardServer.getDataDir(), "news/dat").listFiles()[0].getName().replace(".dat", "");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResListActivity.class)
                .setData(Uri.parse(base + "/test/read.cgi/news/" + key + "/"));
        ResListActivity activity = Robolectric.buildActivity(ResListActivity.class, intent).setup().get();
        ResListFragment fragment = (ResListFragment) activity.getSupportFragmentManager().findFragmentByTag("main");
        // Waits for all three posts of the dat file; before this the adapter can still be empty.
        waitFor(() -> fragment.adapter.responses.size() == 3);
        return fragment;
    }

    /** Taps the first link of post 1 ("http://example.com/") and returns what it started. */
    private static Intent tapLink(ResListFragment fragment) {
        // The row's link listener hands a tap on the link to the reader's (Robolectric's text layout
        // places the link's second line where no touch finds it).
        o.ThumbnailGrid row = testsupport.ReaderRows.row(fragment, 1);
        // Takes the first link span in post 1's text; indexing [0] throws if the post holds no
        // link.
        core.TextUtil.LinkSpan link = ((Spanned) row.titleView.getText()).getSpans(0, row.titleView.length(), core.TextUtil.LinkSpan.class)[0];
        // An empty Rect is passed as the tapped area; the started intent is read back from the
        // activity's shadow, which gives null if nothing was started.
        fragment.linkHandler.bindSharedElement(row, link.getUrl(), row.dataSource, new android.graphics.Rect(), link);
        return shadowOf(fragment.requireActivity()).getNextStartedActivity();
    }

    @Test
    public void linkOpensInCustomTabOrOutsideBrowserAsSet() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Clearing the cached prefs before initPrefs makes them load again from this application.
        Prefs.prefs = null;
        Prefs.initPrefs(app);
        ResListFragment fragment = open();

        Intent tab = tapLink(fragment);
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        assertEquals("http://example.com/", tab.getDataString());
        // With the default settings the link goes to a custom tab, which the session extra marks.
        assertTrue(tab.hasExtra("android.support.customtabs.extra.SESSION"));

        // commit writes at once, so the next tap on the same fragment already sees custom tabs
        // turned off.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("enableCustomTabs", false).commit();
        Intent outside = tapLink(fragment);
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("http://example.com/", outside.getDataString());
        assertFalse(outside.hasExtra("android.support.customtabs.extra.SESSION"));
    }

    @Test
    public void inAppWebViewLoadsThePage() throws Exception {
        ResListFragment fragment = open();
        String page = base + "/news/";
        MateApplication.openWebView(fragment.requireActivity(), page);
        Intent intent = shadowOf(fragment.requireActivity()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());

        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // Runs the queued main-looper tasks so the page load has been issued before the URL is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        WebView view = findWebView(web.getWindow().getDecorView());
        assertNotNull(view);
        assertEquals(page, shadowOf(view).getLastLoadedUrl());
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
