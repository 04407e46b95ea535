// Stand-in for com.socdm.d.adgeneration.ADG (Ad Generation SDK banner view; no registry serves
// it). No ad server is reached: each start() ends, on the main thread, in the listener's
// onFailedToReceiveAd with NO_AD, and the view stays empty. A paused or destroyed view loads
// nothing.
package com.socdm.d.adgeneration;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class ADG extends FrameLayout {
    public enum AdFrameSize {
        SP,
        LARGE,
        RECT,
        TABLET,
        FREE,
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String locationId;
    private AdFrameSize adFrameSize = AdFrameSize.SP;
    private ADGListener listener;
    private boolean reloadWithVisibilityChanged = true;
    private boolean fillerRetry = true;
    private boolean destroyed;

    public ADG(Context context) {
        super(context);
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public void setAdFrameSize(AdFrameSize adFrameSize) {
        this.adFrameSize = adFrameSize;
    }

    public void setAdListener(ADGListener listener) {
        this.listener = listener;
    }

    public void setReloadWithVisibilityChanged(boolean reload) {
        this.reloadWithVisibilityChanged = reload;
    }

    public void setFillerRetry(boolean fillerRetry) {
        this.fillerRetry = fillerRetry;
    }

    public void start() {
        if (destroyed) {
            return;
        }
        final ADGConsts.ADGErrorCode code = locationId == null || locationId.isEmpty()
                ? ADGConsts.ADGErrorCode.UNKNOWN : ADGConsts.ADGErrorCode.NO_AD;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onFailedToReceiveAd(code);
                }
            }
        });
    }

    public void pause() {
        handler.removeCallbacksAndMessages(null);
    }

    public void destroyAdView() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        removeAllViews();
    }
}
