package jp.lorvavan.a2chMate.bbs.a5ch;

import android.content.Context;

import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import jp.lorvavan.a2chMate.client.MyHttpUtils;

import o.AppLog;
import o.CookieFilter;
import o.CookieLookup;
import o.MateApplication;
import o.ServerConfig;

import okhttp3.Request;

/**
 * A worker that fetches the Donguri base page and logs the login state.
 */
public class DonguriRefreshWork extends Worker {
    public DonguriRefreshWork(Context context, WorkerParameters params) {
        super(context, params);
    }

    enum LoginState {
        LOGIN,
        LOGOUT,
        ERROR,
    }

    @Override
    public Result doWork() {
        // The worker may start before the app's normal startup has run, so initialization is
        // forced here.
        MateApplication.ensureInitialized();

        // ACORNがないならばリフレッシュする意味がない
        var cookieStore = MateApplication.getContentLoader().getCookieStore();
        // Without the ACORN cookie the work fails straight away and makes no request.
        var cookie = CookieLookup.find(cookieStore.get(ServerConfig.baseConfig), new CookieFilter());
        if (cookie == null) {
            AppLog.log("ACORNがないのでどんぐり基地のリフレッシュしない");
            var error = new Data.Builder()
                    .putString("error", "ACORNなし").build();
            return Result.failure(error);
        }

        var client = MateApplication.getContentLoader().createClient(true, false, null);
        var builder = new Request.Builder();
        builder.url(ServerConfig.baseConfig);
        try {
            var request = builder.build();
            try (var res = client.newCall(request).execute()) {
                String content = MyHttpUtils.readBodyText(res, "utf-8");
                // Status 200 with a "/logout" link counts as logged in, and 200 without it as
                // logged out. Any other status is ERROR, which is only logged, and the work still
                // succeeds.
                LoginState state = (res.code() == 200) ? (content.contains("/logout") ? LoginState.LOGIN : LoginState.LOGOUT) : LoginState.ERROR;
                AppLog.log("どんぐり基地の状態 %s", state.name());
            }
        } catch (Exception e) {
            AppLog.log("どんぐり基地のリフレッシュエラー");
            var error = new Data.Builder().putString("error", e.getMessage()).build();
            return Result.failure(error);
        }

        return Result.success();
    }
}
