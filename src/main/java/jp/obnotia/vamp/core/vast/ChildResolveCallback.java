/*
 * Passes any error, including null, to the resolver's ParseCallback together with the resolver's
 * ad, and does nothing when that callback is null.
 */
package jp.obnotia.vamp.core.vast;

import jp.obnotia.vamp.core.error.AdError;

final class ChildResolveCallback implements VastAd.WrapperCallback {
    private final WrapperResolver resolver;

    ChildResolveCallback(WrapperResolver resolver) {
        this.resolver = resolver;
    }

    @Override
    public final void onError(AdError error) {
        if (resolver.callback != null) {
            resolver.callback.onParsed(resolver.ad, error);
        }
    }
}
