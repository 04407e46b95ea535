package jp.obnotia.vamp.core.http;

import java.net.URL;

/**
 * Fetches a URL or runs a request in the background; every outcome goes to the callback.
 */
public interface HttpClient {
    void fetchUrl(String url, ArtworkCallback callback);

    void fetch(URL url, ArtworkCallback callback);

    void execute(HttpRequest request, ArtworkCallback callback);
}
