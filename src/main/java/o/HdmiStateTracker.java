/*
 * Keeps the last HDMI audio plug state from system broadcasts in a static field; getHdmiState
 * reports it only when the device kind is CTV.
 */
package o;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public final class HdmiStateTracker {
    /**
     * UNKNOWN until the first broadcast arrives.
     */
    private static MraidDictionaryProperty hdmiState = MraidDictionaryProperty.UNKNOWN;

    public static void register(Context context) {
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public final void onReceive(Context context, Intent intent) {
                if ("android.media.action.HDMI_AUDIO_PLUG".equals(intent.getAction())) {
                    MraidDictionaryProperty state;
                    // A missing extra gives -1, which, like any value other than 0 or 1, leaves
                    // the stored state unchanged.
                    int plugState = intent.getIntExtra("android.media.extra.AUDIO_PLUG_STATE", -1);
                    if (plugState == 0) {
                        state = MraidDictionaryProperty.NOT_DETECTED;
                    } else if (plugState == 1) {
                        // Plugged in maps to UNKNOWN, unplugged to NOT_DETECTED.
                        state = MraidDictionaryProperty.UNKNOWN;
                    } else {
                        return;
                    }
                    HdmiStateTracker.hdmiState = state;
                }
            }
        }, new IntentFilter("android.media.action.HDMI_AUDIO_PLUG"));
    }

    public static MraidDictionaryProperty getHdmiState() {
        // Other device kinds always get UNKNOWN, whatever was received.
        if (DeviceInfo.getDeviceKind() != DeviceKind.CTV) {
            return MraidDictionaryProperty.UNKNOWN;
        }
        return hdmiState;
    }
}
