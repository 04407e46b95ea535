/*
 * Trampoline activity that forwards its own intent action to a service started in the foreground,
 * then closes at once. It resolves an explicit service component for the action so the implicit
 * start can be delivered, and logs the action to crash reports when enabled.
 */
package jp.lorvavan.a2chMate.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import o.CrashReporter;
import androidx.core.content.ContextCompat;

public class ProxyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // アクションに対応するサービスを解決してフォアグラウンドで起動する
        Intent i = new Intent(getIntent().getAction());
        ResolveInfo info = getPackageManager().resolveService(i, 64);
        // If nothing resolves, the intent is sent still implicit.
        if (info != null && info.serviceInfo != null) {
            i.setClassName(info.serviceInfo.packageName, info.serviceInfo.name);
        }

        String message = "proxy " + i.getAction();
        if (CrashReporter.enabled) {
            FirebaseCrashlytics.getInstance().setCustomKey("SFS", message);
        }

        ContextCompat.startForegroundService(this, i);

        finish();
    }
}
