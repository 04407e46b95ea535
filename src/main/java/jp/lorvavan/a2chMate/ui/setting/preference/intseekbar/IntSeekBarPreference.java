/*
 * Holds an int setting through BaseIntDialogPreference and carries the bounds for the seek-bar
 * dialog: minimum, maximum and step from custom attributes, plus the android:prompt text. These
 * are read once in the constructor and exposed as public final fields. showDialog opens
 * IntSeekBarDialog with only the preference key.
 */
package jp.lorvavan.a2chMate.ui.setting.preference.intseekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.preference.Preference;

import jp.lorvavan.a2chMate.ui.setting.preference.BaseIntDialogPreference;

import o.AttrIds;
import o.IntSeekBarDialog;
import androidx.preference.PreferenceFragmentCompat;

public class IntSeekBarPreference extends BaseIntDialogPreference {

    public final int minValue;
    public final int maxValue;
    public final int step;
    public final String prompt;

    public IntSeekBarPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, AttrIds.Styleable.intSeekBarPreference);
        // Missing attributes default to a 0..100 range with a step of 1.
        minValue = a.getInt(AttrIds.Styleable.intSeekBarMin, 0);
        maxValue = a.getInt(AttrIds.Styleable.intSeekBarMax, 100);
        step = a.getInt(AttrIds.Styleable.intSeekBarStep, 1);
        a.recycle();

        // android:prompt is a platform attribute and not part of the custom styleable, so it needs
        // a second lookup.
        a = context.obtainStyledAttributes(attrs, new int[]{
                android.R.attr.prompt,
        });
        prompt = a.getString(0);
        a.recycle();
    }

    @Override
    public boolean showDialog(PreferenceFragmentCompat fragment, Preference preference) {
        IntSeekBarDialog dialog = IntSeekBarDialog.newInstance(preference.getKey());
        dialog.show(fragment.getChildFragmentManager(), "dialog");
        return true;
    }
}
