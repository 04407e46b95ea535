/*
 * Shows a single-choice list dialog from arguments that newInstance stores: a title, the current
 * value, display entries and their parallel values. onCreate reads those arguments back and
 * requires a request key to be set on the fragment beforehand, so callers must call
 * MateApplication.setRequestKey before showing it. onViewCreated fills the list, checks the entry
 * whose value equals the current value, and scrolls to it. ChoiceListener unpacks a result bundle
 * with "index" and "value" keys into onChoiceSelected.
 */
package o;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.Arrays;
import jp.lorvavan.a2chMate.R;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentResultListener;

public final class ChoiceDialogFragment extends ConstrainedDialogFragment {
    /**
     * Keeps the binding inflated in onCreateView so onViewCreated can reach its views.
     */
    private FragmentBinder<ListDialogBinding> binding = new FragmentBinder<>();
    private String currentValue;
    public String[] entries;
    private String[] entryValues;
    private String title;

    public static abstract class ChoiceListener implements FragmentResultListener {
        public abstract void onChoiceSelected(int index, String value);

        @Override
        public final void onFragmentResult(String requestKey, Bundle bundle) {
            // Bundle.getInt gives 0 for a missing "index" key, and getString gives null for a
            // missing "value" key.
            onChoiceSelected(bundle.getInt("index"), bundle.getString("value"));
        }
    }

    public static ChoiceDialogFragment newInstance(String title, String currentValue, String[] entries, String[] entryValues) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("currentValue", currentValue);
        bundle.putStringArray("entries", entries);
        bundle.putStringArray("entryValues", entryValues);
        ChoiceDialogFragment choiceDialogFragment = new ChoiceDialogFragment();
        choiceDialogFragment.setArguments(bundle);
        return choiceDialogFragment;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Without a request key the dialog fails fast with IllegalStateException instead of
        // opening.
        if (MateApplication.getRequestKey(this) != null) {
            this.title = requireArguments().getString("title");
            this.currentValue = requireArguments().getString("currentValue");
            this.entries = requireArguments().getStringArray("entries");
            this.entryValues = requireArguments().getStringArray("entryValues");
            return;
        }
        throw new IllegalStateException("requestKey == null");
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        ListDialogBinding listDialogBinding = DataBindingUtil.inflate(layoutInflater, R.layout.simple_list_dialog, viewGroup, false);
        this.binding.host = listDialogBinding;
        return listDialogBinding.root;
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        int i;
        super.onViewCreated(view, bundle);
        this.binding.bind(this);
        this.binding.host.setOwner(this);
        ListDialogBinding listDialogBinding = this.binding.host;
        String title = this.title;
        if (title != null) {
            listDialogBinding.title.setText(title);
        } else {
            // A null title hides the title view.
            listDialogBinding.title.setVisibility(View.GONE);
        }
        // Only a non-null current value switches to the second item layout and enables
        // preselection below.
        if (this.currentValue != null) {
            i = 1;
        } else {
            i = 0;
        }
        // Chooses between two item layout resources passed to ArrayAdapter, using the second only
        // when a current value exists.
        int itemLayout = 2131558607;
        if (i != 0) {
            itemLayout = 2131558608;
        }
        // entries and entryValues are treated as parallel, so one index addresses both; e.g.
        // values {"S","M","L"} with current "M" give 1, and the second label is checked. A null or
        // unknown current value gives -1.
        int indexOf = Arrays.asList(this.entryValues).indexOf(this.currentValue);
        // Choice mode 1 is ListView.CHOICE_MODE_SINGLE, so at most one row shows as checked.
        listDialogBinding.list.setChoiceMode(1);
        ArrayAdapter arrayAdapter = new ArrayAdapter<>(requireContext(), itemLayout, this.entries);
        listDialogBinding.list.setCacheColorHint(0);
        listDialogBinding.list.setAdapter(arrayAdapter);
        // A row is checked and scrolled to only if the current value exists and matched an entry.
        if (indexOf != -1 && i != 0) {
            listDialogBinding.list.setItemChecked(indexOf, true);
            listDialogBinding.list.setSelection(indexOf);
        }
    }
}
