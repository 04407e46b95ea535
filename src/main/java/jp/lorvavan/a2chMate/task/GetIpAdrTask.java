/*
 * Fetches the text served at the IP-check URL stored in preferences and returns it as the task
 * result. In verbose mode it makes the same request twice. The first request goes through an
 * OkHttp client bound to the mobile network by MobileNetworkBinder, and the second through the
 * plain shared client. Both bodies are joined under labelled headings, and a section whose request
 * fails with an IOException shows a failure marker instead, so one failed route does not hide the
 * other. Otherwise it makes a single fetch through the SearchEngine.
 */
package jp.lorvavan.a2chMate.task;

import android.content.Context;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import java.io.IOException;
import java.nio.charset.Charset;

import jp.lorvavan.a2chMate.client.MyHttpUtils;

import o.MateApplication;
import o.HttpRequest;
import o.MobileNetworkBinder;
import jp.lorvavan.a2chMate.task.ResultListener;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class GetIpAdrTask extends AbstractTask {

    /**
     * Created per task from the constructor's context; its network callback, when set, is
     * unregistered in the mobile section once a response arrives.
     */
    private MobileNetworkBinder httpClient;
    private final boolean verbose;

    public GetIpAdrTask(Context context, boolean verbose, ResultListener<String> listener) {
        super(listener);
        this.verbose = verbose;
        httpClient = new MobileNetworkBinder(context);
    }

    @Override
    protected final Object compute() throws Exception {
        return fetchIpAddress();
    }

    private String fetchIpAddress() throws Exception {
        String addressUrl = jp.lorvavan.a2chMate.Prefs.getStringPref(jp.lorvavan.a2chMate.Prefs.ipCheckUrl);
        // Fixed here, so the non-verbose branch always passes this value to fetch rather than
        // null.
        String encoding = "utf-8";

        if (verbose) {
            StringBuilder sb = new StringBuilder();
            sb.append("モバイル: \n");
            try {
                OkHttpClient lockedClient = MyHttpUtils.getClient();
                OkHttpClient client = this.httpClient.bindMobileNetwork(lockedClient);
                Request.Builder builder = new Request.Builder().url(addressUrl);
                // A URL the builder rejects (IllegalArgumentException) is not an IOException, so it escapes the section's catch
                // and fails the whole task.
                Call req = client.newCall(builder.build());
                try (Response res = req.execute()) {
                    MobileNetworkBinder binder = this.httpClient;
                    // The callback is unregistered after the response is received but before its
                    // body is read; any exception from unregistering is swallowed so the body is
                    // still appended.
                    ConnectivityManager.NetworkCallback callback = binder.networkCallback;
                    if (callback != null) {
                        try {
                            binder.connectivityManager.unregisterNetworkCallback(callback);
                        } catch (Exception e) {
                            // unregistering is best effort
                        }
                    }
                    sb.append(MyHttpUtils.readBodyText(res, encoding));
                }
            } catch (IOException e) {
                sb.append("接続失敗");
            }
            // Runs whether or not the mobile section failed, so the verbose result always holds
            // both headings.
            sb.append("\n\nデフォルト: \n");
            try {
                OkHttpClient lockedClient = MyHttpUtils.getClient();
                Request.Builder builder = new Request.Builder().url(addressUrl);
                Call req = lockedClient.newCall(builder.build());
                try (Response res = req.execute()) {
                    sb.append(MyHttpUtils.readBodyText(res, encoding));
                }
            } catch (IOException e) {
                sb.append("接続失敗");
            }
            return sb.toString();
        } else {
            return MateApplication.getFullscreenAd().fetch(addressUrl,
                    !TextUtils.isEmpty(encoding) ? encoding : null);
        }
    }
}
