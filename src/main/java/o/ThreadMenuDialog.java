/*
 * A dialog fragment offering actions for one thread. The static entry points put the thread URL,
 * title and bookmark id into the arguments, and a ThreadCacheViewModel backs the data-bound
 * layout. The view model exposes one click event per action, and onViewCreated attaches an
 * observer to each one; the observer opens a confirmation, a menu or another screen. Confirmations
 * come back here as fragment results under fixed request keys. Copy and favorite actions go
 * through handleMenuAction, and a new title goes through renameBookmark.
 */
package o;

import jp.lorvavan.a2chMate.R;

import android.content.ContentValues;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

import java.io.File;
import java.io.IOException;

import jp.lorvavan.a2chMate.client.BBSUrlInfo;

public class ThreadMenuDialog extends ConstrainedDialogFragment {
    private ThreadMenuBinding binding;
    ThreadCacheViewModel viewModel;

    public static void showThread(FragmentManager fragmentManager, BBSUrlInfo threadUrl, String threadTitle) {
        // A bookmark id of 0 stands for a thread without a bookmark. The listeners treat only
        // positive ids as bookmarks.
        showBookmark(fragmentManager, threadUrl, threadTitle, 0L);
    }

    public static void showBookmark(FragmentManager fragmentManager, BBSUrlInfo threadUrl, String threadTitle, long bookmarkId) {
        Bundle bundle = new Bundle();
        bundle.putLong("bookmarkId", bookmarkId);
        bundle.putParcelable("threadUrl", threadUrl);
        bundle.putString("threadTitle", threadTitle);
        // show throws IllegalStateException once the manager's state is saved; the menu is then
        // simply not shown.
        try {
            ThreadMenuDialog threadMenuDialog = new ThreadMenuDialog();
            threadMenuDialog.setArguments(bundle);
            threadMenuDialog.show(fragmentManager, "dialog");
        } catch (IllegalStateException ignored) {
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Scoping the provider to this fragment keeps the same view model when the dialog is
        // recreated.
        this.viewModel = new ViewModelProvider(this).get(ThreadCacheViewModel.class);
        // Registered with this fragment as owner, these listeners close the menu when its bookmark
        // or its cached thread is deleted elsewhere.
        AppEvents.THREAD_DELETED.register(this, new BookmarkIdListener(this));
        AppEvents.THREAD_CACHE_DELETED.register(this, new CloseIfMatchListener(this));
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.binding = (ThreadMenuBinding) androidx.databinding.DataBindingUtil.inflate(layoutInflater, R.layout.thread_menu, viewGroup, false);
        return this.binding.root;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // The menu needs a dialog and fails at once when the fragment runs without one.
        if (getDialog() == null) {
            throw new IllegalStateException("getDialog() == null");
        }
        // Observers use the view lifecycle owner, so they are dropped with the view and attached
        // afresh for a new one, without piling up duplicates.
        this.binding.setLifecycleOwner(getViewLifecycleOwner());
        this.binding.setViewModel(this.viewModel);
        this.binding.executePendingBindings();
        ThreadMenuDialog thread = this;
        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
        this.viewModel.loading.ratings.observe(viewLifecycleOwner, new SliderValueCallback(thread));
        this.viewModel.dismissEvent.clicks.observe(viewLifecycleOwner, new ThreadBoardListener(thread));
        this.viewModel.reloadEvent.clicks.observe(viewLifecycleOwner, new ContextMenuListener(thread));
        this.viewModel.copyEvent.clicks.observe(viewLifecycleOwner, new DialogOpener(thread));
        this.viewModel.deleteEvent.clicks.observe(viewLifecycleOwner, new ArchiveConfirmListener(thread));
        this.viewModel.scrollEvent.clicks.observe(viewLifecycleOwner, new ReadCountUpdater(thread));
        this.viewModel.cropEvent.clicks.observe(viewLifecycleOwner, new TabletOpenListener(thread));
        this.viewModel.shareEvent.clicks.observe(viewLifecycleOwner, new ShareListener(thread));
        this.viewModel.openEvent.clicks.observe(viewLifecycleOwner, new ThreadOpenListener(thread));
        this.viewModel.errorEvent.clicks.observe(viewLifecycleOwner, new ThreadSearchListener(thread));
        this.viewModel.saveEvent.clicks.observe(viewLifecycleOwner, new DeleteThreadListener(thread));
        this.viewModel.toastEvent.clicks.observe(viewLifecycleOwner, new ReadStateListener(thread));
        this.viewModel.finishEvent.clicks.observe(viewLifecycleOwner, new DeletePastThreadsListener(thread));
        ThreadMenuDialog dialog = this;
        // Each key here must equal the request key that the matching listener set on its
        // confirmation dialog.
        getChildFragmentManager().setFragmentResultListener("confirmDeletePastThreadsResult", getViewLifecycleOwner(), new MessageDialog.ConfirmCallback() {
            @Override
            public final void onPositive() {
                int count = dialog.viewModel.deletePastThreads();
                ToastHelper.showToast(dialog.requireContext(), dialog.getString(R.string.past_threads_deleted_fmt, Integer.valueOf(count)), Toast.LENGTH_SHORT);
                dialog.dismiss();
            }
        });
        getChildFragmentManager().setFragmentResultListener("confirmArchive", getViewLifecycleOwner(), new MessageDialog.ConfirmCallback() {
            @Override
            public final void onPositive() {
                try {
                    // The dat archive is written first, and the thread record is removed only if
                    // that succeeds. An IOException shows the error, reports it and leaves the
                    // menu open.
                    ArchiveWriter.archiveDat(dialog.viewModel.threadUrl.getBoardId().toString(), dialog.viewModel.threadUrl.threadId.longValue(), dialog.viewModel.threadTitle, 0);
                    DatabaseProvider.getRemoteSource().remove(dialog.viewModel.threadUrl.getBoardId(), dialog.viewModel.threadUrl.threadId.longValue());
                    dialog.dismiss();
                    ToastHelper.showResToast(dialog.getAppContainer(), R.string.past_threads_archived, Toast.LENGTH_SHORT);
                } catch (IOException e) {
                    ToastHelper.showError(dialog.getAppContainer(), e, Toast.LENGTH_LONG);
                    CrashReporter.report(e);
                }
            }
        });
        getChildFragmentManager().setFragmentResultListener("editTitle", getViewLifecycleOwner(), new TextInputDialog.ValueResultListener() {
            @Override
            public final void onValueEntered(String value) {
                // An empty title restores the one stored in the dat file
                String title = TextUtils.isEmpty(value) ? dialog.loadTitle() : value;
                renameBookmark(dialog, title);
            }
        });
    }

    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        // Items picked from a context menu registered by this fragment take the non-alternative
        // copy path.
        return handleMenuAction(menuItem.getItemId(), false);
    }

