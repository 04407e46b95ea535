package app;

import jp.lorvavan.a2chMate.Prefs;
import jp.lorvavan.a2chMate.client.MyHttpUtils;

import okhttp3.OkHttpClient;

/**
 * Applies the user's settings to the shared HTTP client while it is built: the proxy when
 * "proxyEnable" is on, and the Cloudflare clearance cookies a passed challenge left in the
 * WebView's cookie store (o.CloudflareCookieInterceptor).
 */
public final class HttpClientCustomizer {
    public static void customize(OkHttpClient.Builder builder) {
        ProxySettings proxy = Prefs.getProxySettings();
        if (proxy != null) {
            MyHttpUtils.configureProxy(builder, proxy);
        }
        builder.addInterceptor(new o.CloudflareCookieInterceptor());
    }
}
