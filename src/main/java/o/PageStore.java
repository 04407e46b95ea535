/*
 * Loads and stores cache pages by URL; both calls may throw CacheAccessException.
 */
package o;

public interface PageStore {
    jp.obnotia.vamp.core.cache.a load(String url) throws CacheAccessException;
    void store(jp.obnotia.vamp.core.cache.a page, String url) throws CacheAccessException;
}
