/*
 * Handles the result of one cloud-config HTTP request and hands it to ConfigManager.resolveConfig.
 * A 200 response whose body parses into a valid CloudConfig is stored in the manager's memory and
 * disk caches, then passed on as present. A null response, any other status, a missing body, bad
 * JSON, an invalid config or a request error is passed on as empty. The requested URL goes along
 * with the result so resolveConfig can decide whether to retry.
 */
package jp.obnotia.vamp.configuration;

import jp.obnotia.vamp.core.cache.CacheEntry;
import app.ArtworkListener;
import jp.obnotia.vamp.core.http.HttpResponse;
import jp.obnotia.vamp.core.http.ResponseBody;
import jp.obnotia.vamp.core.logging.Logger2;
import jp.obnotia.vamp.core.utils.Option;

import internal.ConfigCallback;
import internal.JsonHelper;

import org.json.JSONObject;

final class FetchCallback implements ArtworkListener {

    /**
     * The manager whose caches are written and whose resolveConfig receives the result.
     */
    final ConfigManager outer;
    /**
     * Compared with the primary URL in resolveConfig to decide whether a failure triggers the
     * fallback request.
     */
    final String url;
    final ConfigCallback listener;

    FetchCallback(ConfigManager outer, String url, ConfigCallback listener) {
        this.outer = outer;
        this.url = url;
        this.listener = listener;
    }

    @Override
    public final void onArtworkLoaded(HttpResponse httpResponse) {
        try {
            if (httpResponse == null) {
                throw new Exception("response is null.");
            }
            int statusCode = httpResponse.getStatusCode();
            // Every status other than 200, including other 2xx codes, is treated as a failure.
            if (statusCode != 200) {
                throw new Exception("statusCode is not 200: " + statusCode);
            }

            ResponseBody responseBody = httpResponse.getBody();
            if (responseBody == null) {
                throw new Exception("response body is null.");
            }

            JSONObject jsonObject = JsonHelper.parse(responseBody.readText());
            jsonObject.toString(4);
            Logger2.debug();

            CloudConfig cloudConfig = new CloudConfig(jsonObject);
            this.outer.configCache = Option.of(cloudConfig);
            CacheEntry cacheEntry = new CacheEntry(cloudConfig.toJson().toString(), 2592000);
            // A failed disk write, including a missing disk cache, is only logged; the fetched
            // config is still delivered.
            try {
                this.outer.persistentCache.get()
                        .store(cacheEntry, ConfigManager.CLOUD_CONFIG_CACHE_KEY);
            } catch (Exception storableException) {
                Logger2.log("Failed to create a cache: " + storableException);
            }
            Logger2.log("Fetched the cloud configuration.");
            Logger2.debug();
            ConfigManager.resolveConfig(this.outer, this.url,
                    Option.of(cloudConfig), this.listener);
        } catch (Exception exception) {
            Logger2.log(exception.getMessage());
            ConfigManager.resolveConfig(this.outer, this.url, Option.empty(),
                    this.listener);
        }
    }

    /**
     * A request-level error takes the same path as an unusable response.
     */
    @Override
    public final void onArtworkError(String error) {
        Logger2.log("Failed to request: " + error);
        ConfigManager.resolveConfig(this.outer, this.url, Option.empty(), this.listener);
    }
}
