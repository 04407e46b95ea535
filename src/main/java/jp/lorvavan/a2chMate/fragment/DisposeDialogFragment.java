/*
 * Shows a dialog with two cleanup options, saves the choices to a private preferences file, and
 * runs a background ProgressTask that removes thread entries from the store. One pass deletes each
 * entry returned by the query "flag=0". The other walks ThreadStore.queryDropped() and, depending
 * on the chosen radio mode, deletes entries, archives read entries with ArchiveWriter before
 * deleting them, or keeps read entries. The task counts deleted, moved and failed entries; when it
 * finishes, a toast shows the counts and the dialog dismisses itself. Dismissing the dialog
 * earlier cancels the running task.
 */
package jp.lorvavan.a2chMate.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import o.BaseDialogFragment;
import o.ArchiveWriter;
import o.BookmarkStore;
import o.DatabaseProvider;
import o.ToastHelper;
import common.ProgressTask;
import jp.lorvavan.a2chMate.client.BBSUrlInfo;
import common.ThreadStore;
import common.ThreadCursor;
import o.IoUtils;
import jp.lorvavan.a2chMate.R;

public class DisposeDialogFragment extends BaseDialogFragment {
    // Stored delete mode -> radio button id
    static SparseIntArray radioIdMap = new SparseIntArray();
    /**
     * Set only while a dispose run is pending: onDismiss cancels it, and the post-execute callback
     * sets it back to null.
     */
    ProgressTask disposeTask;

    @BindView(R.id.dispose_rate0)
    CheckBox mDeleteRate0;
    @BindView(R.id.dispose_dropped)
    CheckBox mDeleteDropped;
    @BindView(R.id.dispose_dropped_group)
    RadioGroup mDeleteDroppedGroup;

    static {
        // Keys 0, 1 and 2 are the values saved under "deleteDroppedGroup" and passed as deleteMode
        // to DisposeTask. deleteDroppedEntries handles 1 and 2 explicitly and sends 0, like any
        // other key, to its default branch.
        radioIdMap.put(0, R.id.dispose_if_chaseless);
        radioIdMap.put(1, R.id.dispose_discard);
        radioIdMap.put(2, R.id.dispose_move_to_dat);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_dispose, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        SharedPreferences sp = getPreferences();
        // Defaults when nothing is stored yet: the flag=0 option is on, the dropped option is off,
        // and mode 0 is selected.
        mDeleteRate0.setChecked(sp.getBoolean("deleteRate0", true));
        mDeleteDropped.setChecked(sp.getBoolean("deleteDropped", false));
        int key = sp.getInt("deleteDroppedGroup", 0);
        // A saved key that is not in the map yields id 0 instead of a radio button id.
        int id = radioIdMap.get(key, 0);
        mDeleteDroppedGroup.check(id);
        // This must run after the checkbox state is restored, so the radio group's enabled state
        // matches the restored checkbox.
        updateGroupEnabled();
    }

    /**
     * Enables or disables the RadioGroup and each of its children to follow the dropped checkbox,
     * because disabling a ViewGroup does not disable its child views.
     */
    void updateGroupEnabled() {
        boolean enable = mDeleteDropped.isChecked();
        mDeleteDroppedGroup.setEnabled(enable);
        for (int i = 0; i < mDeleteDroppedGroup.getChildCount(); i++) {
            mDeleteDroppedGroup.getChildAt(i).setEnabled(enable);
        }
    }

    @OnCheckedChanged(R.id.dispose_dropped)
    void onCheckedChange() {
        updateGroupEnabled();
    }

    @OnClick(R.id.btn_ok)
    void onClickOk() {
        // Settings are written before the task starts, so the choices are kept even if the run is
        // cancelled later.
        saveSettings();
        startDispose();
    }

    @OnClick(R.id.btn_cancel)
    void onClickCancel() {
        dismiss();
    }

