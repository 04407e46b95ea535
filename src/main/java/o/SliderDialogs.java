package o;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.SeekBar;

import androidx.lifecycle.MutableLiveData;

/**
 * A text-size slider shown over a settings dialog (BoardSettingsDialog's title size, SettingsDialog's
 * header and body sizes): moving it sets the value, in whole sp from MIN to MAX.
 */
public final class SliderDialogs {
    private static final int MIN = 8;
    private static final int MAX = 32;

    private SliderDialogs() {
    }

    public static void showSlider(Dialog owner, MutableLiveData<Float> value) {
        SeekBar bar = new SeekBar(owner.getContext());
        bar.setMax(MAX - MIN);
        Float current = value.getValue();
        bar.setProgress(Math.round((current != null ? current : MIN) - MIN));
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    value.setValue((float) (MIN + progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        new AlertDialog.Builder(owner.getContext()).setView(bar).show();
    }
}
