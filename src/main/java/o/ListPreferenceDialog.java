/*
 * Shows a ListPreference's entries as a single-choice list with the current value checked; tapping
 * an entry stores the value at that index and closes the dialog at once, with no confirm step.
 */
package o;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.preference.ListPreference;

import jp.lorvavan.a2chMate.R;

public class ListPreferenceDialog extends PreferenceDialogBase<ListPreference> {

    public static ListPreferenceDialog newInstance(String key) {
        ListPreferenceDialog dialog = new ListPreferenceDialog();
        Bundle args = new Bundle();
        args.putString("key", key);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PreferenceListDialogBinding binding = PreferenceListDialogBinding.inflate(inflater, container);

        ListPreference preference = getPreference();

        Context context = requireContext();
        ArrayAdapter<CharSequence> adapter = new ArrayAdapter<>(context, R.layout.single_choice_item, preference.getEntries());

        binding.titleView.setText(preference.getDialogTitle());

        binding.entryView.setAdapter(adapter);
        binding.entryView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        {
            // findIndexOfValue returns -1 when the value is null or not among the entry values;
            // the first entry is then checked, while the stored value stays as it was.
            int index = preference.findIndexOfValue(preference.getValue());
            if (index == -1) { index = 0; }
            binding.entryView.setItemChecked(index, true);
        }
        binding.entryView.setOnItemClickListener((parent, view, position, id) -> {
            // The position indexes the entries shown, and setValueIndex picks the entry value at
            // the same index, so entries and entry values must line up.
            preference.setValueIndex(position);
            dismiss();
        });

        return binding.getRoot();
    }
}
