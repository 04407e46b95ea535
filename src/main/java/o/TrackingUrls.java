package o;

import java.io.IOException;
import java.util.List;

import jp.lorvavan.a2chMate.client.MyHttpUtils;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends an ad's tracking URLs (LinkAction click trackers): one GET each, in the background; the
 * answers are dropped and failures ignored.
 */
public final class TrackingUrls {
    private static final Callback IGNORE = new Callback() {
        @Override
        public void onFailure(Call call, IOException e) {
        }

        @Override
        public void onResponse(Call call, Response response) {
            response.close();
        }
    };

    private TrackingUrls() {
    }

    /** Sends each URL of the list; a null list or a blank entry sends nothing. */
    public static void fire(List urls) {
        fireAll(urls, true);
    }

    /** Sends each URL of the list, following redirects or not. */
    public static void fireAll(List urls, boolean followRedirects) {
        if (urls == null) {
            return;
        }
        OkHttpClient client = MyHttpUtils.getClient();
        if (!followRedirects) {
            client = client.newBuilder().followRedirects(false).followSslRedirects(false).build();
        }
        for (Object url : urls) {
            if (url == null || url.toString().trim().isEmpty()) {
                continue;
            }
            Request.Builder builder;
            try {
                builder = new Request.Builder().url(url.toString().trim());
            } catch (IllegalArgumentException e) {
                continue;
            }
            MyHttpUtils.setUserAgent(builder);
            client.newCall(builder.build()).enqueue(IGNORE);
        }
    }
}
