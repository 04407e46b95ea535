package jp.obnotia.vamp.core.http;

/**
 * Told on the main thread how a request ended: the response for 200 and 304, otherwise the error.
 */
public interface ArtworkCallback {
    void onArtworkLoaded(HttpResponse response);

    void onArtworkError(String error);
}
