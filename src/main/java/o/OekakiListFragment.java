/*
 * Lists the saved drawings, deletes one or all of them after confirmation, and returns a tapped
 * drawing's file URI to the calling activity. Loading runs in GetOekakiListTask, which
 * applyToolbarGravity restarts on resume and after deletions, keeping only one load alive. A row's
 * delete action stores the item in deletingItem before the confirm dialog opens. The dialog
 * result, keyed "confirmDelete" or "confirmDeleteAll", comes back through child fragment result
 * listeners registered in onViewCreated.
 */
package o;

import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.oekaki.OekakiListRow;
import jp.lorvavan.a2chMate.oekaki.task.GetOekakiListTask;
import jp.lorvavan.a2chMate.task.MyAsyncTask;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.io.File;
import java.util.List;
import androidx.databinding.DataBindingUtil;
import app.MediaScanHelper;

public class OekakiListFragment extends ListFragmentBase
{
    private OekakiListRow.DeleteListener deleteListener;
    /**
     * Item awaiting delete confirmation. It is kept in the saved state, so a confirmation arriving
     * after recreation still knows which file to remove.
     */
    NamedTimestamp deletingItem;
    ItemAdapter adapter;
    private OekakiListBinding binding;
    /**
     * The in-flight list load, or null once a result has been applied.
     */
    GetOekakiListTask loadTask;
    
