/*
 * Keeps a float setting in the preference store, although its XML default arrives as a string and
 * is parsed once in onSetInitialValue. getSummary shows the value as a percentage or as a raw
 * float, depending on the placeholder found in the static summary. showDialog opens
 * FloatSeekBarDialog with the preference key, so the dialog edits the same stored entry. setValue
 * is the write path: it persists the value and refreshes the row.
 */
package jp.lorvavan.a2chMate.ui.setting.preference.floatseekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.preference.Preference;

import java.util.Locale;
import java.util.regex.Pattern;

import jp.lorvavan.a2chMate.ui.setting.preference.BaseDialogPreference;

import o.FloatSeekBarDialog;
import androidx.preference.PreferenceFragmentCompat;

public class FloatSeekBarPreference extends BaseDialogPreference {

    /**
     * Text of android:prompt from the XML attributes, or null when the attribute is absent.
     */
    public String prompt;
    public float value;

    public FloatSeekBarPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, new int[] {
                android.R.attr.prompt,
        });
        prompt = a.getString(0);
        a.recycle();
    }

    @Override
    public CharSequence getSummary() {
        CharSequence summary = super.getSummary();
        if (summary != null) {
            // An integer placeholder such as %3d gets the value times 100, truncated, so 0.75
            // gives 75. A bare %d has nothing between % and d, so it matches neither pattern and
            // falls through to the last line.
            if (Pattern.matches(".*%[0-9.]+d.*", summary)) {
                return String.format(summary.toString(), (int) (value * 100));
            }
            if (Pattern.matches(".*%[0-9.]+f.*", summary)) {
                return String.format(summary.toString(), value);
            }
        }
        // With no summary or no matching placeholder, only the percentage digits are shown,
        // written with English digits whatever the device locale.
        return String.format(Locale.ENGLISH, "%d", (int) (value * 100));
    }

    @Override
    public Object onGetDefaultValue(TypedArray a, int index) {
        return a.getString(index);
    }

    @Override
    public void onSetInitialValue(Object defaultValue) {
        float v = 0f;
        if (defaultValue != null) {
            v = Float.parseFloat((String) defaultValue);
        }
        // A stored value wins over the XML default, and writing it back makes sure the key exists
        // in storage from the first bind on.
        value = getPersistedFloat(v);
        persistFloat(value);
        notifyChanged();
    }

    public final void setValue(float value) {
        this.value = value;
        persistFloat(value);
        notifyChanged();
    }

    @Override
    public boolean showDialog(PreferenceFragmentCompat fragment, Preference preference) {
        FloatSeekBarDialog dialog = FloatSeekBarDialog.newInstance(preference.getKey());
        dialog.show(fragment.getChildFragmentManager(), "dialog");
        return true;
    }
}
