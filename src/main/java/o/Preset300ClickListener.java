/*
 * Selects preset 300 by writing it to the shared counter, which SettingsDialog reads to tick
 * optionOne.
 */
package o;

import android.view.View;

public final class Preset300ClickListener implements View.OnClickListener {

    private PresetViewModel settings;

    public Preset300ClickListener(PresetViewModel presetSettingsViewModel) {
        this.settings = presetSettingsViewModel;
    }

    @Override
    public final void onClick(View view) {
        this.settings.counter.setValue(300);
    }
}
