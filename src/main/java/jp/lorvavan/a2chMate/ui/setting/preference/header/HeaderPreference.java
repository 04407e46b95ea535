/*
 * A plain preference row that can be marked as selected: setSelectedState keeps a flag, and
 * onBindViewHolder copies it to the row view's activated state.
 */
package jp.lorvavan.a2chMate.ui.setting.preference.header;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.Preference;

import androidx.preference.PreferenceViewHolder;

public class HeaderPreference extends Preference {

    private boolean activated;
    public String headerTitle;

    public HeaderPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setSelectedState(boolean activated) {
        // Notifying only on a real change avoids rebinding the row when the same state is set
        // again.
        if (this.activated != activated) {
            this.activated = activated;
            notifyChanged();
        }
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        holder.itemView.setActivated(activated);
    }
}
