/*
 * Signs in by POSTing trimmed email and pass form fields to the login path under
 * DonguriLinks.host(), then returns the acorn cookie from the response. A rejection body, an HTTP
 * error status, or a missing acorn cookie each raises LoginException with the status and body
 * text.
 */
package o;

import java.io.IOException;
import java.util.Iterator;

import jp.lorvavan.a2chMate.client.MyHttpUtils;

import okhttp3.Cookie;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class LoginClient {

    private OkHttpClient httpClient;

    /**
     * HTTP status exception that also keeps the raw response body.
     */
    public static final class LoginException extends MyHttpUtils.HttpStatusException {
        public final String body;

        public LoginException(String s, int i, String s1) {
            // Joins text, status and body on separate lines, so ("failed", 403, "x") gives the
            // message "failed\nStatus: 403\nx".
            super((new StringBuilder()).append(s).append("\nStatus: ").append(i).append("\n").append(s1).toString(), i);
            body = s1;
        }

        /** A sign-in refused before or without a status (the Be login's own messages). */
        public LoginException(String s) {
            super(s, 0);
            body = null;
        }
    }


    public LoginClient(OkHttpClient httpclient) {
        httpClient = httpclient;
    }

    /**
     * Network failures surface as IOException from execute. userId and password must be non-null
     * because trim is called on both.
     */
    public final Cookie login(Credentials auth) throws IOException {
        OkHttpClient client = httpClient;
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("email", auth.userId.trim());
        formBuilder.add("pass", auth.password.trim());
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(DonguriLinks.host().resolve("login"));
        requestBuilder.method("POST", formBuilder.build());
        Request request = requestBuilder.build();
        Cookie cookie;
        // try-with-resources closes the response on every path, including when LoginException is
        // thrown.
        try (Response response = client.newCall(request).execute()) {
            String body = MyHttpUtils.readBodyText(response, "utf-8");
            DebugLog.log("\u30ED\u30B0\u30A4\u30F3\u7D50\u679Chtml:%s", (new Object[] {
                body
            }));
            // The body prefix checks run before the status check, so a rejection body causes a
            // failure even with a 2xx status.
            if(body.startsWith("NG<>") || body.startsWith("ng:"))
                throw new LoginException("\u30ED\u30B0\u30A4\u30F3\u3067\u304D\u307E\u305B\u3093\u3067\u3057\u305F", response.code(), body);
            if(response.code() >= 400)
                throw new LoginException("\u30ED\u30B0\u30A4\u30F3\u3067\u304D\u307E\u305B\u3093\u3067\u3057\u305F", response.code(), body);
            // Scans the Set-Cookie headers in order and stops at the first one that parses to a
            // cookie named acorn. Unparsable headers and other cookies are skipped, and running
            // out of headers throws.
            Iterator<String> iterator = response.headers("Set-Cookie").iterator();
            do
            {
                if(!iterator.hasNext())
                    throw new LoginException("\u30ED\u30B0\u30A4\u30F3\u3067\u304D\u307E\u305B\u3093\u3067\u3057\u305F(\u6709\u52B9\u306A\u30AF\u30C3\u30AD\u30FC\u304C\u8A2D\u5B9A\u3055\u308C\u307E\u305B\u3093\u3067\u3057\u305F)", response.code(), body);
                String header = iterator.next();
                // Parses against the final request URL, which can differ from the posted URL after
                // redirects.
                cookie = Cookie.parse(response.request().url(), header);
            } while(cookie == null || !"acorn".equals(cookie.name()));
        }
        return cookie;
    }
}
