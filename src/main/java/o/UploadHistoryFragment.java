/*
 * Shows the upload history as a list. The user can return a link, copy it, drop its cached image,
 * delete it from the server or clear history entries. Destructive actions go through confirmation
 * dialogs whose positive answers come back as fragment results, under request keys registered in
 * onViewCreated. Clearing edits the ImageUploader singleton's shared history list, saves it at
 * once and refreshes the adapter. A server delete keeps the chosen record in confirmItem, which
 * survives recreation through the saved state. Only one delete task runs at a time, and
 * DeleteFromServerCallback applies its outcome.
 */
package o;

import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.task.ProgressDialogTask;
import app.BindingUtils;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Iterator;

public class UploadHistoryFragment extends BaseListFragment {
    UploadHistoryAdapter adapter;
    /**
     * The record waiting for confirmation of a server delete. It is kept in the saved instance
     * state so that a dialog answer arriving after recreation still finds it.
     */
    LinkRecord confirmItem;
    UploadHistoryBinding binding;
    /**
     * Non-null while a server delete runs. It blocks a second delete, the callback clears it, and
     * onPause cancels it.
     */
    ProgressDialogTask deleteTask;
    ImageUploader uploadQueue;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.uploadQueue = ImageUploader.getInstance(requireActivity());
        this.adapter = new UploadHistoryAdapter(requireActivity());
        if (bundle != null) {
            this.confirmItem = (LinkRecord) bundle.getSerializable("confirmItem");
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        UploadHistoryBinding fill = (UploadHistoryBinding) BindingUtils.inflate(layoutInflater, R.layout.fragment_upload_history, viewGroup, false);
        this.binding = fill;
        return fill.root;
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putSerializable("confirmItem", this.confirmItem);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        final UploadHistoryFragment fragment = this;
        super.onViewCreated(view, bundle);
        fragment.binding.setLifecycleOwner(getViewLifecycleOwner());
        fragment.binding.setViewModel(getViewModel());
        fragment.binding.executePendingBindings();
        if (listView != null) {
            listView.setOnItemLongClickListener(new UploadHistoryLongClickListener(this));
        }
        // The history list has no search, so the search bar is turned off when it is present.
        if ((fragment.views != null ? fragment.views.searchBar : null) != null) {
            (fragment.views != null ? fragment.views.searchBar : null).setSearchEnable(false);
        }
        getViewModel().setTitle(R.string.history);
        getChildFragmentManager().setFragmentResultListener("confirmClearDeletedHistory", getViewLifecycleOwner(), new MessageDialog.OnPositiveListener() {
            @Override
            public final void onPositive() {
                ImageUploader uploader = fragment.uploadQueue;
                // flag bit 1 marks entries deleted from the server
                for (int size = uploader.history.size() - 1; size >= 0; size--) {
                    if ((uploader.history.get(size).flags & 1) != 0) {
                        uploader.history.remove(size);
                    }
                }
                // The save runs directly on this thread instead of being posted, so the file
                // matches the list before the adapter refreshes.
                uploader.saveRunnable.run();
                fragment.adapter.notifyDataSetChanged();
            }
        });
        getChildFragmentManager().setFragmentResultListener("confirmClearHistory", getViewLifecycleOwner(), new MessageDialog.OnPositiveListener() {
            @Override
            public final void onPositive() {
                ImageUploader uploader = fragment.uploadQueue;
                uploader.history.clear();
                uploader.saveRunnable.run();
                fragment.adapter.notifyDataSetChanged();
            }
        });
        getChildFragmentManager().setFragmentResultListener("confirmDeleteFromServer", getViewLifecycleOwner(), new MessageDialog.OnPositiveListener() {
            @Override
            public final void onPositive() {
                // The confirmation is ignored when a delete is already running, no record is
                // pending, or the fragment is detached.
                if (fragment.deleteTask == null && fragment.confirmItem != null && fragment.getActivity() != null) {
                    LinkRecord linkRecord = fragment.confirmItem;
                    // The task gets the record's key, while the callback gets the record itself so
                    // it can find it in history by link.
                    fragment.deleteTask = new ReflectiveCallTask(fragment.getActivity(), fragment.getString(R.string.processing), linkRecord.key, new DeleteFromServerCallback(fragment, linkRecord));
                    fragment.deleteTask.bindLifecycle(fragment.getViewLifecycleOwner());
                    fragment.deleteTask.executeOnExecutor(BackgroundTask.EXECUTOR, new Object[0]);
                }
            }
        });
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        menuInflater.inflate(R.menu.upload_history, menu);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        setListAdapter(this.adapter);
    }

