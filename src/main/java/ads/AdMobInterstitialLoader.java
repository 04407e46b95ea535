/*
 * Adapts an ad source's lifecycle events into the Google Mobile Ads mediation callbacks for one
 * interstitial. The mediation layer constructs it with a configuration and a load callback. When
 * onAdLoaded arrives, it reports success and keeps the returned interstitial callback, and later
 * click, error, open and close events are forwarded to that callback once it is set. showAd runs
 * whatever command has been stored in the command holder. Each non-empty handler catches runtime
 * exceptions and logs them at fatal severity instead of letting them propagate to the caller.
 */
package ads;

import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAd;
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration;

public final class AdMobInterstitialLoader implements MediationInterstitialAd, AdEventListener
{
    /**
     * Receives the single success report from onAdLoaded, and failure reports both from load
     * failures and from exceptions raised while showing.
     */
    public final MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback> loadCallback;
    public final MediationInterstitialAdConfiguration adConfiguration;
    /**
     * Public and mutable, and showAd does nothing until code outside this class stores a command
     * in it.
     */
    public CommandHolder commandHolder;
    /**
     * Null until onAdLoaded obtains it from loadCallback.onSuccess, so click, error, open and
     * close events that arrive before a successful load are dropped by their null checks.
     */
    private MediationInterstitialAdCallback adCallback;
    
    public AdMobInterstitialLoader(final MediationInterstitialAdConfiguration adConfiguration, final MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback> loadCallback) {
        this.loadCallback = loadCallback;
        this.adConfiguration = adConfiguration;
        this.commandHolder = new CommandHolder();
    }
    
    @Override
    public final void showAd(final Context context) {
        try {
            if (this.commandHolder.command != null) {
                this.commandHolder.command.execute();
            }
        }
        catch (RuntimeException ex) {
            EventLogger.log(LogSeverity.FATAL, LogEventType.EXCEPTION, "Fail to execute showAd method during runtime in APSAdMobInterstitialCustomEventLoader class", ex);
            this.loadCallback.onFailure(new AdError(3, "Fail to show custom interstitial ad in APSAdMobInterstitialCustomEventLoader class", "com.amazon.device.ads"));
        }
    }
    
    @Override
    public final void onAdLoaded(final AdHandle ad) {
        try {
            if (this.loadCallback != null) {
                // onSuccess returns the interstitial callback that all later lifecycle events are
                // forwarded to, so it is kept in adCallback.
                this.adCallback = this.loadCallback.onSuccess(this);
            }
        }
        catch (RuntimeException ex) {
            EventLogger.log(LogSeverity.FATAL, LogEventType.EXCEPTION, "Fail to execute onAdLoaded method during runtime in APSAdMobInterstitialCustomEventLoader class", ex);
        }
    }
    
    @Override
    public final void onAdFailedToLoad(final AdHandle ad) {
        // One error object is built and sent both to the load callback and to the show callback.
        final AdError adError = new AdError(3, "Custom interstitial ad failed to load", "com.amazon.device.ads");
        try {
            if (this.loadCallback != null) {
                this.loadCallback.onFailure(adError);
            }
            this.adCallback.onAdFailedToShow(adError);
        }
        catch (RuntimeException ex) {
            EventLogger.log(LogSeverity.FATAL, LogEventType.EXCEPTION, "Fail to execute onAdFailedToShow method during runtime in APSAdMobInterstitialCustomEventLoader class", ex);
        }
    }
    
    @Override
    public final void onAdClicked(final AdHandle ad) {
        try {
            if (this.adCallback != null) {
                this.adCallback.reportAdClicked();
            }
        }
        catch (RuntimeException ex) {
            EventLogger.log(LogSeverity.FATAL, LogEventType.EXCEPTION, "Fail to execute reportAdClicked method during runtime in APSAdMobInterstitialCustomEventLoader class", ex);
        }
    }
    
    @Override
    public final void onAdError(final AdHandle ad) {
        try {
            if (this.adCallback != null) {
                // A fresh error object is created for each reported error.
                this.adCallback.onAdFailedToShow(new AdError(3, "Custom interstitial ad reported an error", "com.amazon.device.ads"));
            }
        }
        catch (RuntimeException ex) {
            EventLogger.log(LogSeverity.FATAL, LogEventType.EXCEPTION, "Fail to execute onAdError method during runtime in APSAdMobInterstitialCustomEventLoader class", ex);
        }
    }
    
    @Override
    public final void onAdOpen(final AdHandle ad) {
        try {
            if (this.adCallback != null) {
                this.adCallback.onAdOpened();
            }
        }
        catch (RuntimeException ex) {
            EventLogger.log(LogSeverity.FATAL, LogEventType.EXCEPTION, "Fail to execute onAdOpen method during runtime in APSAdMobInterstitialCustomEventLoader class", ex);
        }
    }
    
    @Override
    public final void onAdClosed(final AdHandle ad) {
        try {
            if (this.adCallback != null) {
                this.adCallback.onAdClosed();
            }
        }
        catch (RuntimeException ex) {
            EventLogger.log(LogSeverity.FATAL, LogEventType.EXCEPTION, "Fail to execute onAdClosed method during runtime in APSAdMobInterstitialCustomEventLoader class", ex);
        }
    }
    
    /**
     * Video completion and impression events are accepted but not forwarded to any mediation
     * callback.
     */
    @Override
    public final void onVideoCompleted(final AdHandle ad) {
    }
    
    @Override
    public final void onImpressionFired(final AdHandle ad) {
    }
}
