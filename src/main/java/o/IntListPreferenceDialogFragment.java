/*
 * Shows an IntListPreference as a single-choice list dialog. newInstance stores the preference key
 * in the fragment arguments. onCreateView builds the list from the preference's entries and checks
 * the row of its current value. Tapping a row stores the chosen position and closes the dialog.
 */
package o;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.ui.setting.preference.intlist.IntListPreference;

public class IntListPreferenceDialogFragment extends PreferenceDialogBase<IntListPreference> {
    /**
     * The key goes into the arguments Bundle rather than a constructor parameter, because Android
     * recreates fragments through their no-argument constructor and restores only the arguments.
     */
    public static IntListPreferenceDialogFragment newInstance(String key) {
        IntListPreferenceDialogFragment intListPreferenceDialogFragment = new IntListPreferenceDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        intListPreferenceDialogFragment.setArguments(bundle);
        return intListPreferenceDialogFragment;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        PreferenceListDialogBinding binding = PreferenceListDialogBinding.inflate(layoutInflater, viewGroup);
        IntListPreference preference = getPreference();
        Context context = requireContext();
        ArrayAdapter arrayAdapter = new ArrayAdapter<>(context, R.layout.setting_listview_item, preference.entries);
        binding.titleView.setText(preference.getTitle());
        binding.entryView.setAdapter(arrayAdapter);
        // 1 is ListView.CHOICE_MODE_SINGLE, so at most one row shows as checked.
        binding.entryView.setChoiceMode(1);
        // Checks the row matching the stored value, so the dialog opens on the current choice.
        binding.entryView.setItemChecked(preference.findValueIndex(preference.selectedValue), true);
        binding.entryView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override // android.widget.AdapterView.OnItemClickListener
            public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                // The row position is passed directly to setValue, and the dialog closes right
                // away without a confirm button.
                preference.setValue(i);
                dismiss();
            }
        });
        return binding.getRoot();
    }
}
