/*
 * Handles one HTTP reply for a wrapper ad. A missing reply, an unreadable body, a non-200 status
 * or an empty body is passed to callback as NETWORK_ERROR. A usable body is parsed into a new
 * VastAd set as ad.parent, after which fetchWrapper follows that ad's own url. Each path returns
 * after reporting, and every report first checks that callback is not null.
 */
package jp.obnotia.vamp.core.vast;

import java.util.Objects;

import jp.obnotia.vamp.core.error.AdError;
import app.ArtworkListener;
import jp.obnotia.vamp.core.http.HttpResponse;
import jp.obnotia.vamp.core.logging.Logger2;

final class VastResponseHandler implements ArtworkListener {
    final VastAd ad;
    final VastAd.WrapperCallback callback;

    VastResponseHandler(VastAd ad, VastAd.WrapperCallback callback) {
        this.ad = ad;
        this.callback = callback;
    }

    @Override
    public final void onArtworkLoaded(HttpResponse res) {
        if (res == null) {
            if (callback != null) {
                callback.onError(new AdError(AdError.Type.NETWORK_ERROR, "response is empty."));
            }
            return;
        }

        final int resStatus = res.getStatusCode();
        // Starts empty so that a null body falls through to the empty-body check below.
        String resBody = "";
        try {
            if (res.getBody() != null) {
                resBody = res.getBody().asString();
            }
        } catch (java.lang.Exception e) {
            e.getMessage();
            Logger2.log();

            if (callback != null) {
                callback.onError(new AdError(AdError.Type.NETWORK_ERROR, res.getStatusMessage() != null ? res.getStatusMessage() : ""));
            }
            return;
        }

        if (resStatus != 200 || resBody == null || resBody.length() <= 0) {
            if (callback != null) {
                callback.onError(new AdError(AdError.Type.NETWORK_ERROR, res.getStatusMessage() != null ? res.getStatusMessage() : ""));
            }
            return;
        }

        try {
            VastParser aminoMagiScript = new VastParser();
            // parent is set before fetchWrapper runs, so the new ad stays linked even if the next
            // fetch fails. fetchWrapper runs inside the try, so an exception it throws
            // synchronously is also reported as XML_PARSE_ERROR.
            this.ad.parent = aminoMagiScript.parse(new VastAd(resBody));
            VastAd.fetchWrapper(this.ad.parent, callback);
        } catch (Exception e) {
            if (callback != null) {
                callback.onError((new AdError(AdError.Type.XML_PARSE_ERROR, e.getMessage())));
            }
            return;
        }
    }

    @Override
    public final void onArtworkError(String error) {
        if (callback != null) {
            callback.onError(new AdError(AdError.Type.NETWORK_ERROR, error));
        }

        Objects.toString(ad.url);
        Logger2.log();
    }
}
