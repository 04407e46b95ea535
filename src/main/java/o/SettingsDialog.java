/*
 * Reader text settings dialog. It edits auto-scroll, header and body sizes and line spacing
 * through a fragment-scoped ReaderTextSettings. Two zoom controls step line spacing and the
 * counted value. Events from the model open size sliders or settings screens, or forward a style
 * change to the parent's UiStateModel. The preset choice lives in the parent fragment's
 * PresetViewModel. onDismiss writes the edited values to Prefs.
 */
package o;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import java.util.Arrays;
import java.util.List;

import jp.lorvavan.a2chMate.Prefs;
import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.activity.SettingActivity;
import androidx.lifecycle.ViewModelProvider;

public class SettingsDialog extends ConstrainedDialogFragment {

    /**
     * Set in onCreateView and used in onViewCreated.
     */
    private ReaderBinding binding;
    ReaderTextSettings viewModel;
    /**
     * Scoped to the parent fragment; SETTING_CHANGED events are forwarded through it.
     */
    private UiStateModel settingsViewModel;
    public static SettingsDialog newInstance() {
        return new SettingsDialog();
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Assumes onViewCreated ran, since viewModel is only assigned there.
        ReaderTextSettings settings = viewModel;
        Prefs.PrefsEditor edit = Prefs.editPrefs();

        PrefsStore.PrefKey fps = Prefs.autoScrollFps;
        // thumbnailCount is saved under autoScrollFps and maxThumbnailCount under autoScrollSpeed.
        // Any unset value is written as 0 or 0.0f.
        Integer num = settings.thumbnailCount.getValue();
        edit.editor.putInt(fps.key, (num != null ? num : 0));

        PrefsStore.PrefKey speed = Prefs.autoScrollSpeed;
        Integer num2 = settings.maxThumbnailCount.getValue();
        edit.editor.putInt(speed.key, (num2 != null ? num2 : 0));

        PrefsStore.PrefKey headerStyle = Prefs.headerSize;
        Float num3 = settings.headerSize.getValue();
        edit.editor.putFloat(headerStyle.key, (num3 != null ? num3 : 0.0f));

        PrefsStore.PrefKey bodyStyle = Prefs.bodySize;
        Float num4 = settings.bodySize.getValue();
        edit.editor.putFloat(bodyStyle.key, (num4 != null ? num4 : 0.0f));

        PrefsStore.PrefKey lineSpace = Prefs.lineSpacing;
        Integer num5 = settings.lineSpacing.getValue();
        edit.editor.putInt(lineSpace.key, (num5 != null ? num5 : 0));

        // All five values are written in one apply(), before the fragment's own dismiss handling.
        edit.editor.apply();
        super.onDismiss(dialogInterface);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup,
            Bundle bundle) {
        this.binding = ReaderBinding.inflate(layoutInflater, viewGroup);
        return this.binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Scoped to this dialog, so edits last across configuration changes until it closes.
        this.viewModel = new ViewModelProvider(this).get(ReaderTextSettings.class);
        PresetViewModel presetSettingsViewModel = new ViewModelProvider(
                requireParentFragment()).get(PresetViewModel.class);
        new ViewModelProvider(requireParentFragment()).get(UiStateModel.class);
        this.settingsViewModel = new ViewModelProvider(requireParentFragment())
                .get(UiStateModel.class);
        this.binding.bindModel(this.viewModel);
        this.binding.setLifecycleOwner(getViewLifecycleOwner());
        // The event LiveData is observed with the view lifecycle, so events stop arriving once the
        // view is destroyed.
        this.viewModel.eventDispatcher.observe(getViewLifecycleOwner(), this::onEvent);
        // Line spacing steps through these entry values, each parsed as a base-10 integer.
        List<String> asList = Arrays.asList(getResources().getStringArray(
                R.array.line_spacing_entry_values));
        SettingsDialog settingsDialog = this;
        this.binding.actionContainer
                .setOnZoomListener(new ZoomControl.ZoomListener() {
                    @Override
                    public final void onZoom(float f) {
                        if (!(settingsDialog.viewModel == null || settingsDialog.viewModel.lineSpacing == null || settingsDialog.viewModel.lineSpacing.getValue() == null)) {
                            int intValue = settingsDialog.viewModel.lineSpacing
                                    .getValue().intValue();
                            // A current value not in the list is treated as index 0.
                            int indexOf = asList.indexOf(String.valueOf(intValue));
                            if (indexOf == -1) {
                                indexOf = 0;
                            }
                            // Positive zoom moves one entry up; zero or negative moves one down.
                            // For example, with values 0, 2, 4 and a current 2, the index goes
                            // from 1 to 2 and sets 4. Steps past either end are ignored.
                            int i = indexOf + (f > 0.0f ? 1 : -1);
                            if (i >= 0 && i < asList.size()) {
                                settingsDialog.viewModel.lineSpacing
                                        .setValue(Integer
                                                .valueOf(Integer.parseInt(asList
                                                .get(i), 10)));
                            }
                        }
                    }
                });
        this.binding.headerContainer
                .setOnZoomListener(new ZoomControl.ZoomListener() {
                    @Override
                    public final void onZoom(float f) {
                        // The zoom amount is cast to int, so 0.7 becomes 0. A null count starts at
                        // 0 before adjustStep runs.
                        Integer num = settingsDialog.viewModel.thumbnailCount
                                .getValue();
                        settingsDialog.viewModel.thumbnailCount
                                .setValue(Integer.valueOf(SettingsHolder.PrefsCache
                                        .adjustStep((num != null ? num
                                                : 0), (int) f)));
                    }
                });
        CompoundButton compoundButton = this.binding.optionOne;
        Integer num = presetSettingsViewModel.counter.getValue();
        // The check state is read once when the view is created; it is not observed afterwards.
        compoundButton.setChecked(num != null && num == 300);
        CompoundButton compoundButton2 = this.binding.optionTwo;
        Integer num2 = presetSettingsViewModel.counter.getValue();
        compoundButton2.setChecked(num2 != null && num2 == 301);
        // Clicks only write the counter value; they do not update the other option's check state.
        this.binding.optionOne.setOnClickListener(new Preset300ClickListener(
                presetSettingsViewModel));
        this.binding.optionTwo.setOnClickListener(new Preset301ClickListener(
                presetSettingsViewModel));
        // Applies the binding now, so the first frame already shows the model's values.
        this.binding.executePendingBindings();
    }

