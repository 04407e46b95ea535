/*
 * Accepts audio focus change callbacks and does nothing with any of them.
 */
package o;

import android.media.AudioManager;

public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    @Override
    public void onAudioFocusChange(int focusChange) {

    }
}
