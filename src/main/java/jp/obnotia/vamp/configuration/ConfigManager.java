/*
 * Supplies the cloud configuration to callers through a callback, fetching it over HTTP until one
 * fetch succeeds and reusing it after that. A fetch starts at the primary URL, or at the fallback
 * URL in test mode, with a FetchCallback. That callback stores a parsed config in configCache and
 * the disk cache, then calls resolveConfig. After a failed primary fetch, resolveConfig retries
 * the fallback URL once. When both fail, it loads the config persisted on disk and delivers an
 * empty Option if nothing usable exists.
 */
package jp.obnotia.vamp.configuration;

import android.content.Context;

import jp.obnotia.vamp.VAMP;
import jp.obnotia.vamp.core.cache.CacheEntry;
import jp.obnotia.vamp.core.cache.DiskCache;
import jp.obnotia.vamp.core.http.ClientFactory;
import jp.obnotia.vamp.core.http.HttpClient;
import jp.obnotia.vamp.core.logging.Logger2;
import jp.obnotia.vamp.core.utils.Option;

import internal.CacheException;
import internal.ConfigCallback;
import internal.ConfigProvider;
import internal.JsonHelper;
import o.PageStore;

public final class ConfigManager implements ConfigProvider {
    /**
     * Lazily created singleton, guarded by the class lock in getInstance.
     */
    private static ConfigManager instance;
    private final HttpClient httpClient;
    /**
     * Holds no value when the disk cache could not be opened; reads and writes then throw from
     * get() and are caught by their callers.
     */
    final Option<PageStore> persistentCache;

    /**
     * Filled only by a successful network fetch in FetchCallback; a config loaded from disk is not
     * stored here, so later calls fetch again.
     */
    Option<CloudConfig> configCache = Option.empty();
    private static final String CLOUD_CONFIG_URL = "https://config-primary.example/config.json";
    private static final String CLOUD_CONFIG_URL_BY_CDN = "https://config-fallback.example/config.json";
    static final String CLOUD_CONFIG_CACHE_KEY = "jp.obnotia.vamp.CloudConfig";

    public static ConfigManager getInstance(Context context) {
        synchronized (ConfigManager.class) {
            if (instance == null) {
                DiskCache diskCache;
                try {
                    diskCache = DiskCache.getInstance(context);
                } catch (CacheException exception) {
                    // A cache failure is swallowed so the manager can still be built without
                    // persistence.
                    diskCache = null;
                }
                // Later calls ignore their context argument and return this first instance.
                instance = new ConfigManager(ClientFactory.getInstance(), Option.of(diskCache));
            }
            return instance;
        }
    }

    public ConfigManager(HttpClient httpClient, Option<PageStore> persistentCache) {
        this.httpClient = httpClient;
        this.persistentCache = persistentCache;
    }

    /**
     * Nothing here is synchronized, so concurrent calls made before the first success each start
     * their own fetch.
     */
    public final void fetchConfig(ConfigCallback configCallback) {
        if (this.configCache.isPresent()) {
            Logger2.log("Use the cloud config in-memory cache.");
            configCallback.onResult(this.configCache);
            return;
        }

        // Starting at the fallback URL means a failure there skips the retry in resolveConfig and
        // goes straight to the disk cache.
        if (VAMP.isTestMode()) {
            Logger2.log("Fetch the cloud configuration.");
            Logger2.debug();
            this.httpClient.fetchUrl(
                    CLOUD_CONFIG_URL_BY_CDN,
                    new FetchCallback(this, CLOUD_CONFIG_URL_BY_CDN, configCallback)
            );
        } else {
            Logger2.log("Fetch the cloud configuration.");
            Logger2.debug();
            this.httpClient.fetchUrl(
                    CLOUD_CONFIG_URL,
                    new FetchCallback(this, CLOUD_CONFIG_URL, configCallback)
            );
        }
    }

    // Retries the fallback host when the primary fetch failed, otherwise falls back to the persisted cache.
    static void resolveConfig(ConfigManager manager, String url, Option<CloudConfig> configLoaded, ConfigCallback resultListener) {
        // Retries only after a primary-URL failure. The retry's callback carries the fallback URL,
        // so a second failure fails this test and falls through to the disk cache instead of
        // looping.
        if (configLoaded.isEmpty() && ConfigManager.CLOUD_CONFIG_URL.equals(url)) {
            Logger2.debug();
            Logger2.log("Fetch the cloud configuration.");
            Logger2.debug();
            manager.httpClient.fetchUrl(ConfigManager.CLOUD_CONFIG_URL_BY_CDN,
                    new FetchCallback(manager, ConfigManager.CLOUD_CONFIG_URL_BY_CDN, resultListener));
            return;
        }
        if (!configLoaded.isPresent()) {
            try {
                // get() throws EmptyException when there is no disk cache; that, a read error or
                // an unparsable entry all end as an empty result.
                CacheEntry cacheEntry = manager.persistentCache.get().load(ConfigManager.CLOUD_CONFIG_CACHE_KEY);
                if (cacheEntry != null && cacheEntry.isValid()) {
                    CloudConfig cloudConfig = new CloudConfig(JsonHelper.parse(cacheEntry.content.toString()));
                    Logger2.log("Use the cloud config file cache.");
                    configLoaded = Option.of(cloudConfig);
                } else {
                    configLoaded = Option.empty();
                }
            } catch (CacheException | Option.EmptyException | CloudConfig.InvalidConfigException loadException) {
                configLoaded = Option.empty();
            }
        }
        // A null listener is allowed; the result is then dropped.
        if (resultListener != null) {
            resultListener.onResult(configLoaded);
        }
    }
}