    public OekakiListFragment() {
        this.deleteListener = new OekakiListRow.DeleteListener() {
            public void onDelete(final View v, final NamedTimestamp namedTimestamp) {
                // Stored before the dialog shows because the positive callback receives no item,
                // only the request key.
                OekakiListFragment.this.deletingItem = namedTimestamp;
                if (OekakiListFragment.this.getActivity() != null) {
                    final BaseDialogFragment messageWithLayout = MessageDialog.newMessageWithLayout(null, OekakiListFragment.this.getString(R.string.confirm_delete_drawing), R.layout.simple_dialog_confirm);
                    // The request key routes the dialog's result to the "confirmDelete" listener
                    // registered in onViewCreated.
                    MateApplication.setRequestKey(messageWithLayout, "confirmDelete");
                    messageWithLayout.show(OekakiListFragment.this.getChildFragmentManager(), "dialog");
                }
            }
        };
    }
    
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        if (bundle != null) {
            this.deletingItem = (NamedTimestamp)bundle.getSerializable("deletingItem");
        }
    }
    
    public void onSaveInstanceState(final Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putSerializable("deletingItem", this.deletingItem);
    }
    
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        return (this.binding = (OekakiListBinding)DataBindingUtil.inflate(layoutInflater, R.layout.oekaki_list_fragment, viewGroup, false)).rootView;
    }
    
    public void onViewCreated(final View view, final Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.binding.setLifecycleOwner(this.getViewLifecycleOwner());
        this.binding.setToolbarViewModel(this.getViewModel());
        this.binding.executePendingBindings();
        this.getViewModel().setTitleRes(R.string.oekaki_list_title);
        if (this.views != null && this.views.searchBar != null) {
            // Searching is switched off for this list.
            this.views.searchBar.setSearchEnable(false);
        }
        if (this.listView != null) {
            this.listView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
                public void onCreateContextMenu(final ContextMenu contextMenu, final View view, final ContextMenu.ContextMenuInfo contextMenuInfo) {
                    if (OekakiListFragment.this.getActivity() != null) {
                        OekakiListFragment.this.getActivity().getMenuInflater().inflate(R.menu.oekaki_list_context, contextMenu);
                    }
                }
            });
        }
        this.getChildFragmentManager().setFragmentResultListener("confirmDelete", this.getViewLifecycleOwner(), new MessageDialog.ConfirmCallback() {
            public void onPositive() {
                if (OekakiListFragment.this.deletingItem != null) {
                    final MateApplication app = OekakiListFragment.this.appContainer;
                    // The file is resolved from the stored name inside the oekaki directory, and
                    // the list reloads only if the delete succeeds.
                    final File file = new File(MateApplication.getCommonHolder().getOekakiDir(), OekakiListFragment.this.deletingItem.name);
                    if (file.delete()) {
                        OekakiListFragment.this.applyToolbarGravity();
                    }
                }
            }
        });
        this.getChildFragmentManager().setFragmentResultListener("confirmDeleteAll", this.getViewLifecycleOwner(), new MessageDialog.ConfirmCallback() {
            public void onPositive() {
                final Context context = OekakiListFragment.this.getContext();
                final String[] list = MateApplication.getCommonHolder().getOekakiDir().list();
                if (list != null) {
                    // Each entry is deleted if it still exists and then media-scanned, so the
                    // media index drops it too. A null listing skips straight to the reload.
                    for (int length = list.length, i = 0; i < length; ++i) {
                        final String s = list[i];
                        if (s != null) {
                            final File file = new File(MateApplication.getCommonHolder().getOekakiDir(), s);
                            if (file.exists()) {
                                file.delete();
                            }
                            MediaScanHelper.scanFile(context, file);
                        }
                    }
                }
                OekakiListFragment.this.applyToolbarGravity();
            }
        });
    }
    
    @Override
    public final void onCreateOptionsMenu(final Menu menu, final MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        menuInflater.inflate(R.menu.oekaki_list, menu);
    }
    
    public void onActivityCreated(final Bundle bundle) {
        super.onActivityCreated(bundle);
        (this.adapter = new ItemAdapter()).listener = this.deleteListener;
        this.setAdapter2(this.adapter);
    }
    
    public void onResume() {
        super.onResume();
        // Reloads on each resume, so files added or removed while away show up.
        this.applyToolbarGravity();
    }
    
    @Override
    public final boolean onOptionsItemSelected(final MenuItem menuItem) {
        // Delete-all only opens a confirmation; the files are removed in the "confirmDeleteAll"
        // callback.
        if (menuItem.getItemId() == R.id.oekaki_delete) {
            if (this.getActivity() != null) {
                final BaseDialogFragment messageWithLayout = MessageDialog.newMessageWithLayout(null, this.getString(R.string.confirm_delete_all_drawings), R.layout.simple_dialog_confirm);
                MateApplication.setRequestKey(messageWithLayout, "confirmDeleteAll");
                messageWithLayout.show(this.getChildFragmentManager(), "dialog");
            }
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
    
    final void applyToolbarGravity() {
        // Any running load is marked cancelled and its future cancelled with interruption before a
        // new one starts.
        if (this.loadTask != null) {
            this.loadTask.cancelled.set(true);
            this.loadTask.future.cancel(true);
        }
        (this.loadTask = new GetOekakiListTask(new MyAsyncTask.TaskCallbacks() {
            public void onResult(final Object o) {
                final List list = (List)o;
                super.onResult(list);
                if (OekakiListFragment.this.getActivity() != null) {
                    final ItemAdapter adapter = OekakiListFragment.this.adapter;
                    // The loaded list replaces the adapter's items wholesale, and loadTask is
                    // cleared only while the fragment is attached to an activity.
                    adapter.items = list;
                    adapter.notifyDataSetChanged();
                    OekakiListFragment.this.loadTask = null;
                }
            }
        })).bindLifecycle(this.getViewLifecycleOwner());
        this.loadTask.executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR, new Object[0]);
    }
    
    @Override
    public final void onListItemClick(final ListView listView, final View view, final int position, final long id) {
        if (this.getActivity() == null) {
            return;
        }
        super.onListItemClick(listView, view, position, id);
        final Object itemAtPosition = listView.getItemAtPosition(position);
        // Only NamedTimestamp rows return a result: the file's URI becomes the intent data with
        // result code -1 (RESULT_OK), then the screen closes.
        if (itemAtPosition instanceof NamedTimestamp) {
            final Intent intent = new Intent();
            intent.setData(Uri.fromFile(new File(MateApplication.getCommonHolder().getOekakiDir(), ((NamedTimestamp)itemAtPosition).name)));
            this.getActivity().setResult(-1, intent);
            this.closeOrReturnHome();
        }
    }
}
