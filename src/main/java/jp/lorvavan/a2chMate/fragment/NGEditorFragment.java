/*
 * Lists the NG entries of one NgType and lets the user check entries, delete the checked ones,
 * select or deselect entries through a popup menu, and open an editor for a new or existing entry.
 * NGEditorPresenter holds all of this. Two thin fragments, one on the platform Fragment class and
 * one on the AndroidX class, drive it through the Host interface and forward the same lifecycle
 * calls. createView must run before setup, which reads the arguments, fills the adapter from the
 * filter for that NgType and registers a receiver; onDestroy unregisters it. Edits made in the
 * editor arrive as broadcasts and cause the list to reload.
 */
package jp.lorvavan.a2chMate.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.Nullable;

import java.util.ArrayList;

import jp.lorvavan.a2chMate.R;
import o.NgWordEditorDialog;

import o.MateApplication;
import o.ReceiverRegistry;
import o.ButtonInfo;
import o.ButtonList;
import o.MenuPopup;
import o.NgType;
import jp.lorvavan.a2chMate.ng.NGWord;
import o.NgEditorBinding;
import o.BaseFragment;
import o.MenuBuilder;
import o.NGWordItemAdapter;
import o.MenuListAdapter;
import jp.lorvavan.a2chMate.client.BBSUrlInfo;
import androidx.databinding.DataBindingUtil;

public class NGEditorFragment extends BaseFragment {

    /**
     * Lets one presenter serve either fragment class; it needs only the activity, the arguments
     * and the attached state.
     */
    public interface Host {
        Activity getActivity();

        Bundle getArguments();

        boolean isAdded();
    }

    /**
     * The first value of each entry is the button id that onClick and refreshButtons use: 17, then
     * 14, then 12.
     */
    static final ButtonInfo[] menuButtons = new ButtonInfo[]{
            new ButtonInfo(
                    17, 0,
                    R.string.filter_ng_fmt, 0,
                    true),
            new ButtonInfo(
                    14, 0,
                    R.string.delete, 0,
                    true),
            new ButtonInfo(
                    12, 0,
                    R.string.ng_new, 0,
                    true),
    };

    public static class NativeFragment extends Fragment implements Host {
        /**
         * The presenter is built when the field is initialised, but it first reads the host's
         * activity and arguments in setup.
         */
        NGEditorPresenter presenter = new NGEditorPresenter(this);

        @Override
        public void onResume() {
            super.onResume();
            // Runs after onActivityCreated, so setup has already created the adapter that
            // refreshButtons reads.
            presenter.onResume2();
        }

        @Override
        public void onPause() {
            super.onPause();
            presenter.dismissPopup();
        }

        @Override
        public void onDestroy() {
            // Pairs with the receiver registration made in setup.
            presenter.unregisterReceiver();
            super.onDestroy();
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            return presenter.createView(inflater, container, savedInstanceState);
        }

        @Override
        public void onActivityCreated(@Nullable Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            presenter.setup(savedInstanceState);
        }

        @Override
        public void onSaveInstanceState(@Nullable Bundle outState) {
            super.onSaveInstanceState(outState);

            // saveState does nothing if setup never created the adapter.
            presenter.saveState(outState);
        }
    }

    /**
     * Same forwarding as NativeFragment, for hosts that use the AndroidX fragment library.
     */
    public static class NGEditorSupportFragment extends androidx.fragment.app.Fragment implements Host {
        NGEditorPresenter presenter = new NGEditorPresenter(this);

        @Override
        public void onResume() {
            super.onResume();
            presenter.onResume2();
        }

        @Override
        public void onPause() {
            super.onPause();
            presenter.dismissPopup();
        }

        @Override
        public void onDestroy() {
            presenter.unregisterReceiver();
            super.onDestroy();
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            return presenter.createView(inflater, container, savedInstanceState);
        }

        @Override
        public void onActivityCreated(@Nullable Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            presenter.setup(savedInstanceState);
        }

        @Override
        public void onSaveInstanceState(@Nullable Bundle outState) {
            super.onSaveInstanceState(outState);

            presenter.saveState(outState);
        }
    }

    public static class NGEditorPresenter implements
            AdapterView.OnItemLongClickListener,
            AdapterView.OnItemClickListener,
            View.OnClickListener,
            MenuPopup.ItemActionListener {
        final Host host;
        NgEditorBinding binding;
        NGWordItemAdapter adapter;
        NGWord ngList;
        NgType ngType;
        BBSUrlInfo urlInfo;
        /**
         * Board id taken from the "urlinfo" argument, or null when that argument is absent. It is
         * passed to the editor and becomes the board string of new entries.
         */
        BBSUrlInfo.BoardID targetItem;
        MenuPopup popupMenu;
        boolean textMode;

        final ButtonList[] buttonSets = new ButtonList[]{
                new ButtonList(80, 80, menuButtons),
        };

        /**
         * -1 matches no index, so the first setButtonSet call always installs the buttons.
         */
        int currentButtonSet = -1;

        public NGEditorPresenter(Host host) {
            this.host = host;
        }

        public View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            binding = NgEditorBinding.inflate(inflater, container, false);
            return binding.getRoot();
        }