    void saveSettings() {
        SharedPreferences sp = getPreferences();
        sp.edit()
            .putBoolean("deleteRate0", mDeleteRate0.isChecked())
            .putBoolean("deleteDropped", mDeleteDropped.isChecked())
            .putInt("deleteDroppedGroup", getSelectedDeleteMode())
            .apply();
    }

    /**
     * Reverse lookup in radioIdMap: finds the index whose value is the checked button id and
     * returns the key at that index. For example, the dispose_move_to_dat button gives 2.
     */
    int getSelectedDeleteMode() {
        int id = mDeleteDroppedGroup.getCheckedRadioButtonId();
        int key = radioIdMap.keyAt(radioIdMap.indexOfValue(id));
        return key;
    }

    SharedPreferences getPreferences() {
        // All three settings live in a private preferences file named "dispose_dialog".
        return getActivity().getSharedPreferences("dispose_dialog", Context.MODE_PRIVATE);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // cancel(true) also allows the worker thread to be interrupted. A run that has already
        // finished has set disposeTask to null, so nothing is cancelled then.
        if (disposeTask != null) {
            disposeTask.cancel(true);
        }
        super.onDismiss(dialog);
    }


    void startDispose() {
        // The anonymous subclass reads the counters that the background pass filled in and formats
        // them into the result toast.
        disposeTask = new DisposeTask(getActivity(), getActivity().getString(R.string.disposing)) {
            @Override
            public void onPostExecute(Object error) {
                super.onPostExecute(error);
                String s = getContext().getString(
                        R.string.dispose_results_fmt,
                        deletedCount,
                        movedCount,
                        errorCount);
                ToastHelper.show(getContext(), s, Toast.LENGTH_SHORT);
                // This is cleared before dismiss() below, so onDismiss finds no finished task to cancel.
                disposeTask = null;
                // The fragment may have been removed while the task ran, so dismiss() is called
                // only while it is still added.
                if (DisposeDialogFragment.this.isAdded()) {
                    DisposeDialogFragment.this.dismiss();
                }
            }
        };

        // Parameters are positional, and doInBackground casts them in this same order: context,
        // flag=0 option, dropped option, delete mode.
        disposeTask.execute(getActivity(),
                mDeleteRate0.isChecked(),
                mDeleteDropped.isChecked(),
                getSelectedDeleteMode());
    }

    /**
     * The counters are written on the worker thread in doInBackground and read in onPostExecute
     * after it returns.
     */
    static class DisposeTask extends ProgressTask {
        int deletedCount;
        int movedCount;
        int errorCount;

        public DisposeTask(Context context, String progressMessage) {
            super(context, progressMessage);
        }

        @Override
        public Object doInBackground(Object... params) {
            Context context = ((Context) params[0]);
            boolean deleteRate0 = (boolean) params[1];
            boolean deleteDropped = (boolean) params[2];
            int deleteMode = (int) params[3];

            // Each pass runs only when its checkbox was on. With both off, the task reports zero
            // for every count.
            if (deleteRate0) {
                deleteRate0Entries(context);
            }
            if (deleteDropped) {
                deleteDroppedEntries(context, deleteMode);
            }
            return null;
        }

