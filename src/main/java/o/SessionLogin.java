/*
 * Logs in by posting the username and password as a UTF-8 form to a login endpoint and returns the
 * session id from the response cookie. An empty username or password fails with LoginException
 * before any network call. The request uses the shared MyHttpUtils client, rebuilt so it does not
 * follow redirects, plus the application's user agent. Any answer other than a 302 carrying a sid
 * cookie raises LoginException with the response body as its message.
 */
package o;

import android.text.TextUtils;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import kotlin.jvm.internal.Intrinsics;

import jp.lorvavan.a2chMate.client.MyHttpUtils;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class SessionLogin {
    public static String login(String username, String password) throws IOException, Auth.LoginException {
        // TextUtils.isEmpty treats null like an empty string; username and password each get their
        // own fixed message.
        if (TextUtils.isEmpty((CharSequence) username)) {
            throw new Auth.LoginException("Ronin\u306e\u30e6\u30fc\u30b6\u30fc\u540d\u304c\u8a2d\u5b9a\u3055\u308c\u3066\u3044\u307e\u305b\u3093");
        } else if (!TextUtils.isEmpty((CharSequence) password)) {
            FormBody.Builder formBuilder = new FormBody.Builder(Charset.forName("utf-8")).add("usr", username).add("pwd", password);
            Request.Builder requestBuilder = new Request.Builder();
            String userAgent = MateApplication.buildUserAgent();
            Intrinsics.checkNotNull((Object) "user-agent", "");
            Intrinsics.checkNotNull((Object) userAgent, "");
            requestBuilder.header("user-agent", userAgent);
            Request.Builder urlBuilder = requestBuilder.url("https://uplift.5ch.net/log");
            FormBody formBody = formBuilder.build();
            Intrinsics.checkNotNull(formBody, "");
            Request.Builder postBuilder = urlBuilder.method("POST", formBody);
            // A 302 answer carries the session cookie, so redirects must not be followed
            OkHttpClient.Builder clientBuilder = MyHttpUtils.getClient().newBuilder();
            clientBuilder.followRedirects(false);
            OkHttpClient noRedirectClient = clientBuilder.build();
            Request request = postBuilder.build();
            Intrinsics.checkNotNull(request, "");
            // try-with-resources closes the response on every path, including when LoginException
            // is thrown.
            try (Response response = noRedirectClient.newCall(request).execute()) {
                // The body is read before the status check so it can serve as the error message
                // when no session id is found.
                String body = MyHttpUtils.readBodyText(response, "utf-8");
                if (response.code() == 302) {
                    // The non-greedy group takes the text after sid= up to the first semicolon: a
                    // header sid=abc123; path=/ yields abc123, while a sid with no later semicolon
                    // does not match. The matcher is reset for each header.
                    Matcher matcher = Pattern.compile("sid=(.*?);").matcher("");
                    Intrinsics.checkNotNull((Object) "set-cookie", "");
                    for (String cookie : response.headers("set-cookie")) {
                        if (matcher.reset(cookie).find()) {
                            String sid = matcher.group(1);
                            if (sid != null) {
                                return sid;
                            }
                        }
                    }
                }
                // Reached for any non-302 status and for a 302 whose set-cookie headers hold no
                // matching sid.
                throw new Auth.LoginException(body);
            }
        } else {
            throw new Auth.LoginException("Ronin\u306e\u30d1\u30b9\u30ef\u30fc\u30c9\u304c\u8a2d\u5b9a\u3055\u308c\u3066\u3044\u307e\u305b\u3093");
        }
    }
}
