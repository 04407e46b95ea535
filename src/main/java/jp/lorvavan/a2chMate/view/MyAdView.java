/*
 * Places one 320x50 dp banner inside a themed frame and drives its lifecycle. selectAdType first
 * fixes an AdType from the hosting fragment and screen size. setupAds then uses the persisted
 * failure flags to pick a variant through pickVariant and builds a PublisherAdView, ADG,
 * NendAdView or a reflectively constructed web banner. resume2, pause2 and destroy2 forward
 * lifecycle calls to whichever view was built, and the web banner also gets a 60-second refresh
 * loop. One destroyed web banner is kept in a static slot so the next createWebView can reuse it.
 */
package jp.lorvavan.a2chMate.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.socdm.d.adgeneration.ADG;
import com.socdm.d.adgeneration.ADGConsts;
import com.socdm.d.adgeneration.ADGListener;

import java.lang.ref.SoftReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.concurrent.ThreadLocalRandom;

import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.ui.reslist.ResListFragment;

import net.nend.android.NendAdView;

import core.AdConfig;
import core.ClassResolver;
import jp.lorvavan.a2chMate.Prefs;
import o.MateApplication;
import o.BoardRecord;
import core.ThemeColors;
import core.ViewStyler;
import core.AltThemeActivity;
import o.ThreadListFragment;
import jp.lorvavan.a2chMate.client.BBSUrlInfo;
import o.DatabaseProvider;

public class MyAdView extends FrameLayout {

    /**
     * Chosen by selectAdType; each value selects its own branch of network choices and IDs in
     * setupAds.
     */
    public enum AdType {
        NORMAL,
        NO_GOOGLE_PLAY,
        PINK,
        A2CH_RES_LIST,
        A2CH_THREAD_LIST,
    }

    /**
     * Context-derived application object; only read in this class, never used after the
     * constructor stores it.
     */
    final MateApplication settings;
    /**
     * Banner size in pixels, fixed at construction from 320x50 dp; reused for every banner's
     * layout params and reapplied in onMeasure.
     */
    final int adWidth;
    final int adHeight;
    /**
     * Guards setupAds so a banner is built only once per instance; destroy2 does not reset it.
     */
    public boolean adInitialized;
    public AdType adType;
    /**
     * The single banner currently hosted, or null before setupAds or after a web banner is
     * destroyed.
     */
    View adView;
    /**
     * Starts true so destroy2 skips pause2 when resume2 never ran.
     */
    boolean paused = true;

    /**
     * Picks the background by whether the context is an AltThemeActivity, adds a border when the
     * theme asks for one, and fixes the banner size.
     */
    @SuppressLint("NewApi")
    public MyAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        settings = MateApplication.from(context);
        if (!(context instanceof AltThemeActivity)) {
            setBackgroundColor(ThemeColors.get(context).backgroundColor);
        } else {
            setBackgroundColor(ThemeColors.get(context).altBackgroundColor);
        }

        if (ThemeColors.get(context).showBorder) {
            ViewStyler.setBorder(this, getResources().getDimension(R.dimen.thread_box_stroke_width));
        }

