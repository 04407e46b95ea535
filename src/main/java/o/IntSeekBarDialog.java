/*
 * Edits an IntSeekBarPreference on a seek bar whose positions count steps from minValue: position
 * i stands for minValue + i * step, which is shown live in the label and saved on OK, while cancel
 * changes nothing.
 */
package o;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import jp.lorvavan.a2chMate.ui.setting.preference.intseekbar.IntSeekBarPreference;

public class IntSeekBarDialog extends PreferenceDialogBase<IntSeekBarPreference> {

    public static IntSeekBarDialog newInstance(String key) {
        IntSeekBarDialog dialog = new IntSeekBarDialog();
        Bundle args = new Bundle();
        args.putString("key", key);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        IntSeekBarPreference preference = getPreference();

        SeekBarDialogBinding binding = SeekBarDialogBinding.inflate(inflater, container);

        binding.summaryView.setText(preference.getTitle());

        Runnable updateLabel = () -> {
            binding.valueView.setText(String.valueOf(binding.seekBar.getProgress() * preference.step + preference.minValue));
        };


        binding.titleView.setText(preference.prompt);
        // Number of whole steps in the range: with min 10, max 100 and step 5 the bar runs from 0
        // to 18, and a step of 0 throws ArithmeticException here.
        binding.seekBar.setMax((preference.maxValue - preference.minValue) / preference.step);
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
            preference.setValue(binding.seekBar.getProgress() * preference.step + preference.minValue);
            dismiss();
        });

        binding.cancelButton.setOnClickListener((view) -> {
            dismiss();
        });


        // Integer division rounds toward zero: a value of 37 with min 10 and step 5 gives position
        // 5, which shows and saves 35.
        binding.seekBar.setProgress((preference.value - preference.minValue) / preference.step);

        // Needed when the position is already 0, since then no change callback fires to fill the
        // label.
        updateLabel.run();


        return binding.getRoot();
    }
}
