package o;

import java.io.IOException;
import java.util.Iterator;

/**
 * Posts the trimmed credentials as a form and returns the cookie named "acorn" from the response,
 * or throws LoginException.
 */
public final class LoginClient {

    private r8lambdaRs1DJhygzgYrzwfpec6VnfSiJo httpClient;

    /**
     * Keeps the raw response body so callers can inspect it; the message also carries the status
     * and body.
     */
    public static final class LoginException extends HttpUtils.HttpException {
        public final String body;

        public LoginException(String s, int i, String s1) {
            super((new StringBuilder()).append(s).append("\nStatus: ").append(i).append("\n").append(s1).toString(), i);
            body = s1;
        }
    }


    public LoginClient(r8lambdaRs1DJhygzgYrzwfpec6VnfSiJo httpclient) {
        httpClient = httpclient;
    }

    public final kma login(Credentials auth) throws IOException {
        r8lambdaRs1DJhygzgYrzwfpec6VnfSiJo client = httpClient;
        kq.IconCompatParcelizer formBuilder = new kq.IconCompatParcelizer();
        formBuilder.d("email", auth.userId.trim());
        formBuilder.d("pass", auth.password.trim());
        l2.RemoteActionCompatParcelizer requestBuilder = new l2.RemoteActionCompatParcelizer();
        requestBuilder.d = ConfigHolder.loginConfig;
        requestBuilder.d("POST", new kq(formBuilder.e, formBuilder.c));
        l2 request = requestBuilder.a();
        kma cookie;
        // try-with-resources closes the response on every path, including each throw below.
        try (l1b response = ((kg) new lea(client, request, false)).a()) {
            String body = HttpUtils.readBody(response, "utf-8");
            AppLog.log("\u30ED\u30B0\u30A4\u30F3\u7D50\u679Chtml:%s", (new Object[] {
                body
            }));
            // Body markers are checked before the status, so a failure page sent with a 2xx status
            // still throws.
            if(body.startsWith("NG<>") || body.startsWith("ng:"))
                throw new LoginException("\u30ED\u30B0\u30A4\u30F3\u3067\u304D\u307E\u305B\u3093\u3067\u3057\u305F", response.b, body);
            if(response.b >= 400)
                throw new LoginException("\u30ED\u30B0\u30A4\u30F3\u3067\u304D\u307E\u305B\u3093\u3067\u3057\u305F", response.b, body);
            // Headers are tried in order; unparseable cookies and other names are skipped, and
            // running out of headers throws.
            Iterator<String> iterator = response.g.values("Set-Cookie").iterator();
            do
            {
                if(!iterator.hasNext())
                    throw new LoginException("\u30ED\u30B0\u30A4\u30F3\u3067\u304D\u307E\u305B\u3093\u3067\u3057\u305F(\u6709\u52B9\u306A\u30AF\u30C3\u30AD\u30FC\u304C\u8A2D\u5B9A\u3055\u308C\u307E\u305B\u3093\u3067\u3057\u305F)", response.b, body);
                String header = iterator.next();
                cookie = kma.a(response.k.h, header);
            } while(cookie == null || !"acorn".equals(cookie.i));
        }
        return cookie;
    }
}
