/*
 * OkHttp interceptor that copies every cf_-prefixed cookie the WebView CookieManager holds for the
 * request URL into the request's cookie header, but only when a cf_clearance cookie is among them.
 * After the request proceeds, a 403 response marked cf-mitigated: challenge is turned into a
 * ChallengeParam (URL plus user agent). That parameter is posted on AppEvents.CF_CHALLENGE and the
 * call fails with an IOException. Every other response is returned unchanged.
 */
package o;

import android.webkit.CookieManager;

import java.io.IOException;
import java.util.Map;

import jp.lorvavan.a2chMate.client.cloudflare.ChallengeParam;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class CloudflareCookieInterceptor implements Interceptor {
    public CloudflareCookieInterceptor() {
        CookieManager.getInstance();
    }

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        String httpUrl = chain.request().url().toString();
        // The WebView's cookie store is read for exactly this request's URL.
        String cookie = CookieManager.getInstance().getCookie(httpUrl);
        Request.Builder builder = chain.request().newBuilder();
        // forward the Cloudflare cookies held by the WebView
        if (!(cookie == null || !cookie.contains("cf_clearance"))) {
            for (Map.Entry<String, String> entry : CookieParser.parse(cookie).entrySet()) {
                if (entry.getKey().startsWith("cf_")) {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(entry.getKey());
                    stringBuilder.append("=");
                    stringBuilder.append(entry.getValue());
                    String headerValue = stringBuilder.toString();
                    // The header is read back from the builder so each cookie is appended rather
                    // than overwriting the last. For example, cf_clearance=abc yields
                    // "cf_clearance=abc", and a following cf_chl=x makes it "cf_clearance=abc;
                    // cf_chl=x". Any cookie header already on the request is kept and extended.
                    String existingCookie = builder.build().header("cookie");
                    builder.header("cookie", existingCookie == null ? headerValue : existingCookie + "; " + headerValue);
                }
            }
        }
        Response response = chain.proceed(builder.build());
        if (response.code() == 403) {
            // Only a 403 that carries cf-mitigated equal to "challenge" counts; a plain 403 is
            // returned as is.
            if ("challenge".equals(response.header("cf-mitigated"))) {
                DebugLog.d("Cloudflareのチャレンジが必要");
                Request challengedRequest = response.request();
                String userAgent = challengedRequest.header("user-agent");
                if (userAgent == null) {
                    DebugLog.log("user-agentが設定されていない");
                    userAgent = "";
                }
                // URL and user agent come from the request the response answered, with an empty
                // user agent when none was set.
                ChallengeParam challengeParam = new ChallengeParam(response.request().url().toString(), userAgent);
                AppEvents.CF_CHALLENGE.post(challengeParam);
                // Throwing makes the call fail instead of handing the challenge page to the
                // caller.
                throw new IOException("アクセスが拒否されました(403) 確認が必要です");
            }
        }
        return response;
    }
}
