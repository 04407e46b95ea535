/*
 * Callback that receives either the loaded artwork's HTTP response or an error message.
 */
package app;

import jp.obnotia.vamp.core.http.HttpResponse;

public interface ArtworkListener {
    void onArtworkLoaded(HttpResponse response);

    void onArtworkError(String message);
}
