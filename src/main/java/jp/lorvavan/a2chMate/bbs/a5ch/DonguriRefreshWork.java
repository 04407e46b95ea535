/*
 * Returns a failure at once when no ACORN cookie value is found, since a refresh is pointless
 * without it. Otherwise it requests the Donguri host page with a client from the shared loader and
 * classifies the reply. The worker succeeds whenever the request completes, whatever state is
 * logged, and fails with the exception message under "error" only when the request throws.
 */
package jp.lorvavan.a2chMate.bbs.a5ch;

import android.content.Context;

import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import jp.lorvavan.a2chMate.client.MyHttpUtils;

import o.DebugLog;
import o.DonguriLinks;
import o.DonguriManager;
import o.MateApplication;

import okhttp3.Request;

/**
 * A worker that fetches the Donguri base page and logs the login state.
 */
public class DonguriRefreshWork extends Worker {
    public DonguriRefreshWork(Context context, WorkerParameters params) {
        super(context, params);
    }

    /**
     * Used only to label the logged outcome of the request.
     */
    enum LoginState {
        LOGIN,
        LOGOUT,
        ERROR,
    }

    @Override
    public Result doWork() {
        MateApplication.from(getApplicationContext());

        // ACORNがないならばリフレッシュする意味がない
        var cookieStore = MateApplication.getFullscreenAd().getCookieJar();
        var cookie = DonguriManager.findCookieValue();
        if (cookie == null) {
            DebugLog.log("ACORNがないのでどんぐり基地のリフレッシュしない");
            var error = new Data.Builder()
                    .putString("error", "ACORNなし").build();
            return Result.failure(error);
        }

        var client = MateApplication.getFullscreenAd().newClient(true, false, null);
        var builder = new Request.Builder();
        builder.url(DonguriLinks.host());
        try {
            var request = builder.build();
            // try-with-resources closes the response after the body is read.
            try (var res = client.newCall(request).execute()) {
                String content = MyHttpUtils.readBodyText(res, "utf-8");
                // Status 200 with "/logout" in the body means LOGIN, 200 without it means LOGOUT,
                // and any other status means ERROR.
                LoginState state = (res.code() == 200) ? (content.contains("/logout") ? LoginState.LOGIN : LoginState.LOGOUT) : LoginState.ERROR;
                DebugLog.log("どんぐり基地の状態 %s", state.name());
            }
        } catch (Exception e) {
            DebugLog.log("どんぐり基地のリフレッシュエラー");
            var error = new Data.Builder().putString("error", e.getMessage()).build();
            return Result.failure(error);
        }

        return Result.success();
    }
}
