/*
 * Deletes, on a background thread, the stored entries for the view model's board whose flag is 0.
 * It then clears the deleting flag and starts a fresh unread count. Entries are removed one at a
 * time inside one database transaction.
 */
package o;

import java.io.IOException;
import java.util.List;

import jp.lorvavan.a2chMate.client.BBSUrlInfo;

final class DeleteBoardsThread extends Thread {
    private BoardViewModel viewModel;

    DeleteBoardsThread(BoardViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void run() {
        super.run();

        BoardViewModel vm = this.viewModel;
        BookmarkStore store = DatabaseProvider.getRemoteSource();
        CursorMapper<ThreadRecord> mapper = ThreadRecord.MAPPER;
        BookmarkStore.WhereClause query = new BookmarkStore.WhereClause();
        query.selection.append("flag=?");
        query.args.add("0");
        // Here the flag test is written first, so this check always adds AND before whereName
        // appends the board condition.
        if (query.selection.length() > 0) {
            query.selection.append(" AND ");
        }
        List<ThreadRecord> list = store.queryListOrdered(mapper, query.whereName(vm.boardId), null);
        // When nothing matches, no transaction is opened; deleting is cleared and the count refreshed.
        if (list.size() <= 0) {
            vm.deleting.postValue(Boolean.FALSE);
            new CountUnreadThread(vm).start();
            return;
        }
        // All removals share one transaction, so they are committed together.
        TransactionGuard transaction = DatabaseProvider.createTransaction();
        try {
            for (ThreadRecord record : list) {
                try {
                    store.remove(new BBSUrlInfo.BoardID(record.name), record.created);
                } catch (IOException ex) {
                    // an entry that cannot be removed is skipped
                }
            }
            // Success is marked before the finally block so endTransaction commits. If an
            // unchecked exception escapes the loop, success is never marked and endTransaction
            // rolls the removals back.
            transaction.repository.database.setTransactionSuccessful();

            vm.deleting.postValue(Boolean.FALSE);
            new CountUnreadThread(vm).start();
            return;

        } finally {
            // The finished flag stops endTransaction from running twice on the same guard.
            if (!transaction.finished) {
                transaction.finished = true;
                transaction.repository.database.endTransaction();
            }
        }
    }
}
