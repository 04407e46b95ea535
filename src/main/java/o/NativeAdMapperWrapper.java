/*
 * Copies each asset of a `UnifiedNativeAd` (headline, images, body, icon, call to action,
 * advertiser, rating, store, price) into the mediation mapper's fields at construction.
 * `trackViews` throws a NullPointerException through `throw null` when the container is a `zzj` or
 * has an entry in `zze.zza`, and otherwise returns without doing anything.
 */
package o;

import android.view.View;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.zze;
import com.google.android.gms.ads.formats.zzj;
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper;

import java.util.Map;

final class NativeAdMapperWrapper extends UnifiedNativeAdMapper {

    private final UnifiedNativeAd nativeAd;

    public NativeAdMapperWrapper(UnifiedNativeAd nativeAd) {
        this.nativeAd = nativeAd;

        setHeadline(nativeAd.zzh());
        setImages(nativeAd.zzk());
        setBody(nativeAd.zzf());
        setIcon(nativeAd.zzb());
        setCallToAction(nativeAd.zzg());
        setAdvertiser(nativeAd.zze());
        setStarRating(nativeAd.zzc());
        setStore(nativeAd.zzj());
        setPrice(nativeAd.zzi());
        zzd(nativeAd.zzd());
        // Both overrides are true, so impression recording and click handling are left to this
        // mapper instead of the ads SDK.
        setOverrideImpressionRecording(true);
        setOverrideClickHandling(true);
        zze(nativeAd.zza());
    }

    @Override
    public final void trackViews(View containerView, Map<String, View> clickableAssetViews, Map<String, View> nonClickableAssetViews) {
        if (containerView instanceof zzj) {
            throw null;
        }

        if (zze.zza.get(containerView) != null) {
            throw null;
        }
    }
}
