/*
 * Reads a menu id from the work input, looks up that board menu, and loads the thread records
 * listed for it. Records with a positive rating are dropped, and each remaining one is checked
 * inside a database transaction, counting those whose board id still has entries in the store. The
 * count goes into a string resource returned as the "message" output, and an unknown menu id makes
 * the worker ask WorkManager to retry.
 */
package jp.lorvavan.a2chMate.bbs;

import android.content.Context;

import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.List;

import jp.lorvavan.a2chMate.R;
import o.BoardSite;
import o.BoardRecord;
import o.DatabaseProvider;
import o.MateApplication;
import o.TransactionGuard;

public class BBSMenuDeleteWork extends Worker {

    private String menuId;

    public BBSMenuDeleteWork(Context context, WorkerParameters params) {
        super(context, params);

        Object o = params.getInputData().getKeyValueMap().get("menuId");
        // Any value under "menuId" that is not a String is treated as absent and stored as null.
        this.menuId = (o instanceof String) ? (String) o : null;
    }

    @Override
    public Result doWork() {
        // 削除
        BoardSite spec = MateApplication.getBoardMenuRegistry().findById(menuId);
        if (spec == null) {
            return Result.retry();
        }

        var dao = DatabaseProvider.getStore().getThreadDao();
        List<BoardRecord> boards = dao.listByBoard(spec);
        // Walks backwards so that removing index i does not shift the entries still to be visited.
        for (int i = boards.size() - 1; i >= 0; i--) {
            if (boards.get(i).rating > 0) {
                boards.remove(i);
            }
        }
        int n = 0;
        TransactionGuard transaction = DatabaseProvider.createTransaction();
        try {
            for (BoardRecord board : boards) {
                if (DatabaseProvider.getStore().countByBoard(board.bid) > 0) {
                    n++;
                }
            }
            transaction.repository.database.setTransactionSuccessful();
        } finally {
            // The finished flag makes the transaction end exactly once, whether or not the
            // counting loop threw.
            if (!transaction.finished) {
                transaction.finished = true;
                transaction.repository.database.endTransaction();
            }
        }

        String message = getApplicationContext().getString(R.string.board_menu_delete_done, n);

        var data = new Data.Builder().putString("message", message).build();
        return Result.success(data);
    }
}
