/*
 * Tracks whether the screen has been turned off and notifies a listener when the user unlocks
 * afterwards. register builds the receiver, subscribes it on the given Activity to screen-off and
 * user-present broadcasts, and returns it. A screen-off broadcast sets the flag, and a
 * user-present broadcast fires onUserPresent only if the flag was set, then clears it.
 */
package jp.obnotia.vamp.player;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

final class ScreenOffBroadcastReceiver extends BroadcastReceiver {

    interface UserPresentListener {
        void onUserPresent();
    }

    private final UserPresentListener listener;
    private boolean screenOff;

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_USER_PRESENT.equals(action)) {
            // A user-present broadcast without a preceding screen-off, or with a null listener,
            // notifies no one, but the flag is still cleared.
            if (screenOff && listener != null) {
                listener.onUserPresent();
            }
            screenOff = false;

        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            screenOff = true;
        }
    }

    final boolean isScreenOn() {
        return !screenOff;
    }

    static ScreenOffBroadcastReceiver register(Activity activity, UserPresentListener listener) {
        ScreenOffBroadcastReceiver receiver = new ScreenOffBroadcastReceiver(listener);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        // The receiver is returned to the caller, since this class never unregisters it.
        activity.registerReceiver(receiver, intentFilter);
        return receiver;
    }

    private ScreenOffBroadcastReceiver(UserPresentListener listener) {
        this.listener = listener;
    }

}
