package o;

import android.content.Context;

import com.unity3d.mediation.LevelPlay;
import com.unity3d.mediation.LevelPlayConfiguration;
import com.unity3d.mediation.LevelPlayInitError;
import com.unity3d.mediation.LevelPlayInitListener;
import com.unity3d.mediation.LevelPlayInitRequest;

import java.util.List;

/**
 * The LevelPlay banner mediation, started once with the app key and the ad formats it serves
 * (RoidonAppModule provides it). Until the SDK answers, and after a failed start, no banner is
 * requested: initialized stays false.
 */
public final class BannerAd implements LevelPlayInitListener {
    public final Context context;
    public final String appKey;
    public volatile boolean initialized;
    public volatile LevelPlayInitError initError;

    public BannerAd(Context context, String appKey, List<LevelPlay.AdFormat> adFormats) {
        this.context = context;
        this.appKey = appKey;
        LevelPlay.init(context, new LevelPlayInitRequest.Builder(appKey)
                .withLegacyAdFormats(adFormats)
                .build(), this);
    }

    @Override
    public void onInitSuccess(LevelPlayConfiguration configuration) {
        initialized = true;
    }

    @Override
    public void onInitFailed(LevelPlayInitError error) {
        initialized = false;
        initError = error;
        AppLog.d("LevelPlay init failed: " + error);
    }
}
