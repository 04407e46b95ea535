/*
 * Lazily created singleton that stores a device volume and pushes it to web views. b records the
 * volume and calls setDeviceVolume on each WebView registered with the
 * IAppHubDirectDownloadServiceCallback singleton. c calls IAppHubService_Parcel.c, then g when
 * muted or a when not.
 */
package o;

import android.webkit.WebView;

import java.util.Collections;
import java.util.Iterator;

public final class onError implements onAppDetailsShown.RemoteActionCompatParcelizer, AppLovinInterstitialAdDialog {
    private static onError instance;
    public final setAdVideoPlaybackListener listener;
    public final preload preloader;
    public AppLovinInterstitialAd interstitialAd;
    private IAppHubDirectDownloadServiceCallback downloadCallback;
    public float volume;

    @Override
    public final void b(float volume) {
        this.volume = volume;
        if (downloadCallback == null) {
            // The callback singleton is fetched on first use and then kept.
            downloadCallback = IAppHubDirectDownloadServiceCallback.a();
        }

        // Iterates a read-only view of the callback's e collection, so no entry can be removed
        // through this loop.
        Iterator iterator = Collections.unmodifiableCollection(downloadCallback.e).iterator();

        while (iterator.hasNext()) {
            AppLovinFullscreenActivitya entry = (AppLovinFullscreenActivitya) iterator.next();
            directInstall ref = entry.e;
            asInterface bridge = asInterface.b();
            WebView view = ref.a.get();
            String name = ref.e;
            // Each view receives the new volume together with its own registered name.
            bridge.Fp_(view, "setDeviceVolume", volume, name);
        }

    }

    @Override
    public final void c(boolean muted) {
        IAppHubService_Parcel.c();
        if (muted) {
            IAppHubService_Parcel.g();
        } else {
            IAppHubService_Parcel.a();
        }
    }

    public static onError getInstance() {
        if (instance == null) {
            setAdVideoPlaybackListener listener = new setAdVideoPlaybackListener();
            instance = new onError(new preload(), listener);
        }

        return instance;
    }


    private onError(preload preloader, setAdVideoPlaybackListener listener) {
        this.volume = 0.0F;
        this.preloader = preloader;
        this.listener = listener;
    }
}
