/*
 * Edits a FloatSeekBarPreference through a 0 to 100 seek bar, storing the progress divided by 100
 * on OK and leaving the preference untouched on cancel; the label shows the raw progress.
 */
package o;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import jp.lorvavan.a2chMate.ui.setting.preference.floatseekbar.FloatSeekBarPreference;

public class FloatSeekBarDialog extends PreferenceDialogBase<FloatSeekBarPreference> {

    public static FloatSeekBarDialog newInstance(String key) {
        FloatSeekBarDialog dialog = new FloatSeekBarDialog();
        Bundle args = new Bundle();
        args.putString("key", key);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FloatSeekBarPreference preference = getPreference();

        SeekBarDialogBinding binding = SeekBarDialogBinding.inflate(inflater, container);
        binding.summaryView.setText(preference.getTitle());

        Runnable updateLabel = () -> {
            binding.valueView.setText(String.valueOf(binding.seekBar.getProgress()));
        };

        binding.titleView.setText(preference.prompt);
        // Fixed scale: progress p stands for p / 100, so the preference range is 0.0 to 1.0 in
        // steps of 0.01.
        binding.seekBar.setMax(100);
        binding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                updateLabel.run();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        binding.okButton.setOnClickListener((view) -> {
            // Floating-point division: progress 37 saves 0.37.
            preference.setValue(binding.seekBar.getProgress() / (float) 100);
            dismiss();
        });

        binding.cancelButton.setOnClickListener((view) -> {
            dismiss();
        });

        // The cast truncates: a stored 0.375 gives 37.5 and then progress 37, so pressing OK
        // without moving the bar writes 0.37.
        binding.seekBar.setProgress((int) (preference.value * 100));

        // Sets the label explicitly, since the change listener does not fire when the progress
        // already equals the value set, such as 0.
        updateLabel.run();

        return binding.getRoot();
    }
}
