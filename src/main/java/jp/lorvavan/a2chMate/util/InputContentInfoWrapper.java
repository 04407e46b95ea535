/*
 * Keeps an input content handle that the caller assigns and releases it when the observed
 * lifecycle reaches onDestroy. Afterwards the field is cleared, so a repeated destroy does not
 * release the same handle twice.
 */
package jp.lorvavan.a2chMate.util;

import o.InputContentHandle;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import o.Logger;

public class InputContentInfoWrapper implements DefaultLifecycleObserver {

    public InputContentHandle inputContentInfo;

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
        Logger.log("InputContentInfoを解放");
        // Null means nothing was assigned or the handle was already released.
        if (inputContentInfo != null) {
            inputContentInfo.release();
        }
        inputContentInfo = null;
    }
}
