package app;

import jp.obnotia.vamp.core.http.i;

/**
 * Receives either the loaded response or an error message.
 */
public interface ArtworkListener {
    void onArtworkLoaded(i response);

    void onArtworkError(String message);
}