    /**
     * Each OneShotEvent acts only once: the first delivery marks it set, and later deliveries find
     * no action.
     */
    public void onEvent(OneShotEvent<ReaderTextSettings.SettingEvent> singleEvent) {
        ReaderTextSettings.SettingEvent action = null;
        if (!singleEvent.isSet) {
            singleEvent.isSet = true;
            action = singleEvent.value;
        }
        if (action != null) {
            switch (action) {
                case SHOW_HEADER_SIZE_SLIDER:
                    SliderDialogs
                            .showSlider(requireDialog(), this.viewModel.headerSize);
                    return;
                case SHOW_BODY_SIZE_SLIDER:
                    SliderDialogs.showSlider(requireDialog(), this.viewModel.bodySize);
                    return;
                case SHOW_THREAD_SETTINGS:
                    new SettingActivity.LaunchContract();
                    startActivity(SettingActivity.LaunchContract.newIntent
                            (requireContext(), Integer.valueOf(R.xml.thread_preferences)));
                    return;
                case SHOW_IMAGE_SETTINGS:
                    new SettingActivity.LaunchContract();
                    startActivity(SettingActivity.LaunchContract.newIntent
                            (requireContext(), Integer.valueOf(R.xml.image_preferences)));
                    return;
                case SETTING_CHANGED:
                    // Forwards this dialog's style to the parent-scoped settingChanged LiveData.
                    this.settingsViewModel.settingChanged.setValue(this.viewModel.style);
                    return;
                default:
                    return;
            }
        }
    }
}