        public void setup(@Nullable Bundle savedInstanceState) {
            MateApplication.from(host.getActivity());
            binding.searchBar.setSearchEnable(false);
            binding.searchBar.setVisibility(View.GONE);
            Bundle args = host.getArguments();

            binding.buttonBar.setOnClickListener(this);

            String title = args.getString(Intent.EXTRA_SUBJECT);
            urlInfo = args.getParcelable("urlinfo");
            targetItem = null;
            if (urlInfo != null) {
                targetItem = urlInfo.getBoardId();
            }
            // The "ngType" argument is an ordinal into NgType.values() and defaults to 0.
            ngType = NgType.values()[args.getInt("ngType", 0)];
            textMode = false;

            // textMode becomes true only for BE, ID, NAME and WORD, and it is passed on to the
            // adapter.
            switch (ngType) {
                case BE:
                case ID:
                case NAME:
                case WORD:
                    textMode = true;
                    break;
            }

            ngList = MateApplication.getNgFilter(ngType);

            if (title != null) {
                host.getActivity().setTitle(title);
            }

            binding.listView.setEmptyText(host.getActivity().getString(R.string.empty_list));
            binding.listView.setOnItemClickListener(this);
            binding.listView.setOnItemLongClickListener(this);
            adapter = new NGWordItemAdapter(host.getActivity(), textMode, new NGWordItemAdapter.ChangeListener() {
                @Override
                public void onChanged() {
                    refreshButtons();
                }
            });

            // Checked state from a saved bundle goes into the adapter before the adapter is
            // attached and filled by reloadList.
            if (savedInstanceState != null) {
                adapter.restoreState(savedInstanceState);
            }
            binding.listView.setAdapter(adapter);

            reloadList();

            // Registered last, after the adapter exists, because onReceive uses the adapter.
            ReceiverRegistry.register(ngChangeReceiver,
                    ".ngChanged", ".ngDeleted");
        }

        public void onResume2() {
            refreshButtons();
        }

        public void saveState(Bundle outState) {
            if (adapter != null) {
                adapter.saveState(outState);
            }
        }

        public void unregisterReceiver() {
            ReceiverRegistry.unregister(ngChangeReceiver);
        }

        void reloadList() {
            // Replaces the adapter's items with the current filter items. It runs after setup,
            // after a delete and after each broadcast that is accepted.
            adapter.setItems(ngList.copyItems());
        }

        /**
         * The field is set back to null, so a second call does nothing.
         */
        public void dismissPopup() {
            if (popupMenu != null) {
                popupMenu.dismiss();
                popupMenu = null;
            }
        }

        /**
         * Ignores a broadcast when the host is not added, when it has no extras, or when it is for
         * another NgType. For ".ngChanged" with both items present, a check on the old item moves
         * to the new one, so the selection survives an edit. Every accepted broadcast,
         * ".ngDeleted" included, then reloads the list.
         */
        final BroadcastReceiver ngChangeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (host.isAdded() == false) {
                    return;
                }
                if (intent == null || intent.getExtras() == null) {
                    return;
                }
                Bundle b = intent.getExtras();
                if (NgType.values()[b.getInt("ngType", 0)] != ngType) {
                    return;
                }

                String action = intent.getAction();

