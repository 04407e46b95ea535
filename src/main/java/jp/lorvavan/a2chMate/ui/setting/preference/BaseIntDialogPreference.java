/*
 * An integer-valued dialog preference. The value is kept in a field, persisted as an int, and
 * shown as its decimal summary.
 */
package jp.lorvavan.a2chMate.ui.setting.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import java.util.Locale;

import common.PreferenceHost;

public abstract class BaseIntDialogPreference extends BaseDialogPreference
implements PreferenceHost.DialogPreferenceSource {

    public int value;

    public BaseIntDialogPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public CharSequence getSummary() {
        // Locale.ENGLISH keeps the digits ASCII whatever the device locale is.
        return String.format(Locale.ENGLISH, "%d", value);
    }

    public final void setValue(int value) {
        this.value = value;
        // The value is persisted before notifyChanged, so the refreshed summary and the stored
        // value agree.
        persistInt(this.value);
        notifyChanged();
    }

    public final int getValue() {
        return value;
    }

    @Override
    public Object onGetDefaultValue(TypedArray a, int index) {
        // The XML default is read as a string and parsed later in onSetInitialValue.
        return a.getString(index);
    }

    @Override
    public void onSetInitialValue(Object defaultValue) {

        String def = defaultValue == null ? "0" : (String) defaultValue;
        // A stored value wins over the default. For example, with "15" as default and nothing
        // stored, value becomes 15, and it is written back below.
        this.value = getPersistedInt(Integer.parseInt(def, 10));

        persistInt(this.value);
        notifyChanged();
    }
}
