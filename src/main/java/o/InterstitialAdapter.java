/*
 * Wraps an APS interstitial listener so its callbacks reach it, and also records a completed video
 * as a timestamped metrics event under the current url. The url starts as the constructor's string
 * and can be replaced through setUrl. getAdListener hands back the same wrapped listener that was
 * passed to the base class.
 */
package o;

import android.view.View;

import com.amazon.device.ads.DTBAdInterstitialListener;
import com.amazon.device.ads.DTBAdListener;

public final class InterstitialAdapter extends ApsListenerWrapper implements DTBAdInterstitialListener {
    private final DTBAdInterstitialListener listener;
    private String url;

    @Override // o.ApsListenerWrapper
    public final DTBAdListener getAdListener() {
        return (DTBAdListener) this.listener;
    }

    @Override // o.ApsListenerWrapper
    public final void setUrl(String str) {
        this.url = str;
    }

    @Override // o.ApsListenerWrapper
    public final String getUrl() {
        return this.url;
    }

    public InterstitialAdapter(String str, DTBAdInterstitialListener dTBAdInterstitialListener) {
        super(str, (DTBAdListener) dTBAdInterstitialListener);
        this.url = str;
        this.listener = dTBAdInterstitialListener;
    }

    @Override // com.amazon.device.ads.DTBAdInterstitialListener
    public final void onVideoCompleted(View view) {
        // The time is taken before forwarding, so the event records when the callback arrived, not
        // when the wrapped listener returned.
        long currentTimeMillis = System.currentTimeMillis();
        DTBAdInterstitialListener dTBAdInterstitialListener = this.listener;
        if (dTBAdInterstitialListener != null) {
            dTBAdInterstitialListener.onVideoCompleted(view);
        }
        // The report key is the url as it stands at this moment; when it is null, the event's
        // state url is left unset.
        ApsMetrics.Reporter reporter = ApsMetrics.reporter;
        String str = this.url;
        MetricsEvent metricsEvent = new MetricsEvent();
        String str2 = this.url;
        if (str2 != null) {
            metricsEvent.state.url = str2;
        }
        metricsEvent.state.videoCompleted = new TimestampedEvent(currentTimeMillis);
        reporter.report(str, metricsEvent);
    }
}
