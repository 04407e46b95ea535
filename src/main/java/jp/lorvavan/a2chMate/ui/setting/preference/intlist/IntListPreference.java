/*
 * Offers a choice from a fixed list of labels, each paired with an int from the XML entry-values
 * array, and persists the chosen int rather than its label. The constructor reads the labels, the
 * values and an optional summary format. getSummary maps the current int back to its label through
 * findValueIndex. setValue takes a list position, not a value, so the dialog opened by showDialog
 * can pass the index of the picked row. When the preference is not persistent, the selection
 * survives recreation through SavedState instead.
 */
package jp.lorvavan.a2chMate.ui.setting.preference.intlist;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;

import androidx.preference.Preference;

import jp.lorvavan.a2chMate.ui.setting.preference.BaseDialogPreference;

import o.AttrIds;
import o.IntListPreferenceDialogFragment;
import androidx.preference.PreferenceFragmentCompat;

public class IntListPreference extends BaseDialogPreference {

    public final CharSequence[] entries;
    private final int[] values;
    public int selectedValue;
    private String summaryFormat;

    public IntListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, AttrIds.Styleable.intListPreference);
        entries = a.getTextArray(AttrIds.Styleable.intListEntries);
        // Each value string must parse as a base-10 int, or the constructor throws
        // NumberFormatException. Entry i is the label of value i.
        CharSequence[] valuesText = a.getTextArray(AttrIds.Styleable.intListEntryValues);
        int[] values_ = new int[valuesText.length];
        for (int i = 0; i < valuesText.length; i++) {
            values_[i] = Integer.parseInt(valuesText[i].toString());
        }
        values = values_;
        summaryFormat = a.getString(AttrIds.Styleable.intListSummaryFormat);
        // the summary is built by getSummary() instead
        setSummaryProvider(pref -> null);
        a.recycle();
    }

    @Override
    public CharSequence getSummary() {
        if (summaryFormat != null) {
            // A %s format shows the label, and any other format gets the int. With values {10,
            // 20}, labels {"Ten", "Twenty"} and 20 selected, "%s items" gives "Twenty items" and
            // "%d min" gives "20 min".
            if (summaryFormat.contains("%s")) {
                return String.format(summaryFormat, getSelectedEntry());
            }
            return String.format(summaryFormat, selectedValue);
        }
        // Without a format the label alone is shown, or null when the current int is not in the
        // list.
        return getSelectedEntry();
    }

    public final void setValue(int which) {
        if (values != null) {
            // which is an index into values and must lie in 0..length-1; the int stored at that
            // index is what gets persisted.
            selectedValue = values[which];
            persistInt(selectedValue);
            notifyChanged();
        }
    }

    private CharSequence getSelectedEntry() {
        int valueIndex = findValueIndex(selectedValue);
        if (valueIndex >= 0 && entries != null) {
            return entries[valueIndex];
        }
        return null;
    }

    public final int findValueIndex(int value) {
        if (values != null) {
            // Scanning from the end means a duplicated value resolves to its last position: in {5,
            // 5, 10}, the value 5 gives 1. A missing value gives -1.
            for (int i = values.length - 1; i >= 0; i--) {
                if (values[i] == value) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public Object onGetDefaultValue(TypedArray a, int index) {
        return a.getString(index);
    }

    @Override
    public void onSetInitialValue(Object defaultValue) {
        int v = 0;
        if (defaultValue != null) {
            // The XML default is text. A stored int, when present, overrides it and is written
            // back.
            v = Integer.parseInt((String) defaultValue, 10);
        }
        selectedValue = getPersistedInt(v);
        persistInt(selectedValue);
        notifyChanged();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable p = super.onSaveInstanceState();
        // A persistent preference is reloaded from storage, so only a non-persistent one has to
        // carry the value in its saved state.
        if (isPersistent()) {
            return p;
        }
        SavedState state = new SavedState(p);
        state.value = selectedValue;
        return state;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The class must match exactly; anything else, including null, goes straight to the base
        // class.
        if (state == null || !state.getClass().equals(SavedState.class)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState myState = (SavedState) state;
        super.onRestoreInstanceState(myState.getSuperState());
        selectedValue = myState.value;
        // Restoring also stores the value and redraws the row, as a fresh selection would.
        persistInt(selectedValue);
        notifyChanged();
    }

    /**
     * The parcel layout is the superclass state followed by one int, and writeToParcel and the
     * Parcel constructor must keep that order.
     */
    static class SavedState extends BaseSavedState {
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        int value;

        public SavedState(Parcel source) {
            super(source);
            value = source.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(value);
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }
    }


    @Override
    public boolean showDialog(PreferenceFragmentCompat fragment, Preference preference) {
        IntListPreferenceDialogFragment dialog = IntListPreferenceDialogFragment.newInstance(getKey());
        dialog.show(fragment.getChildFragmentManager(), "dialog");
        return true;
    }
}
