// Stand-in for net.nend.android.NendAdView (nend SDK banner view; no registry serves it). No ad
// server is reached: loadAd ends with no ad and the view stays empty.
package net.nend.android;

import android.content.Context;
import android.widget.RelativeLayout;

public class NendAdView extends RelativeLayout {
    private final int spotId;
    private final String apiKey;

    public NendAdView(Context context, int spotId, String apiKey) {
        super(context);
        if (spotId <= 0 || apiKey == null || apiKey.isEmpty()) {
            throw new IllegalArgumentException("spot id and api key are required");
        }
        this.spotId = spotId;
        this.apiKey = apiKey;
    }

    public void loadAd() {
        // no ad server: nothing is received
        removeAllViews();
    }
}
