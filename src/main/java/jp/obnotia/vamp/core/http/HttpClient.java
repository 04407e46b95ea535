package jp.obnotia.vamp.core.http;

import java.net.URL;

import app.ArtworkListener;

/**
 * Fetches a URL or runs a request in the background; every outcome goes to the callback.
 */
public interface HttpClient {
    void fetchUrl(String url, ArtworkListener callback);

    void fetch(URL url, ArtworkListener callback);

    void execute(HttpRequest request, ArtworkListener callback);
}
