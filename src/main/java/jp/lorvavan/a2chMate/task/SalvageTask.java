/*
 * Rebuilds thread history from dat log files in the app's dat directory. confirmSalvage asks the
 * user first, then runs the task on ThreadPools.EXECUTOR. onPreExecute shows a non-cancelable
 * horizontal progress dialog, and doInBackground walks the directory listing. For each matching
 * log whose thread has no database row yet, it adds one, publishing progress counts as it goes.
 * onPostExecute dismisses the dialog and shows a completion toast.
 */
package jp.lorvavan.a2chMate.task;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.client.BBSUrlInfo;

import jp.lorvavan.a2chMate.RoidonApp;
import o.BoardRecord;
import o.RemoteSource;
import o.ResList;
import o.DatabaseProvider;
import o.DialogHelper;
import o.BookmarkStore;
import o.ThreadRecord;
import o.ToastHelper;
import o.TextUtils2;
import o.ThreadPools;

//-----------------------------------------------------------------------
public class SalvageTask extends MyAsyncTask<Object, Integer, Object>
{
	private final Context context;
	/**
	 * Created in onPreExecute and then read by onProgressUpdate and onPostExecute, which is why
	 * onPostExecute checks it for null.
	 */
	private ProgressDialog progressDialog;
	//-----------------------------------------------------------------------
	public SalvageTask(Context context, TaskCallbacks<Object> callback)
	{
		super(callback);
		this.context = context;
	}
	//-----------------------------------------------------------------------
	@Override
	public final Object doInBackground(Object... params)
	{
		try
		{
			// The app is set up here on the worker thread before getAppStorage is used. Any
			// exception, including a null listing of the dat directory, ends the import with no
			// message.
			RoidonApp.getApp(context);
			importLegacyFiles(RoidonApp.getAppStorage().getDatDir());
		}
		catch (Exception e)
		{
		}
		return null;
	}
	//-----------------------------------------------------------------------
	@Override
	public final void onPreExecute()
	{
		super.onPreExecute();
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(
				"キャッシュから履歴を復元しています…");
		progressDialog.setCancelable(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.show();
	}
	//-----------------------------------------------------------------------
	@Override
	public final void onProgressUpdate(Integer[] d)
	{
		super.onProgressUpdate(d);

		// The first publish passes (0, total) and sets the maximum, and later single-value
		// publishes only move the bar: for 40 files the bar goes 0 of 40, then 0..39, then 40.
		progressDialog.setProgress(d[0]);
		if (d.length > 1)
			progressDialog.setMax(d[1]);
	}
	//-----------------------------------------------------------------------
	@Override
	public final void onPostExecute(Object result)
	{
		super.onPostExecute(result);

		if (progressDialog != null)
			progressDialog.dismiss();

		ToastHelper.show(context, R.string.salvage_completed,
				Toast.LENGTH_SHORT);

		if (result instanceof Exception)
		{
			String message = ((Exception)result).getMessage();
			new DialogHelper.LinkMessageDialog(context, message).show();
		}
	}
	//-----------------------------------------------------------------------
	private int importLegacyFiles(File dir)
	{
		// Matches names like "abc_123.dat". Group 1 is the board part, passed through
		// TextUtils2.fromBoardKey, and group 2 is the decimal thread key.
		Pattern datFileNamePattern = Pattern.compile(
				"^([.%0-9a-zA-Z]+)_(\\d+)\\.dat$");

		String[] names = dir.list();
		int done = 0;
		int imported = 0;
		
		// The total goes out first, so the maximum is known before any per-file progress arrives.
		publishProgress(done, names.length);

		RemoteSource db = DatabaseProvider.getStore().getRemoteSource();
		for (String name : names)
		{
			// Published before the file is handled, so the bar counts finished files only.
			publishProgress(done);
			Matcher m = datFileNamePattern.matcher(name);
			if (m.find())
			{
				BBSUrlInfo.BoardID boardKey = new BBSUrlInfo.BoardID(TextUtils2.fromBoardKey(m.group(1)));
				String serial = m.group(2);
				try
				{
					BoardRecord boardCache = db.scales.get(boardKey.toString());
					// When the board is not cached the server stays null and BBSUrlInfo is built
					// without one.
					String server = (boardCache != null) ? boardCache.server : null;
					BBSUrlInfo urlInfo = new BBSUrlInfo(server, boardKey,
							Long.parseLong(serial, 10));

					// ログをスキャン
					File logFile = new File(dir, name);
					ResList log = ResList.load(logFile, true, urlInfo.type);
					String title = log.title;
					// The post count of the log fills all three count arguments of upsert below.
					Integer lastId = log.size();

					// DBに追加
					ThreadRecord h = DatabaseProvider.getRemoteSource().queryFirst(ThreadRecord.MAPPER,
							new BookmarkStore.WhereClause().whereNameAndCreated(boardKey, urlInfo.threadId));

					// Threads already recorded are left untouched, so running the salvage again
					// neither duplicates nor overwrites rows.
					if (h == null)
					{
						DatabaseProvider.getRemoteSource().upsert(boardKey, urlInfo.threadId,
								title, lastId, lastId, null, lastId, null, null,
								logFile.lastModified());
						imported++;
					}
				}
				catch (Exception e)
				{
				}
			}
			// Counted for every name, whether it matched, failed or was skipped, so progress
			// always ends at names.length.
			done++;
		}

		publishProgress(done);

		// The count of newly added threads, which doInBackground does not use.
		return imported;
	}
	//-----------------------------------------------------------------------
	public static void confirmSalvage(final Context context, final Runnable runnable)
	{
		// Cancel just closes the dialog and starts nothing.
		new AlertDialog.Builder(context)
			.setMessage(R.string.ask_salvage)
			.setPositiveButton(android.R.string.ok,
					new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					new SalvageTask(context, new TaskCallbacks<Object>(){
						@Override
						public void onResult(Object result)
						{
							// The runnable runs before the base onResult handling.
							runnable.run();
							super.onResult(result);
						}
					}).executeOnExecutor(ThreadPools.EXECUTOR);
				}
			})
			.setNegativeButton(android.R.string.cancel, null)
			.show();
	}
	//-----------------------------------------------------------------------
}
