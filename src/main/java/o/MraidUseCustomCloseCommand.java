/*
 * Turns content change notifications into volume callbacks. Each onChange reads the current and
 * maximum volume of stream 3 from the audio service and converts them to a fraction. It notifies
 * the listener only when that fraction differs from the last one reported, so repeated
 * notifications at the same level stay silent.
 */
package o;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;

public final class MraidUseCustomCloseCommand extends ContentObserver {
    public final AudioManager audioManager;
    public final Context context;
    public final MraidStringProperty listener;
    /**
     * Last ratio sent to the listener. It starts at 0, so a first change that still reads zero
     * volume is not reported.
     */
    public float lastVolume;
    public final getValue settings;

    public MraidUseCustomCloseCommand(Handler handler, Context context, getValue settings, MraidStringProperty listener) {
        super(handler);
        this.context = context;
        this.audioManager = (AudioManager)this.context.getSystemService("audio");
        this.settings = settings;
        this.listener = listener;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        int volume = this.audioManager.getStreamVolume(3);
        int maxVolume = this.audioManager.getStreamMaxVolume(3);
        float ratio;
        // Music stream volume as a fraction of its maximum, capped at 1
        if(maxVolume > 0 && volume > 0) {
            // For example, volume 7 of a maximum of 15 gives about 0.467.
            ratio = ((float)volume) / maxVolume;
            if(ratio > 1f) {
                ratio = 1f;
            }
        }
        else {
            ratio = 0f;
        }

        if(ratio != this.lastVolume) {
            this.lastVolume = ratio;
            this.listener.onVolumeChanged(this.lastVolume);
        }
    }
}