    final boolean handleMenuAction(int itemId, boolean alternative) {
        String title;
        // Three items produce text to copy: the title, the URL, or the title and the URL, each
        // ending in a newline. Without a URL, copyTitleAndUrl copies just the title.
        if (itemId == R.id.threadSearch) {
            title = this.viewModel.threadTitle;
        } else if (itemId == R.id.copyUrl) {
            title = this.viewModel.threadUrl != null ? this.viewModel.threadUrl.getUrl() : null;
        } else if (itemId == R.id.copyTitleAndUrl) {
            title = this.viewModel.threadTitle;
            if (this.viewModel.threadUrl != null) {
                StringBuilder sb2 = new StringBuilder();
                sb2.append(title);
                sb2.append("\n");
                sb2.append(this.viewModel.threadUrl.getUrl());
                sb2.append("\n");
                title = sb2.toString();
            }
        } else {
            // The favorite items update the list and copy nothing, so the menu stays open.
            if (itemId == R.id.addFavoriteTitle) {
                ExcludeListStore.create(getActivity());
                ExcludeListStore.addFavorite(this.viewModel.threadTitle);
            } else if (itemId == R.id.excludeFavoriteTitle) {
                ExcludeListStore.create(getActivity());
                ExcludeListStore.removeFavorite(this.viewModel.threadTitle);
            }
            title = null;
        }
        // The menu closes only after a copy and only while attached to an activity. Every id is
        // reported as handled.
        if (title != null) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                ClipboardHelper.copyText(activity, title, alternative);
                dismiss();
            }
        }
        return true;
    }

    /**
     * Reads the title back from the thread's dat file, found by board id and thread time. The dat
     * type comes from the URL, or is 1 without one. Any failure while loading yields null.
     */
    final String loadTitle() {
        File datFile = MateApplication.getCommonHolder().getThreadDatFile(this.viewModel.boardId.toString(), this.viewModel.threadTime);
        try {
            return ResList.load(datFile, true, this.viewModel.threadUrl != null ? this.viewModel.threadUrl.type : 1).title;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Writes the new title to the bookmarks row whose _id is the view model's bookmarkId. It then
     * posts a ThreadChange carrying only that id and title on THREAD_CHANGED, and closes the menu.
     */
    static void renameBookmark(ThreadMenuDialog dialog, String title) {
        BookmarkStore store = DatabaseProvider.getRemoteSource();
        String[] args = new String[1];
        long bookmarkId = dialog.viewModel.bookmarkId;
        ContentValues values = new ContentValues();
        values.put("title", title);
        DatabaseHandle helper = store.table;
        args[0] = String.valueOf(bookmarkId);
        helper.database.update("bookmarks", values, "_id=?", args);
        ThreadChange event = new ThreadChange(bookmarkId);
        event.title = title;
        AppEvents.THREAD_CHANGED.post(event);
        dialog.dismiss();
    }
}
