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

/**
 * Scans the sync directory for cached thread files. It adds a history record for each thread not
 * yet present, and shows progress while it runs.
 */
public final class HistoryRestoreTask extends MyAsyncTask<Object, Integer, Object> {
    private final Context context;
    private ProgressDialog progressDialog;

    @Override
    protected final void onProgressUpdate(Integer... objArr) {
        // The first value is the progress; an optional second value sets the maximum.
        Integer[] numArr = (Integer[]) objArr;
        super.onProgressUpdate(numArr);
        this.progressDialog.setProgress(numArr[0].intValue());
        if (numArr.length > 1) {
            this.progressDialog.setMax(numArr[1].intValue());
        }
    }

    public HistoryRestoreTask(Context context2, MyAsyncTask.TaskCallbacks<Object> resultCallback) {
        super(resultCallback);
        this.context = context2;
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
        this.progressDialog = new ProgressDialog(this.context);
        this.progressDialog.setMessage("キャッシュから履歴を復元しています…");
        this.progressDialog.setCancelable(false);
        this.progressDialog.setProgressStyle(1);
        this.progressDialog.show();
    }

    @Override
    public final void onPostExecute(Object obj) {
        super.onPostExecute(obj);
        ProgressDialog progressDialog2 = this.progressDialog;
        if (progressDialog2 != null) {
            progressDialog2.dismiss();
        }
        ToastHelper.showResToast(this.context, R.string.FavAutoToast, Toast.LENGTH_SHORT);
        if (obj instanceof Exception) {
            Context context2 = this.context;
            String message = ((Exception) obj).getMessage();
            DialogHelper.LinkMessageDialog messageDialog = new DialogHelper.LinkMessageDialog(context2, message);
            messageDialog.show();
        }
    }

    @Override
    protected final Object doInBackground(Object... objArr) {
        // Every failure is swallowed, and the result is always null.
        try {
            MateApplication.from(this.context);
            restoreFromFiles(MateApplication.getCommonHolder().getDatDir());
        } catch (Exception unused) {
        }
        return null;
    }

    public static void showConfirm(Context context2, Runnable runnable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context2);
        builder.setMessage(R.string.HistoryRestoreConfirm);
        builder.setPositiveButton(android.R.string.ok, new ConfirmClickListener(context2, runnable));
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.show();
    }

    private int restoreFromFiles(File file) {
        // Matches names like "news_1234567890.dat", giving board name "news" and thread id
        // 1234567890. The board part passes through TextUtils2.fromBoardKey.
        Pattern compile = Pattern.compile("^([.%0-9a-zA-Z]+)_(\\d+)\\.dat$");
        // list() returns null for a missing directory. The resulting exception ends the restore
        // silently.
        String[] list = file.list();
        int length = list.length;
        // The maximum counts every entry, including names the pattern rejects.
        publishProgress(new Integer[]{Integer.valueOf(0), Integer.valueOf(length)});
        RemoteSource scales = DatabaseProvider.getStore().getRemoteSource();
        int i = 0;
        int i2 = 0;
        for (String str : list) {
            publishProgress(new Integer[]{Integer.valueOf(i)});
            Matcher matcher = compile.matcher(str);
            if (matcher.find()) {
                BBSUrlInfo.BoardID boardID = new BBSUrlInfo.BoardID(TextUtils2.fromBoardKey(matcher.group(1)));
                String group = matcher.group(2);
                try {
                    BoardRecord scaleEntry = scales.scales.get(boardID.toString());
                    Long valueOf = Long.valueOf(Long.parseLong(group, 10));
                    // Boards unknown to scales get a null server.
                    String str2 = scaleEntry != null ? scaleEntry.server : null;
                    BBSUrlInfo bBSUrlInfo = new BBSUrlInfo(str2, boardID, valueOf);
                    File file2 = new File(file, str);
                    ResList fromFile = ResList.load(file2, true, bBSUrlInfo.type);
                    String str3 = fromFile.title;
                    Integer valueOf2 = Integer.valueOf(fromFile.size());
                    // Only threads not yet in the history are added
                    if (((ThreadRecord) DatabaseProvider.getRemoteSource().queryFirst(ThreadRecord.MAPPER, new BookmarkStore.WhereClause().whereNameAndCreated(boardID, bBSUrlInfo.threadId.longValue()))) == null) {
                        // The cached size is used for three counts. The file's modification time
                        // is stored too.
                        DatabaseProvider.getRemoteSource().upsert(boardID, bBSUrlInfo.threadId.longValue(), str3, valueOf2, valueOf2, null, valueOf2, null, null, Long.valueOf(file2.lastModified()));
                        i2++;
                    }
                } catch (Exception unused) {
                }
            }
            i++;
        }
        publishProgress(new Integer[]{Integer.valueOf(i)});
        // The return value is the number of records added, not files scanned.
        return i2;
    }
}
