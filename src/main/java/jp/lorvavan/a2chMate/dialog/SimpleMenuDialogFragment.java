/*
 * Shows a menu resource as a dialog list and reports the tapped item to a target fragment.
 * newInstance stores only the menu resource id; onCreate reads it back, and onViewCreated inflates
 * it into a MenuBuilder and lists it through a MenuListAdapter. A click or long click looks up the
 * MenuItem at that position, passes it to the target with a flag saying which gesture it was, and
 * then dismisses.
 */
package jp.lorvavan.a2chMate.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;
import butterknife.OnItemLongClick;

import jp.lorvavan.a2chMate.R;
import o.BaseDialogFragment;
import o.MenuListAdapter;
import o.MenuBuilder;

public class SimpleMenuDialogFragment extends BaseDialogFragment {

    public static interface OnMenuItemSelectedListener {
        public void onMenuItemSelected(int requestCode, Bundle extra, MenuItem item, boolean longClick);
    }

    @BindView(android.R.id.list)
    ListView mList;

    /**
     * The adapter is kept so notifySelection can turn a list position back into its MenuItem.
     */
    MenuListAdapter adapter;

    /**
     * Set in onCreate, which runs before onViewCreated uses it to inflate the menu.
     */
    int menuId;

    public static SimpleMenuDialogFragment newInstance(int menuId) {
        Bundle args = new Bundle();
        args.putInt("menuId", menuId);

        SimpleMenuDialogFragment dialog = new SimpleMenuDialogFragment();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A dialog built without arguments fails here, before any menu inflation.
        if (getArguments() == null) throw new IllegalStateException();
        menuId = getArguments().getInt("menuId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_simple_menu, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ButterKnife.bind(this, view);

        MenuBuilder menu = new MenuBuilder(getContext());
        // Inflation uses the host activity's menu inflater, so the fragment must be attached to an
        // activity at this point.
        getActivity().getMenuInflater().inflate(menuId, menu);

        adapter = new MenuListAdapter(getContext(), R.layout.simple_list_item, menu);
        mList.setAdapter(adapter);
    }

    @OnItemClick
    void onItemClickList(int position) {
        notifySelection(position, false);
        dismiss();
    }

    /**
     * Returning true consumes the long click, so the same touch does not also fire onItemClickList
     * and report twice.
     */
    @OnItemLongClick
    boolean onItemLongClickList(int position) {
        notifySelection(position, true);
        dismiss();
        return true;
    }

    /**
     * The extra handed to the listener is the fragment's own argument Bundle. It carries menuId
     * and anything else stored in it.
     */
    void notifySelection(int position, boolean longClick) {
        if (getTargetFragment() instanceof OnMenuItemSelectedListener) {
            ((OnMenuItemSelectedListener) getTargetFragment()).onMenuItemSelected(
                    getTargetRequestCode(), getArguments(), adapter.getMenuItem(position), longClick);
        }
    }

}
