/*
 * Holds drag-and-drop permissions that the caller stores in the public field, and releases them
 * when the observed lifecycle is destroyed. For that to happen, this observer has to be added to a
 * lifecycle.
 */
package jp.lorvavan.a2chMate.util;

import android.os.Build;
import android.view.DragAndDropPermissions;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import o.Logger;

public class DragAndDropPermissionsWrapper implements DefaultLifecycleObserver {

    /**
     * Cleared to null after each release, so a second release call only logs.
     */
    public DragAndDropPermissions permissions;

    @Override
    public void onCreate(LifecycleOwner span) {
    }

    @Override
    public void onStart(LifecycleOwner span) {
    }

    @Override
    public void onResume(LifecycleOwner span) {
    }

    @Override
    public void onPause(LifecycleOwner span) {
    }

    @Override
    public void onStop(LifecycleOwner span) {
    }

    @Override
    public void onDestroy(LifecycleOwner span) {
        releasePermissions();
    }

    public final void releasePermissions() {
        Logger.log("ドラッグアンドドロップで取得したパーミッションを解放");
        // DragAndDropPermissions.release() exists only from API 24 (N); on older versions the
        // reference is just dropped.
        if (permissions != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            permissions.release();
        }
        permissions = null;
    }
}
