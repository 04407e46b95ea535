/*
 * Selects preset 301 by writing it to the shared counter, which SettingsDialog reads to tick
 * optionTwo.
 */
package o;

import android.view.View;

public final class Preset301ClickListener implements View.OnClickListener {

    private PresetViewModel settings;

    public Preset301ClickListener(PresetViewModel presetSettingsViewModel) {
        this.settings = presetSettingsViewModel;
    }

    @Override
    public final void onClick(View view) {
        this.settings.counter.setValue(301);
    }
}
