/*
 * Client for the s2m sync service, whose base URL comes from the s2mApi preference. fetchSync
 * reads a slot with a GET and postSyncData writes one as a form POST; both go through request,
 * which rejects non-200 replies, parses the JSON body, remembers the server's protocol version and
 * turns any status other than success into an exception. Each then wraps the reply's data object
 * in a SyncResponse, which itself reads age, a nested data object and user from it. serverVersion
 * is the only state kept between calls, and it changes how later POSTs are sent.
 */
package o;

import android.text.TextUtils;

import java.io.IOException;
import java.io.Serializable;
import java.net.URLEncoder;
import java.util.Collection;
import kotlin.jvm.internal.Intrinsics;

import jp.lorvavan.a2chMate.client.MyHttpUtils;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class SyncClient {
    /**
     * Raised when the server's status is neither success nor invalidToken; status holds the
     * server's value, and the message falls back to it when the reply has no message.
     */
    public static final class ApiException extends Exception {
        private static final long serialVersionUID = 7821673650768788221L;

        public final String status;

        public ApiException(String status, String message) {
            super(message);
            this.status = status;
        }
    }

    /**
     * Last protocol version the server reported. It stays 0 until a response carries a version
     * above 1. Only then do POST requests get the GzipInterceptor.
     */
    private int serverVersion = 0;

    private OkHttpClient client = MyHttpUtils.getClient();

    /**
     * Returns the parsed top-level JSON object only when the HTTP code is 200 and status is
     * success; every other outcome ends in an exception.
     */
    public final JsonParser.JsonObject request(Request request) throws IOException, ApiException, SyncException {
        JsonParser.JsonObject response;
        OkHttpClient httpClient = client;
        if ("POST".equals(request.method()) && serverVersion >= 2) {
            // newBuilder derives a one-off client for this call, so the shared client never gains
            // the interceptor.
            OkHttpClient.Builder builder = httpClient.newBuilder();
            GzipInterceptor interceptor = new GzipInterceptor();
            Intrinsics.checkNotNull(interceptor, "");
            ((Collection) builder.interceptors()).add(interceptor);
            httpClient = builder.build();
        }
        Intrinsics.checkNotNull(request, "");
        // try-with-resources closes the response on both the normal and the throwing paths.
        try (Response res = httpClient.newCall(request).execute()) {
            switch (res.code()) {
                case 200:
                    break;
                case 413: {
                    String extra = "";
                    // The size is shown in whole kilobytes, e.g. 2,500,000 bytes gives "(2441
                    // KB)"; an unknown (-1) or zero length adds nothing.
                    if (request.body() != null && request.body().contentLength() > 0)
                        extra = "(" + request.body().contentLength() / 1024 + " KB)";
                    throw new SyncException("データが大きすぎるため、サーバが受け付けませんでした" + extra);
                }
                default:
                    throw new IOException("同期中にエラーが発生しました(" + res.code() + " " + res.message() + ")");
            }
            response = JsonParser.parseStreamAsObject(MyHttpUtils.openBodyStream(res, null));
            // A missing version reads as -1 and versions 0 and 1 are ignored, so once a version of
            // 2 or more is seen it stays until another above 1 arrives.
            int version = response.getInt("version", -1);
            if (version > 1 && serverVersion != version)
                serverVersion = version;

            String status = response.getString("status", null);
            if (!TextUtils.equals(status, "success")) {
                String message = response.getString("message", status);
                // An invalidToken status becomes a SyncException with a fixed message instead of
                // an ApiException.
                if (TextUtils.equals(status, "invalidToken"))
                    throw new SyncException("鍵が間違っています");
                throw new ApiException(status, message);
            }
        }
        return response;
    }

    public static class UserInfo implements Serializable {
        private static final long serialVersionUID = -5167820037796802913L;

        public final String created_at;

        public UserInfo(String created_at) {
            this.created_at = created_at;
        }
    }

    public static final class SyncResponse implements Serializable {
        private static final long serialVersionUID = -1950444870650416048L;

        public final long age;
        public final JsonParser.JsonObject data;
        public final UserInfo user;

        /**
         * result may be null, which is treated like an empty object. Missing fields fall back to
         * defaults: age 0, data null when not a JSON object, user null when no user object is
         * present.
         */
        public SyncResponse(JsonParser.JsonObject result) {
            age = result != null ? result.getLong("age", 0L) : 0L;
            Object o;
            o = result != null ? result.get("data") : null;
            data = (o instanceof JsonParser.JsonObject) ? (JsonParser.JsonObject) o : null;
            o = result != null ? result.get("user") : null;
            JsonParser.JsonObject userObj = (o instanceof JsonParser.JsonObject) ? (JsonParser.JsonObject) o : null;
            if (userObj != null) {
                user = new UserInfo(userObj.getString("created_at", null));
            } else {
                user = null;
            }
        }
    }

    /**
     * Carries a message meant for display, used for a rejected oversized upload and for a wrong
     * token.
     */
    public static final class SyncException extends Exception {
        private static final long serialVersionUID = -7371516945086068334L;

        public SyncException(String message) {
            super(message);
        }
    }

    /**
     * age goes out as ifNoneMatch and the token is URL-encoded as UTF-8; the stored base URL is
     * used as is, with /s2m/data appended.
     */
    public final SyncResponse fetchSync(String token, int slot, long age) throws IOException, ApiException, SyncException {
        StringBuilder sb = new StringBuilder(jp.lorvavan.a2chMate.Prefs.getStringPref(jp.lorvavan.a2chMate.Prefs.s2mApi));
        sb.append("/s2m/data");
        sb.append("?slot=").append(Integer.toString(slot));
        sb.append("&ifNoneMatch=").append(Long.toString(age));
        sb.append("&token=").append(URLEncoder.encode(token, "utf-8"));
        String url = sb.toString();
        JsonParser.JsonObject values = request(new Request.Builder()
                .url(url)
                .build());
        Object data = values.get("data");
        return new SyncResponse((data instanceof JsonParser.JsonObject) ? (JsonParser.JsonObject) data : null);
    }

    /**
     * Sends the same slot and token as fetchSync, but age goes out as age and the payload goes in
     * the form field data.
     */
    public final SyncResponse postSyncData(String token, int slot, long age, String data) throws IOException, ApiException, SyncException {
        StringBuilder sb = new StringBuilder(jp.lorvavan.a2chMate.Prefs.getStringPref(jp.lorvavan.a2chMate.Prefs.s2mApi));
        sb.append("/s2m/data");
        sb.append("?slot=").append(slot);
        sb.append("&age=").append(age);
        sb.append("&token=").append(URLEncoder.encode(token, "utf-8"));
        sb.append("&dummy");
        String url = sb.toString();

        var formBuilder = new FormBody.Builder().add("data", data);
        var form = formBuilder.build();
        Intrinsics.checkNotNull(form, "");

        var values = request(new Request.Builder()
                .url(url)
                .method("POST", form)
                .build());

        Object dataObj2 = values.get("data");
        return new SyncResponse((dataObj2 instanceof JsonParser.JsonObject) ? (JsonParser.JsonObject) dataObj2 : null);
    }
}
