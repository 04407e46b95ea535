/*
 * Opens the S2M settings only for an authorized client. A class loaded through Reflection supplies
 * a client for this context, and the client's no-argument method reports authorization. The
 * activity then either shows S2MSettingFragment or finishes at once. BoardListStore is set up in
 * onCreate and released in onDestroy.
 */
package jp.lorvavan.a2chMate.activity;

import android.content.Context;
import android.os.Bundle;

import jp.lorvavan.a2chMate.fragment.S2MSettingFragment;

import o.BaseActivity;
import common.BoardListStore;
import common.FragmentUtils;
import common.Reflection;

/**
 * S2M用の設定呼び出し画面
 */
public class S2MSettingActivity extends BaseActivity {
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            BoardListStore.init(this);
            // After recreation the restored fragment state is kept, so the check runs only on a
            // first start.
            if (savedInstanceState == null) {
                Object s2mClient;
                try {
                    Object[] args = {this};
                    s2mClient = ((Class)Reflection.loadClass(4, '\0', 12)).getMethod("\u02cb", Context.class).invoke(null, args);
                } catch (Throwable e) {
                    // Reflective calls wrap the callee's exception; rethrowing the cause surfaces
                    // the original failure.
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                boolean authorized;
                try {
                    // The Boolean result is unboxed, so a null return throws.
                    authorized = (Boolean)((Class)Reflection.loadClass(4, '\0', 12)).getMethod("\u02cb", null)
                            .invoke(s2mClient, null);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                if (!authorized) {
                    finish();
                } else {
                    FragmentUtils.replace(this, new S2MSettingFragment());
                }
            }
        } catch (Throwable thrown) {
            // Lets checked Throwables leave onCreate, which cannot declare them.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BoardListStore.release();
    }

    // Rethrows any Throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased, so the original object is thrown unchanged; the RuntimeException
        // return type only lets callers write throw.
        throw (T)thrown;
    }
}
