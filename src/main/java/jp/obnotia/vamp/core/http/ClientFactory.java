/*
 * Supplies HttpClient instances: create builds a new AsyncHttpClient on each call, while
 * getInstance lazily builds one shared instance and locks only around its first creation.
 */
package jp.obnotia.vamp.core.http;


public final class ClientFactory {
    private static HttpClient sInstance;

    public static HttpClient create() {
        HttpClient client = new AsyncHttpClient();
        return client;
    }

    @Deprecated
    public static HttpClient getInstance() {
        if (sInstance == null) {
            synchronized (ClientFactory.class) {
                if (sInstance == null) {
                    sInstance = new AsyncHttpClient();
                }
            }
        }
        return sInstance;
    }

}