    @Override
    public final void onListItemClick(ListView listView, View view, int i, long j) {
        Object itemAtPosition;
        super.onListItemClick(listView, view, i, j);
        // A tap hands the link back to the calling activity with result code -1 (RESULT_OK) and
        // closes this screen.
        if (getActivity() != null && (itemAtPosition = listView.getItemAtPosition(i)) != null && (itemAtPosition instanceof LinkRecord)) {
            LinkRecord linkRecord = (LinkRecord) itemAtPosition;
            Intent intent = new Intent();
            intent.putExtra("link", linkRecord.link);
            getActivity().setResult(-1, intent);
            closeOrReturnHome();
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        // Items also arrive from the long-press menu dialog, which builds an
        // AdapterContextMenuInfo for the pressed row.
        if (listView == null) {
            return false;
        }
        AdapterView.AdapterContextMenuInfo adapterContextMenuInfo = (AdapterView.AdapterContextMenuInfo) menuItem.getMenuInfo();
        Object itemAtPosition2 = listView.getItemAtPosition(adapterContextMenuInfo.position);
        if (itemAtPosition2 != null && (itemAtPosition2 instanceof LinkRecord)) {
            LinkRecord linkRecord = (LinkRecord) itemAtPosition2;
            int itemId = menuItem.getItemId();
            // The delete item only evicts the cached image and sets the row binding's switchState;
            // the history record stays.
            if (itemId != R.id.delete) {
                if (itemId == R.id.delete_from_server) {
                    // The record is stored before the dialog opens, because the answer arrives
                    // later through the confirmDeleteFromServer listener.
                    this.confirmItem = linkRecord;
                    if (getActivity() != null) {
                        BaseDialogFragment newMessageWithLayout = MessageDialog.newMessageWithLayout(null, getString(R.string.confirm_delete_from_server), R.layout.dialog_message_confirm);
                        MateApplication.setRequestKey(newMessageWithLayout, "confirmDeleteFromServer");
                        newMessageWithLayout.show(getChildFragmentManager(), "dialog");
                    }
                    return true;
                } else if (itemId == R.id.copy_url) {
                    ClipboardHelper.copyText(getActivity(), linkRecord.link, false);
                    return true;
                }
            } else {
                UploadHistoryItemBinding itemBinding = (UploadHistoryItemBinding) BindingUtils.getBinding(adapterContextMenuInfo.targetView);
                if (itemBinding != null) {
                    ImageCache.getInstance(requireContext()).evict(linkRecord.link);
                    itemBinding.switchState.set(true);
                }
            }
        }
        // The delete item and any unhandled items fall through to the superclass result.
        return super.onContextItemSelected(menuItem);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing cancels a running delete in two ways: it sets the cancel flag and cancels the
        // future with interruption.
        CancellableTask task = this.deleteTask;
        if (task != null) {
            task.cancelled.set(true);
            task.future.cancel(true);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        // Each clear item only opens a confirmation dialog; the work happens in the listeners
        // registered in onViewCreated.
        if (itemId != R.id.clear_cache) {
            if (itemId != R.id.clear_deleted_history) {
                if (itemId != R.id.clear_history) {
                    return super.onOptionsItemSelected(menuItem);
                }
                if (getActivity() != null) {
                    BaseDialogFragment newMessageWithLayout = MessageDialog.newMessageWithLayout(null, getString(R.string.confirm_to_clear_all_history), R.layout.dialog_message_confirm);
                    MateApplication.setRequestKey(newMessageWithLayout, "confirmClearHistory");
                    newMessageWithLayout.show(getChildFragmentManager(), "dialog");
                }
                return true;
            }
            if (getActivity() != null) {
                BaseDialogFragment newMessageWithLayout2 = MessageDialog.newMessageWithLayout(null, getString(R.string.confirm_to_clear_deleted_history), R.layout.dialog_message_confirm);
                MateApplication.setRequestKey(newMessageWithLayout2, "confirmClearDeletedHistory");
                newMessageWithLayout2.show(getChildFragmentManager(), "dialog");
            }
            return true;
        }
        // Clearing the cache evicts the image for every history link but keeps the history itself;
        // the loop runs over a copy of the list.
        ImageCache imageCache = ImageCache.getInstance(requireActivity());
        ImageUploader uploader = this.uploadQueue;
        if (uploader.history == null) {
            uploader.history = ImageUploader.loadHistory();
        }
        Iterator it = new ArrayList<>(uploader.history).iterator();
        while (it.hasNext()) {
            imageCache.evict(((LinkRecord) it.next()).link);
        }
        // Re-attaching the adapter makes every row load its image again now that it has been
        // evicted.
        this.binding.list.setAdapter(null);
        this.binding.list.setAdapter(this.adapter);
        return true;
    }
}
