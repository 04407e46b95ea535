/*
 * Watches a content change and reports the music stream volume as a fraction from 0 to 1.
 * `onChange` recomputes the fraction and passes it to the listener only when it differs from the
 * last value it reported.
 */
package app;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;

public final class VolumeObserver extends ContentObserver {
    private final AudioManager audioManager;
    public final Context context;
    public float lastVolume;
    private final VolumeCallback callback;
    public final VolumeListener volumeListener;

    @Override
    public final void onChange(boolean selfChange) {
        super.onChange(selfChange);
        float newVolume = getVolumeFraction();
        // Repeated notifications at the same level are dropped; `lastVolume` starts at 0, so the
        // first non-zero level is reported.
        if (newVolume != lastVolume) {
            lastVolume = newVolume;
            volumeListener.onVolumeChanged(newVolume);
        }
    }

    public VolumeObserver(Handler handler, Context context, VolumeCallback callback, VolumeListener volumeListener) {
        super(handler);
        this.context = context;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.callback = callback;
        this.volumeListener = volumeListener;
    }

    public final float getVolumeFraction() {
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        // A zero or negative maximum or current level gives 0 and avoids dividing by zero.
        if (maxVolume <= 0 || currentVolume <= 0) {
            return 0f;
        }

        // For example, level 7 of a 15-step stream gives 7 / 15 ≈ 0.467; any result above 1 is
        // capped at 1.
        float fraction = (float) currentVolume / (float) maxVolume;

        return fraction > 1 ? 1 : fraction;
    }
}