                if (adapter != null && action != null) {

                    switch (action) {
                        case ".ngChanged": {
                            NGWord.Item oldNg = b.getParcelable("oldNgWord");
                            NGWord.Item newNg = b.getParcelable("newNgWord");
                            if (oldNg != null && newNg != null) {
                                if (adapter.isChecked(oldNg)) {
                                    adapter.setChecked(oldNg, false);
                                    adapter.setChecked(newNg, true);
                                }
                            }
                            break;
                        }
                    }
                }
                reloadList();
            }
        };

        // Button ids: 12 new item, 13 clear selection, 14 delete selected, 17 selection menu
        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case 12: {
                    openNewItemDialog();
                    break;
                }
                case 13:
                    adapter.clearChecked();
                    refreshButtons();
                    break;
                case 14: {
                    // Each checked item is matched with NGWord.indexOfItem. Items that are no longer
                    // present are skipped.
                    ArrayList<NGWord.Item> values = ngList.copyItems();
                    // Example: with stored items A, B and C, and with A and C checked, values ends
                    // as [B]. That list is saved and the change is announced.
                    for (NGWord.Item i : adapter.getCheckedItems()) {
                        int idx = NGWord.indexOfItem(values, i);
                        if (idx != -1) {
                            values.remove(idx);
                        }
                    }

                    ngList.saveItems(values);

                    adapter.clearChecked();
                    reloadList();
                    refreshButtons();

                    // Broadcasts the change for this ngType after the filter has been saved and
                    // the list reloaded.
                    ReceiverRegistry.notifyNgChanged(ngType);
                    break;
                }
                case 17: {
                    MenuBuilder menu = new MenuBuilder(v.getContext());
                    host.getActivity().getMenuInflater().inflate(R.menu.ng_list_filter_menu, menu);
                    // The select-dat and deselect-dat entries stay hidden unless the list type is
                    // ID.
                    if (ngType == NgType.ID) {
                        menu.findItem(R.id.ngList_selectDat).setVisible(true);
                        menu.findItem(R.id.ngList_deselectDat).setVisible(true);
                    }
                    MenuListAdapter helper = new MenuListAdapter(v.getContext(), menu);
                    MenuPopup popup = new MenuPopup(host.getActivity(), helper, this);
                    popup.show(v);
                    // Kept so that onPause can dismiss the popup.
                    popupMenu = popup;
                    break;
                }

                default:
                    break;
            }
        }

        /**
         * Opens the editor on a blank item. Its board string is targetItem's text, or null when no
         * board was given. The last argument is true here and false in onItemClick.
         */
        private void openNewItemDialog() {
            NgWordEditorDialog.startEditorActivity(
                    host.getActivity(),
                    new NGWord.Item("", (short) 0, 0L,
                            targetItem != null ? targetItem.toString() : null),
                    ngType,
                    targetItem,
                    true);
        }

        /**
         * Skips the rebuild when the requested set is already shown.
         */
        void setButtonSet(int index) {
            if (currentButtonSet != index) {
                currentButtonSet = index;
                binding.buttonBar.setButtons(buttonSets[index]);
            }
        }

        void refreshButtons() {
            setButtonSet(0);
            // Example: with 3 checked items, button 14 is enabled and button 17 shows
            // filter_ng_fmt formatted with 3. With none checked, button 14 is disabled.
            binding.buttonBar.setButtonEnable(14, adapter.getCheckedItems().size() > 0);
            binding.buttonBar.setButtonText(17, host.getActivity().getString(R.string.filter_ng_fmt, adapter.getCheckedItems().size()));
        }

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            NGWord.Item item = adapter.getNgItem(position);
            // A long press toggles the check, and returning true consumes the event, so
            // onItemClick does not also open the editor.
            adapter.setChecked(item, adapter.isChecked(item) == false);
            adapter.notifyDataSetChanged();
            refreshButtons();

            return true;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            NGWord.Item item = adapter.getNgItem(position);
            if (item != null && host.getActivity() != null) {
                NgWordEditorDialog.startEditorActivity(
                        host.getActivity(),
                        item,
                        ngType,
                        targetItem,
                        false);
            }
        }

        @Override
        public boolean onItemSelected(MenuItem item) {
            // Unknown item ids fall through, and true is returned in every case.
            switch (item.getItemId()) {
                case R.id.ngList_deselectDat:
                    selectFlagged(false);
                    break;
                case R.id.ngList_selectDat:
                    selectFlagged(true);
                    break;
                case R.id.ngList_deselectAll:
                    selectAll(false);
                    break;
                case R.id.ngList_selectAll:
                    selectAll(true);
                    break;
            }
            return true;
        }

        public boolean onMenuItemLongClick(MenuItem item) {
            return false;
        }

        @Override
        public boolean onDismissed() {
            return false;
        }

        void selectAll(boolean enabled) {
            int count = adapter.getCount();
            for (int i = 0; i < count; i++) {
                NGWord.Item item = adapter.getNgItem(i);
                adapter.setChecked(item, enabled);
            }
            adapter.notifyDataSetChanged();
            refreshButtons();
        }

        /**
         * Only items whose flags include the bit with value 2 change state; the others keep their
         * current check.
         */
        void selectFlagged(boolean enabled) {
            int count = adapter.getCount();
            for (int i = 0; i < count; i++) {
                NGWord.Item item = adapter.getNgItem(i);
                if ((item.flags & 2) != 0) {
                    adapter.setChecked(item, enabled);
                }
            }
            adapter.notifyDataSetChanged();
            refreshButtons();
        }

    }
}
