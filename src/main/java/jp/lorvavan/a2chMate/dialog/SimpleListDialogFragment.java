/*
 * Shows a title and a tappable list of labels, each backed by a parallel value, and reports the
 * chosen value to a target fragment. newInstance stores the title, current value and the two
 * arrays in the arguments, and onCreate reads them back into fields. onViewCreated fills the list
 * from entries, hides the title when it is null, and pre-checks the row whose value equals the
 * current value. A tap reports the row position and its value, then dismisses. newInstance sets no
 * target fragment, so unless one is set elsewhere, taps only dismiss.
 */
package jp.lorvavan.a2chMate.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import java.util.Arrays;

import jp.lorvavan.a2chMate.R;
import o.BaseDialogFragment;

public class SimpleListDialogFragment extends BaseDialogFragment {

    /**
     * which is the tapped row position, and value is entryValues at that same position.
     */
    public static interface OnListItemSelectedListener {
        public void onItemSelected(int requestCode, int which, String value);
    }

    @BindView(R.id.title)
    TextView mTitle;

    @BindView(android.R.id.list)
    ListView mList;

    String title;
    String currentValue;
    /**
     * entries supplies the labels and entryValues the matching values by index. entryValues must
     * cover every index of entries, or a tap on a later row goes out of bounds.
     */
    String[] entries, entryValues;

    public static SimpleListDialogFragment newInstance(String title, String currentValue,
                                                       String[] entries, String[] entryValues) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("currentValue", currentValue);
        args.putStringArray("entries", entries);
        args.putStringArray("entryValues", entryValues);


        SimpleListDialogFragment dialog = new SimpleListDialogFragment();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Building the dialog without arguments fails here rather than later with null fields.
        if (getArguments() == null) throw new IllegalStateException();
        title = getArguments().getString("title");
        currentValue = getArguments().getString("currentValue");
        entries = getArguments().getStringArray("entries");
        entryValues = getArguments().getStringArray("entryValues");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_simple_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter needs a Context, so an unattached fragment fails here.
        if (getContext() == null) throw new IllegalStateException();

        ButterKnife.bind(this, view);

        // Title
        if (title != null) {
            mTitle.setText(title);
        } else {
            mTitle.setVisibility(View.GONE);
        }

        boolean hasCurrentValue = currentValue != null;
        // Rows get a checkable single-choice layout only when there is a current value to mark;
        // otherwise they use plain rows.
        int layoutId = hasCurrentValue ? R.layout.simple_list_item_single_choice : R.layout.simple_list_item;
        // For example, entryValues {"a","b","c"} with currentValue "b" gives 1 and checks the
        // second row. currentValue "z" gives -1, and nothing is checked.
        int position = Arrays.asList(entryValues).indexOf(currentValue);

        // ListView
        mList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), layoutId, entries);
        // A cache colour hint of 0 turns off the solid-colour scrolling cache, so the dialog's own
        // background shows through while scrolling.
        mList.setCacheColorHint(0);
        mList.setAdapter(adapter);

        // hasCurrentValue guards the case where currentValue is null but entryValues happens to
        // contain a null. setSelection scrolls the checked row into view.
        if (position != -1 && hasCurrentValue) {
            mList.setItemChecked(position, true);
            mList.setSelection(position);
        }
    }

    /**
     * With no id given, this binds to the list view, android.R.id.list.
     */
    @OnItemClick
    void onItemClickList(int position) {
        if (getTargetFragment() instanceof OnListItemSelectedListener) {
            ((OnListItemSelectedListener) getTargetFragment()).onItemSelected(getTargetRequestCode(),
                    position, entryValues[position]);
        }
        // The dialog dismisses even when no listener receives the choice.
        dismiss();
    }

    /**
     * With no id given, this binds to R.id.cancel, as the binding class shows.
     */
    @OnClick
    void onClickCancel() {
        dismiss();
    }
}