        // With density 2.0 this gives a 640x100 px banner.
        float density = getResources().getDisplayMetrics().density;
        adWidth = (int)(320 * density);
        adHeight = (int)(50 * density);
    }

    /**
     * Must run before setupAds, which returns early while adType is null. The result depends on
     * the fragment: a ResListFragment gives A2CH_RES_LIST, any other fragment gives NORMAL on a
     * large screen (possibly refined below) and NO_GOOGLE_PLAY otherwise.
     */
    public void selectAdType(Fragment fragment, Bundle args, boolean resChanged) {
        if (fragment instanceof ResListFragment) {
            adType = AdType.A2CH_RES_LIST;

            // The border is only re-applied when the caller reports a change; the constructor
            // already set it if the theme wanted one.
            if (resChanged) {
                ViewStyler.setBorder(this, getResources().getDimension(R.dimen.thread_box_stroke_width));
            }
        } else if (MateApplication.isLargeScreen()) {
            adType = AdType.NORMAL;

            if (fragment instanceof ThreadListFragment) {
                // args must be non-null here; a missing "bid" just leaves NORMAL.
                BBSUrlInfo.BoardID bid = args.getParcelable("bid");
                if (bid != null) {
                    // Hosts that classify as 1 get their own fixed ad unit and skip the database
                    // lookup below.
                    if (BBSUrlInfo.classifyHost(bid.server) == 1) {
                        adType = AdType.A2CH_THREAD_LIST;
                    } else {
                        BoardRecord board = DatabaseProvider.getStore().findBoard(bid);
                        // A board is treated as PINK only when its stored server name contains
                        // "bbspink."; an unknown board keeps NORMAL.
                        if (board != null && board.server != null && board.server.contains("bbspink.")) {
                            adType = AdType.PINK;
                        }
                    }
                }
            }
        } else {
            adType = AdType.NO_GOOGLE_PLAY;
        }
    }

    /**
     * Builds at most one banner, chosen from adType and the persisted failure bits, then marks the
     * view initialized even if the chosen setup failed and added nothing.
     */
    void setupAds() {
        if (adInitialized || adType == null) {
            return;
        }

        // Bit 1 is set by setupAdg and bit 2 by setupNendAd when they throw, so a network that
        // failed once is steered away from on later setups.
        int config = Prefs.getIntPref(Prefs.adFailureFlags);

        switch (adType) {
            case NORMAL: {
                // 'N' uses the bundled HTML page, 'A' ADG, 'W' nend, and any other char falls back
                // to a PublisherAdView unit.
                switch (pickVariant(config, AdConfig.homeAdNetwork())) {
                    case 'N':
                        createWebView("file:///android_asset/ad_thread.html");
                        break;

                    case 'A':
                        setupAdg("YOUR_ADG_LOCATION_ID_HOME");
                        break;

                    case 'W':
                        setupNendAd(9014, "YOUR_NEND_API_KEY_HOME");
                        break;

                    default:
                        setupDfp("YOUR_DFP_AD_UNIT_ID_HOME");
                        break;
                }
                break;
            }
            // NO_GOOGLE_PLAY is only set when isLargeScreen() is false, and in that state
            // pickVariant returns 'N', so this normally takes the web banner.
            case NO_GOOGLE_PLAY: {
                switch (pickVariant(config, AdConfig.homeAdNetwork())) {
                    case 'N':
                        createWebView("file:///android_asset/ad_thread.html");
                        break;

                    case 'W':
                        setupNendAd(31075, "YOUR_NEND_API_KEY_NO_GOOGLE_PLAY");
                        break;

                    default:
                        setupDfp("YOUR_DFP_AD_UNIT_ID_FAVORITES");
                        break;
                }
                break;
            }
            case PINK: {
                switch (pickVariant(config, AdConfig.homeAdNetwork())) {
                    case 'N':
                        createWebView("file:///android_asset/ad_thread.html");
                        break;

                    case 'W':
                        setupNendAd(9891, "YOUR_NEND_API_KEY_PINK");
                        break;

                    default:
                        setupDfp("YOUR_DFP_AD_UNIT_ID_FAVORITES");
                        break;
                }
                break;
            }
            // No variant choice here: this type always uses a single PublisherAdView unit.
            case A2CH_THREAD_LIST: {
                setupDfp("YOUR_DFP_AD_UNIT_ID_THREAD_LIST");
                break;
            }
            case A2CH_RES_LIST: {
                // The res list has its own default network; 'X' maps to a PublisherAdView footer
                // unit and anything unmatched, including 'W', goes to nend.
                switch (pickVariant(config, AdConfig.resListAdNetwork())) {
                    case 'A':
                        setupAdg("YOUR_ADG_LOCATION_ID_RES_LIST");
                        break;

                    case 'N':
                        createWebView("file:///android_asset/ad_thread.html");
                        break;

                    case 'X':
                        setupDfp("YOUR_DFP_AD_UNIT_ID_FOOTER");
                        break;

                    default:
                        setupNendAd(328583, "YOUR_NEND_API_KEY_RES_LIST");
                        break;
                }
                break;
            }
        }

        adInitialized = true;
    }

    // Bit 1 of config marks an ADG failure, bit 2 a nend failure
    static int pickVariant(int config, int def) {
        int variant;
        // Small screens always get 'N'. Otherwise, for example, def 'A' with config 1 recurses
        // with 'W', which hits default and returns 'W'; with config 3 that recursion returns 'N'
        // instead because bit 2 is also set.
        if (!MateApplication.isLargeScreen()) {
            variant = 'N';
        } else {
            switch (def) {
                case 'A': {
                    // ADG failed before, so fall back as if nend were the default, which itself
                    // may fall back to 'N'.
                    if ((config & 1) != 0) {
                        variant = pickVariant(config, 'W');
                    } else {
                        variant = def;
                    }

                    break;
                }

                case 'N':
                case 'X': {
                    variant = def;
                    break;
                }

                default: {
                    // Covers 'W' and any other default: a recorded nend failure forces the web
                    // banner.
                    if ((config & 2) != 0) {
                        variant = 'N';
                    } else {
                        variant = def;
                    }
                    break;
                }
            }
        }
        return variant;
    }

    /**
     * Pauses first if running, then releases the banner by type. Only the web-banner branch
     * detaches the view and clears adView; the other types stay attached and referenced.
     * Reflection exceptions are unwrapped to their cause and rethrown unchecked through
     * sneakyThrow.
     */
    public void destroy2() {
        try {
            // Pausing first removes the pending refreshTask, so no refresh runs on a destroyed
            // view.
            if (!paused){
                pause2();
            }

            if (adView instanceof PublisherAdView) {
                PublisherAdView adView = (PublisherAdView) this.adView;
                adView.destroy();
            }

            if (adView instanceof ADG) {
                ADG view = (ADG) adView;
                view.destroyAdView();
            }

            // Instances of the resolved class are cast to WebView below, so this branch only
            // handles views of that kind.
            if (((Class) ClassResolver.resolve(3, '\u76e5', 19)).isInstance(adView)) {
                WebView webView = (WebView) adView;
                // The static slot keeps at most one view; only when it is already taken is this
                // one destroyed through reflection.
                if (recycledWebView == null) {
                    recycledWebView = webView;
                } else {
                    try {
                        Method method = ((Class) ClassResolver.resolve(3, '\u76e5', 19)).getMethod("destroy");
                        method.invoke(webView);
                    } catch (Throwable e) {
                        // Reflection wraps the callee's exception; rethrowing the cause surfaces
                        // the real error instead of the wrapper.
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        } else {
                            throw e;
                        }
                    }
                }
                // Detaching lets the recycled view be added to another MyAdView later without
                // already having a parent.
                removeView(webView);
                adView = null;
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Cancels the web banner's refresh loop before reflectively invoking a no-argument method on
     * it, pauses ADG or PublisherAdView banners, and records the paused state that refreshTask and
     * destroy2 read.
     */
    public void pause2() {
        try {
            if (((Class) ClassResolver.resolve(3, '\u76e5', 19)).isInstance(adView)) {
                removeCallbacks(refreshTask);
                try {
                    Method method = ((Class) ClassResolver.resolve(3, '\u76e5', 19)).getMethod("\u0971");
                    method.invoke(adView);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    } else {
                        throw e;
                    }
                }
            }

            if (adView instanceof ADG) {
                ADG view = (ADG) adView;
                view.pause();
            }

            if (adView instanceof PublisherAdView) {
                PublisherAdView adView = (PublisherAdView) this.adView;
                adView.pause();
            }

            // Set even when adView is null, so destroy2 later skips a second pause.
            paused  = true;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Builds the banner on first call through setupAds, then starts or resumes it and clears the
     * paused flag.
     */
    public void resume2() {
        try {
            setupAds();

            if (((Class) ClassResolver.resolve(3, '\u76e5', 19)).isInstance(adView)) {
                try {
                    Method method = ((Class) ClassResolver.resolve(3, '\u76e5', 19)).getMethod("\u02cf");
                    method.invoke(adView);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    } else {
                        throw e;
                    }
                }
                // Starts the 60-second loop; pause2 removes it again, so a resume/pause pair
                // leaves no pending refresh.
                postDelayed(refreshTask, 60 * 1000);
            }

            if (adView instanceof ADG) {
                ADG view = (ADG) adView;
                view.start();
            }

            if (adView instanceof PublisherAdView) {
                PublisherAdView adView = (PublisherAdView) this.adView;
                adView.resume();
            }

            paused = false;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Runs every 60 seconds while the web banner is present and not paused; if either check fails
     * it does not repost, which ends the loop.
     */
    Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            try {
                if (((Class) ClassResolver.resolve(3, '\u76e5', 19)).isInstance(adView) && !paused) {
                    try {
                        Method method = ((Class) ClassResolver.resolve(3, '\u76e5', 19)).getMethod("\u02cb");
                        method.invoke(adView);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        } else {
                            throw e;
                        }
                    }

                    // Reposting itself, rather than a fixed-rate timer, lets the pause check above
                    // stop the loop on the next tick.
                    postDelayed(this, 60 * 1000);
                }
            } catch (Throwable t) {
                throw sneakyThrow(t);
            }
        }
    };

    /**
     * Reuses the static recycled web view if present, otherwise constructs one reflectively with a
     * (Context, String) constructor. A recycled view is added as it is, so url only reaches a
     * newly built one.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void createWebView(String url) {
        try {
            View webView = null;
            // Clearing the slot means two MyAdView instances never get the same recycled view.
            if (recycledWebView != null) {
                webView = recycledWebView;
                recycledWebView = null;
            } else {
                try {
                    Constructor ctor = ((Class) ClassResolver.resolve(3, '\u76e5', 19))
                            .getDeclaredConstructor(Context.class, String.class);
                    // The application context is passed, so a view held in the static slot keeps
                    // no reference to the activity context.
                    webView = (View) ctor.newInstance(getContext().getApplicationContext(), url);
                } catch (NoSuchMethodException e) {
                    // The web banner's class is in the hidden table (decoded nowhere): the slot stays empty.
                    return;
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    } else {
                        throw e;
                    }
                }
            }
            // Index 0 puts the banner beneath any other children of the frame; the same is done
            // for every banner type.
            FrameLayout.LayoutParams params = new LayoutParams(adWidth, adHeight);
            params.gravity = Gravity.CENTER;
            addView(webView, 0, params);
            adView = webView;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Any exception while creating or loading sets failure bit 2, which makes pickVariant avoid
     * nend afterwards; adView is then left unchanged.
     */
    void setupNendAd(int spotId, String apiKey) {
        try {
            NendAdView adView = new NendAdView(getContext(), spotId, apiKey);
            FrameLayout.LayoutParams params = new LayoutParams(adWidth, adHeight);
            params.gravity = Gravity.CENTER;
            addView(adView, 0, params);
            adView.loadAd();
            this.adView = adView;
        } catch (Exception e) {
            // Read-modify-write of the stored flags keeps bit 1 if ADG had already failed.
            Prefs.setIntPref(Prefs.adFailureFlags, Prefs.getIntPref(Prefs.adFailureFlags) | 2);
        }
    }

    /**
     * Configures an ADG banner with a retry listener; nothing here starts it, resume2 calls
     * start(). A thrown exception sets failure bit 1 instead.
     */
    void setupAdg(String locationId) {
        try {
            ADG adg = new ADG(getContext());
            adg.setLocationId(locationId);
            adg.setAdFrameSize(ADG.AdFrameSize.SP);
            adg.setAdListener(new AdgRetryListener());
            adg.setReloadWithVisibilityChanged(false);
            adg.setFillerRetry(false);
            FrameLayout.LayoutParams params = new LayoutParams(adWidth, adHeight);
            params.gravity = Gravity.CENTER;
            addView(adg, 0, params);
            adView = adg;
        } catch (Exception e) {
            Prefs.setIntPref(Prefs.adFailureFlags, Prefs.getIntPref(Prefs.adFailureFlags) | 1);
        }
    }


    /**
     * Unlike the nend and ADG setups there is no try/catch, so an exception here propagates out of
     * setupAds.
     */
    void setupDfp(String adUnitId) {
        Log.d("MyAdView", "setupAdxDfp");

        PublisherAdView adView = new PublisherAdView(getContext());
        adView.setAdSizes(AdSize.BANNER);
        adView.setAdUnitId(adUnitId);
        FrameLayout.LayoutParams params = new LayoutParams(adWidth, adHeight);
        params.gravity = Gravity.CENTER;
        addView(adView, 0 , params);

        this.adView = adView;

        // Requests the first ad immediately, before resume2 has run.
        loadAd2();
    }

    /**
     * Retries an ADG load 3 seconds after a failure, except for the two error codes that are left
     * alone.
     */
    class AdgRetryListener extends ADGListener {
        @Override
        public void onFailedToReceiveAd(ADGConsts.ADGErrorCode errorCode) {
            Log.d("ADGListener", "onFailedToReceiveAd code:" + errorCode);
            switch (errorCode) {
                case EXCEED_LIMIT:
                case NEED_CONNECTION:
                    break;

                default: {
                    if (adView instanceof ADG) {
                        // A SoftReference lets the pending retry avoid keeping the ADG strongly
                        // reachable; if it has been cleared, the retry does nothing.
                        final SoftReference<ADG> adRef = new SoftReference<ADG>((ADG) adView);
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ADG adg = adRef.get();
                                if (adg != null) {
                                    adg.start();
                                }
                            }
                        }, 3000);
                    }
                    break;
                }
            }

        }

        @Override
        public void onReceiveAd() {
            Log.d("ADGListener", "onReceiveAd");
        }

        @Override
        public void onOpenUrl() {
            Log.d("ADGListener", "onOpenUrl");
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Forces the banner back to the fixed size and centered gravity on every measure pass, and
        // re-attaches it if something removed it from its parent.
        if (adView != null) {
            ViewGroup.LayoutParams lp0 = adView.getLayoutParams();
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) lp0;
            lp.width = adWidth;
            lp.height = adHeight;
            lp.gravity = Gravity.CENTER;

            if (adView.getParent() == null) {
                addView(adView, 0, lp);
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void loadAd2() {
        if (adView != null && adView instanceof PublisherAdView) {
            PublisherAdRequest req;
            // Custom targeting is only added on API 21 and above; older devices send a plain
            // request.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                req = new PublisherAdRequest.Builder()
                        .addCustomTargeting("ad_group", randomAdGroup())
                        .build();
            } else {
                req = new PublisherAdRequest.Builder()
                        .build();

            }
            PublisherAdView adView = (PublisherAdView) this.adView;
            adView.loadAd(req);
        }
    }

    public static String randomAdGroup() {
        // v is 0 to 97: values 0 to 8 give "ad_ex0" to "ad_ex8" (9 of 98), 9 gives "ad_bc", and 10
        // to 97 give "ad_opt" (88 of 98).
        int v = ThreadLocalRandom.current().nextInt(0, 98);
        if (v < 9) {
            return "ad_ex" + v;
        } else if (v < 10) {
            return "ad_bc";
        } else {
            return "ad_opt";
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Static, so it is shared by every MyAdView in the process and holds at most one detached web
     * view between a destroy2 and the next createWebView.
     */
    static WebView recycledWebView;
}
