/*
 * Home screen activity built on the Hilt base. Its onCreate calls setPopupTheme.d on itself after
 * base setup and, on API 29 and later, turns off navigation bar contrast enforcement.
 */
package jp.lorvavan.chmate2.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import o.setPopupTheme;

public final class Home2Activity extends Hilt_Home2Activity {
    

    @Override
    public final void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // Runs after super.onCreate, by which point the base class's context-available listener
        // has injected this activity.
        setPopupTheme.d(this);
        // ナビゲーションバーのコントラスト強制を無効にする
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            getWindow().setNavigationBarContrastEnforced(false);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }
}
