package jp.obnotia.vamp.core.vast;

import jp.obnotia.vamp.core.error.AdError;

/**
 * The top-level callback of parse. It turns the end of the wrapper chain into a ParseCallback
 * result.
 */
final class WrapperResolver implements VastAd.WrapperCallback {
    final VastAd ad;
    final VastAd.ParseCallback callback;

    WrapperResolver(VastAd.ParseCallback callback, VastAd ad) {
        this.callback = callback;
        this.ad = ad;
    }

    @Override
    public final void onError(AdError error) {
        // エラーがあればコールバックに渡して終わり
        if (error != null) {
            if (callback != null) {
                callback.onParsed(null, error);
            }
            return;
        }

        // A null error means the chain ended, so the root ad is reported.
        if (callback != null) {
            callback.onParsed(ad, null);
        }
    }
}