        void deleteRate0Entries(Context context) {
            BookmarkStore db = DatabaseProvider.getRemoteSource();
            SQLiteDatabase sdb = DatabaseProvider.getDatabase();
            // Selects the entries whose flag column is 0. All their deletes share one SQLite
            // transaction on the shared database.
            ThreadCursor c = ThreadStore.query(null, "flag=0", null, null);
            if (c != null) {
                try {
                    sdb.beginTransaction();
                    while (c.moveToNext()) {
                        // A failing delete is logged and skipped without changing errorCount, and
                        // the transaction is still marked successful after the loop.
                        try {
                            BBSUrlInfo.BoardID urlInfo = new BBSUrlInfo.BoardID(c.getBoardKey());
                            ThreadStore.delete(db, urlInfo, c.getThreadId());
                            deletedCount++;
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    sdb.setTransactionSuccessful();
                } finally {
                    // The transaction is ended and the cursor closed even if the loop throws.
                    sdb.endTransaction();
                    IoUtils.closeQuietly(c);
                }
            }
        }

        /**
         * Walks the dropped entries first and collects thread ids per board key, then deletes them
         * all in one transaction. Mode 1 deletes every entry. Mode 2 archives and deletes entries
         * whose read count is above 0, and deletes the rest. Mode 0 deletes only unread entries.
         */
        void deleteDroppedEntries(Context context, int deleteMode) {
            BookmarkStore db = DatabaseProvider.getRemoteSource();
            ThreadCursor c = ThreadStore.queryDropped();
            if (c != null) {
                try {
                    HashMap<String, ArrayList<Long>> arraysToDelete = new HashMap<>();
                    StringBuilder errors = new StringBuilder();
                    while (c.moveToNext()) {
                        try {
                            String host = c.getBoardKey();
                            // Example for mode 2: an entry with read count 3, res count 120 and
                            // read position 50 is archived up to min(120, 50) = 50 and then queued
                            // for deletion. An entry with read count 0 is queued without being
                            // archived.
                            switch (deleteMode) {
                                case 1:
                                    deletedCount++;
                                    break;

                                case 2: {
                                    if ((c.getReadCount() > 0)) {
                                        movedCount++;
                                        ArchiveWriter.archiveDat(
                                                host,
                                                c.getThreadId(),
                                                c.getTitle(),
                                                Math.min(c.getResCount(), c.getReadPosition()));
                                    } else {
                                        deletedCount++;
                                    }
                                    break;
                                }
                                default: {
                                    if (c.getReadCount() <= 0) {
                                        deletedCount++;
                                    } else {
                                        // continue skips the grouping below, so read entries stay
                                        // in the store in mode 0.
                                        continue;
                                    }
                                }
                            }

                            // IDs are grouped by board key, so each board's BBSUrlInfo.BoardID is built
                            // once. The deletes run only after the cursor walk ends.
                            ArrayList<Long> arrayToDelete = arraysToDelete.get(host);
                            if (arrayToDelete == null) {
                                arrayToDelete = new ArrayList<>();
                                arraysToDelete.put(host, arrayToDelete);
                            }
                            arrayToDelete.add(c.getThreadId());

                        } catch (IOException e) {
                            e.printStackTrace();
                            // movedCount is raised before archiveDat is called. An IOException
                            // from archiveDat therefore counts the entry in both movedCount and
                            // errorCount, and the entry is not queued for deletion.
                            errorCount++;
                            errors.append("ERROR:" + e.getMessage()).append("\n");
                        }
                    }

                    // No transaction is opened when nothing was queued.
                    if (arraysToDelete.size() > 0) {
                        SQLiteDatabase sdb = DatabaseProvider.getDatabase();
                        sdb.beginTransaction();
                        try {
                            sdb.setTransactionSuccessful();
                            for (Map.Entry<String, ArrayList<Long>> kv : arraysToDelete.entrySet()) {
                                BBSUrlInfo.BoardID urlInfo = new BBSUrlInfo.BoardID(kv.getKey());
                                ArrayList<Long> threadsToDelete = kv.getValue();
                                for (Long datNumber : threadsToDelete) {
                                    // A failed delete here adds to the errors text but not to
                                    // errorCount, and the loop goes on with the next id.
                                    try {
                                        ThreadStore.delete(db, urlInfo, datNumber);
                                    } catch (IOException e) {
                                        errors.append("ERROR:" + e.getMessage()).append("\n");
                                        e.printStackTrace();
                                    }
                                }
                            }
                        } finally {
                            sdb.endTransaction();
                        }
                    }
                } finally {
                    // The cursor is closed even if grouping or deleting throws.
                    IoUtils.closeQuietly(c);
                }
            }
        }
    }
}
