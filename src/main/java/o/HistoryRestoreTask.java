/*
 * Rebuilds thread history rows from cached .dat files in the data directory. The scan runs in the
 * background while a horizontal progress dialog counts the examined files. showConfirm asks the
 * user first, and its OK button starts this task with a callback wrapping the caller's runnable.
 * Each matching file name is split into board and thread id, and the thread is loaded for its
 * title and post count. A history row is written only when none exists yet for that board and
 * thread. onPostExecute closes the dialog and shows a toast.
 */
package o;

import jp.lorvavan.a2chMate.task.MyAsyncTask;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.client.BBSUrlInfo;

public final class HistoryRestoreTask extends MyAsyncTask<Object, Integer, Object> {
    private final Context context;
    /**
     * Created in onPreExecute, and onProgressUpdate uses it without a null check. Progress must
     * therefore not be published before onPreExecute has run.
     */
    private ProgressDialog progressDialog;

    @Override
    protected final void onProgressUpdate(Integer... objArr) {
        Integer[] numArr = objArr;
        super.onProgressUpdate(numArr);
        // The first value is the current count, and a second value, when present, sets the
        // maximum. restoreFromFiles sends 0 and the file count once, then one value per file, then
        // a final count.
        this.progressDialog.setProgress(numArr[0].intValue());
        if (numArr.length > 1) {
            this.progressDialog.setMax(numArr[1].intValue());
        }
    }

    public HistoryRestoreTask(Context context, MyAsyncTask.TaskCallbacks<Object> resultCallback) {
        super(resultCallback);
        this.context = context;
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
        this.progressDialog = new ProgressDialog(this.context);
        this.progressDialog.setMessage("キャッシュから履歴を復元しています…");
        this.progressDialog.setCancelable(false);
        // Style 1 is ProgressDialog.STYLE_HORIZONTAL, so the bar shows the count against the max.
        // The dialog cannot be cancelled while the restore runs.
        this.progressDialog.setProgressStyle(1);
        this.progressDialog.show();
    }

    @Override
    public final void onPostExecute(Object result) {
        super.onPostExecute(result);
        ProgressDialog dialog = this.progressDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        // This toast appears whether or not the result is an exception.
        ToastHelper.showResToast(this.context, R.string.FavAutoToast, Toast.LENGTH_SHORT);
        if (result instanceof Exception) {
            String message = ((Exception) result).getMessage();
            DialogHelper.LinkMessageDialog messageDialog = new DialogHelper.LinkMessageDialog(this.context, message);
            messageDialog.show();
        }
    }

    @Override
    protected final Object doInBackground(Object... params) {
        try {
            MateApplication.from(this.context);
            restoreFromFiles(MateApplication.getCommonHolder().getDatDir());
        } catch (Exception unused) {
        }
        return null;
    }

    public static void showConfirm(Context context, Runnable runnable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(R.string.HistoryRestoreConfirm);
        builder.setPositiveButton(android.R.string.ok, new ConfirmClickListener(context, runnable));
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.show();
    }

    private int restoreFromFiles(File datDir) {
        // Matches names like "news_1234567890.dat", giving board name "news" and thread id
        // 1234567890. The board part passes through TextUtils2.fromBoardKey.
        Pattern namePattern = Pattern.compile("^([.%0-9a-zA-Z]+)_(\\d+)\\.dat$");
        String[] names = datDir.list();
        // The maximum is the number of all directory entries, including names the pattern rejects,
        // because scanned counts every entry.
        publishProgress(new Integer[]{Integer.valueOf(0), Integer.valueOf(names.length)});
        // Board records are keyed by the board id string and supply the server part of each
        // thread's URL.
        RemoteSource scales = DatabaseProvider.getStore().getRemoteSource();
        int scanned = 0;
        int added = 0;
        for (String name : names) {
            publishProgress(new Integer[]{Integer.valueOf(scanned)});
            Matcher matcher = namePattern.matcher(name);
            if (matcher.find()) {
                BBSUrlInfo.BoardID boardID = new BBSUrlInfo.BoardID(TextUtils2.fromBoardKey(matcher.group(1)));
                String threadIdText = matcher.group(2);
                // A failure for one file, such as a thread id too long for a long, skips only that
                // file, and the scan moves on.
                try {
                    BoardRecord scaleEntry = scales.scales.get(boardID.toString());
                    Long threadId = Long.valueOf(Long.parseLong(threadIdText, 10));
                    // Without a board record the server is null, and the file is still processed.
                    String server = scaleEntry != null ? scaleEntry.server : null;
                    BBSUrlInfo urlInfo = new BBSUrlInfo(server, boardID, threadId);
                    File datFile = new File(datDir, name);
                    ResList resList = ResList.load(datFile, true, urlInfo.type);
                    String title = resList.title;
                    Integer size = Integer.valueOf(resList.size());
                    // Only threads not yet in the history are added
                    if (DatabaseProvider.getRemoteSource().queryFirst(ThreadRecord.MAPPER, new BookmarkStore.WhereClause().whereNameAndCreated(boardID, urlInfo.threadId.longValue())) == null) {
                        // The loaded post count fills three count arguments, and the file's
                        // modification time fills the last argument.
                        DatabaseProvider.getRemoteSource().upsert(boardID, urlInfo.threadId.longValue(), title, size, size, null, size, null, null, Long.valueOf(datFile.lastModified()));
                        added++;
                    }
                } catch (Exception unused) {
                }
            }
            scanned++;
        }
        publishProgress(new Integer[]{Integer.valueOf(scanned)});
        return added;
    }
}
