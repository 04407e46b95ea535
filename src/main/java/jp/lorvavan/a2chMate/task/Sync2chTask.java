/*
 * Synchronizes favorite threads and label names with a sync2ch server in one blocking pass.
 * doInBackground reads the stored sync number and calls writeRequestFile, which writes a gzipped
 * XML request of labels and flagged threads and records each listed thread in touchedBoards. It
 * then POSTs that file and saves the response to disk. It parses the response, saving returned
 * threads through syncBoard (which prunes touchedBoards) and applying label names. Finally it
 * stores the new sync number and clears the flag of every thread still left in touchedBoards, so
 * writeRequestFile must run before any response handling.
 */
package jp.lorvavan.a2chMate.task;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Xml;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.util.HashSet;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import jp.lorvavan.a2chMate.Prefs;
import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.client.BBSUrlInfo;
import jp.lorvavan.a2chMate.client.MyHttpUtils;

import o.AppConfig;
import o.MateApplication;
import o.BoardEntry;
import o.BoardIndex;
import o.BoardNames;
import o.DatabaseHelper;
import o.FileUtils;
import o.SyncXml;
import o.ThreadFilter;
import o.ThreadRecord;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.xmlpull.v1.XmlPullParser;

public class Sync2chTask extends MyAsyncTask<Object, Object, Object>
{
	/**
	 * Used only to look up the localized error message in syncBoard.
	 */
	private MateApplication appStorage;
	/**
	 * Threads sent in the request; entries returned by the server are removed, and those left over
	 * lose their favorite flag once the sync succeeds.
	 */
	private HashSet<BBSUrlInfo> touchedBoards = new HashSet<BBSUrlInfo>();

	public Sync2chTask(Context context, TaskCallbacks<Object> taskCallback)
	{
		super(taskCallback);
		appStorage = MateApplication.from(context);
	}

	/**
	 * Deletes the stored sync number so the next readSyncNumber returns 0; every failure,
	 * including an unwritable root directory, is silently ignored.
	 */
	public static void resetSyncNumber(Context context)
	{
		new Sync2chTask(context, new TaskCallbacks<Object>());
		try
		{
			final File sd = new File(MateApplication.getCommonHolder().rootPath);
			sd.mkdirs();
			if (!sd.canWrite())
			{
				throw new IOException("SDカードに書き込めません");
			}
			File file = new File(sd, "sync2ch_syncNumber.txt");
			file.delete();
		}
		catch (Exception e)
		{
		}
	}

	@Override
	public final Object doInBackground(Object... params)
	{
		try
		{
			// Load sync number
			long syncNumber = readSyncNumber();

			File reqfile = writeRequestFile(syncNumber);

			final File sd = new File(MateApplication.getCommonHolder().rootPath);
			sd.mkdirs();
			if (!sd.canWrite())
			{
				throw new IOException("SDカードに書き込めません");
			}
			File file = new File(sd, "sync2ch_response.xml");

			// POST sync2ch
			OkHttpClient client = MyHttpUtils.getClient();
			String userId = Prefs.getStringPref(Prefs.SYNC2CH_USER_ID);
			String password = Prefs.getStringPref(Prefs.SYNC2CH_PASSWORD);
			String url = Prefs.getStringPref(Prefs.SYNC2CH_URL);

			if (TextUtils.isEmpty(url))
			{
				url = "https://sync2ch.com/api/sync1";
			}

			Request.Builder builder = new Request.Builder().url(url);
			MyHttpUtils.setUserAgent(builder);

			// Each header replaces any value already set under the same name
			builder.header("Content-Encoding", "gzip");

			builder.header("Encoding", "gzip");

			// Credentials are sent as HTTP Basic auth, "user:password" Base64-encoded without line
			// breaks.
			String authValue = "Basic " + Base64.encodeToString((userId + ":" + password).getBytes(), Base64.NO_WRAP);
			builder.header("Authorization", authValue);

			MediaType mediaType = MediaType.parse("application/xml");
			if (reqfile == null)
			{
				throw new NullPointerException("file == null");
			}
			builder.method("POST", RequestBody.create(mediaType, reqfile));
			Request preparedRequest = builder.build();

			final boolean progress = false;
			Call call = client.newCall(preparedRequest);

			try (Response response = call.execute())
			{
				// Any status other than 200 becomes an HttpStatusException, which is returned by
				// the outer catch.
				if (response.code() != HttpURLConnection.HTTP_OK)
				{
					throw new MyHttpUtils.HttpStatusException(response.message(), response.code());
				}
				try (InputStream br = MyHttpUtils.openBodyStream(response, null))
				{
					FileUtils.copyToFile(br, file);
				}
			}

			// Parse response
			try (InputStream fileIS = new FileInputStream(file))
			{
				XmlPullParser xml = Xml.newPullParser();
				xml.setInput(fileIS, "UTF-8");
				int type;
				// Depth is read before the first event, so a closing tag at that depth or the
				// document end means the response root never appeared.
				int depth = xml.getDepth();

				do
				{
					type = xml.next();
					if (type == XmlPullParser.END_TAG && xml.getDepth() <= depth || type == XmlPullParser.END_DOCUMENT)
					{
						throw new SyncXml.SyncException("レスポンスが異常です(sync2ch_response がありません)");
					}
				}
				while (type != XmlPullParser.START_TAG || !"sync2ch_response".equals(xml.getName()));

				SyncXml.SyncResponse resp = new SyncXml.SyncResponse(xml);

				if (resp.syncNumber == null)
				{
					throw new SyncXml.SyncException("レスポンスが異常です(sync2ch_response 内に sync_number がありません)");
				}

				if (resp.children != null)
				{
					for (SyncXml.SyncNode node : resp.children)
					{
						if (node instanceof SyncXml.SyncGroup)
						{
							SyncXml.SyncGroup group = (SyncXml.SyncGroup) node;
							if ("favorite".equals(group.category))
							{
								if (group.children != null)
								{
									for (SyncXml.SyncNode g : group.children)
									{
										if (g instanceof SyncXml.SyncThread)
										{
											// Threads placed directly in the favorite group,
											// outside any dir, are saved with flag 5.
											syncBoard((SyncXml.SyncThread) g, 5);
										}
										else if (g instanceof SyncXml.SyncDir)
										{
											SyncXml.SyncDir dir = (SyncXml.SyncDir) g;
											BoardNames bn = MateApplication.getBoardNames();
											int resId = -1;
											// First matches the dir name against the user's label
											// names for flags 0 to 126.
											for (int i = 0; i < 127; i++)
											{
												if (TextUtils.equals(dir.name, bn.getName(i)))
												{
													resId = i;
													break;
												}
											}
											if (resId == -1)
											{
												// Fall back to matching the flag's own name
												for (int i = 0; i < 127; i++)
												{
													String flagName = i < 0 ? "" : i == 0 ? bn.defaultName : BoardNames.FLAG_CHARS.substring(0, i);
													if (TextUtils.equals(dir.name, flagName))
													{
														resId = i;
														break;
													}
												}
											}
											if (resId == -1)
											{
												// Unrecognized dirs fall back to flag 5.
												resId = 5;
											}
											if (dir.children != null)
											{
												for (SyncXml.SyncNode thread : dir.children)
												{
													if (thread instanceof SyncXml.SyncThread)
													{
														syncBoard((SyncXml.SyncThread) thread, resId);
													}
												}
											}
										}
									}
								}
							}
							if ("label".equals(group.category))
							{
								BoardNames bn = MateApplication.getBoardNames();
								for (SyncXml.SyncNode syncDir : group.children)
								{
									if (syncDir instanceof SyncXml.SyncDir)
									{
										SyncXml.SyncDir dir = (SyncXml.SyncDir) syncDir;
										// Only the shape writeRequestFile produces is applied: an
										// outer dir named by the flag index holding exactly one
										// dir whose name is the label.
										if (dir.children != null && dir.children.size() == 1)
										{
											SyncXml.SyncNode node1 = dir.children.get(0);
											if (node1 instanceof SyncXml.SyncDir)
											{
												SyncXml.SyncDir dir2 = (SyncXml.SyncDir) node1;
												// A non-numeric outer name throws
												// NumberFormatException, which aborts the sync and
												// is returned as the result; numeric indexes outside
												// 0 to 126 are ignored.
												int i = Integer.valueOf(dir.name);
												if (i >= 0 && i < 127)
												{
													bn.setName(i, dir2.name);
												}
											}
										}
									}
								}
							}
						}
					}
				}

				// The new sync number is stored only after every node was processed, so a failure
				// part way leaves the old number for the next attempt.
				long savingNum = Long.valueOf(resp.syncNumber);
				final File sdDir = new File(MateApplication.getCommonHolder().rootPath);
				sdDir.mkdirs();
				if (!sdDir.canWrite())
				{
					throw new IOException("SDカードに書き込めません");
				}
				FileUtils.writeText(new File(sdDir, "sync2ch_syncNumber.txt"), String.valueOf(savingNum));

				// Threads sent but not echoed back in the favorite group are dropped from
				// favorites locally.
				for (BBSUrlInfo info : touchedBoards)
				{
					DatabaseHelper.threads().clearFlag(info.getBoardId(), info.threadKey);
				}

			}
			return null;
		}
		catch (Exception e)
		{
			// Failures are reported to Crashlytics only when the task was not cancelled and
			// reporting is enabled.
			if (!isCancelled())
			{
				if (AppConfig.crashlyticsEnabled)
				{
					FirebaseCrashlytics.getInstance().recordException(e);
				}
			}

			return e;
		}
	}

	/**
	 * Saves one thread from the response under the given flag and removes it from touchedBoards so
	 * its flag survives the final cleanup.
	 */
	private void syncBoard(SyncXml.SyncThread syncThread, int favId) throws SyncXml.SyncException
	{
		BBSUrlInfo info = BBSUrlInfo.parse(syncThread.url);
		if (info == null)
		{
			// An unparsable URL disables sync and throws, which aborts the whole run before the
			// sync number is saved.
			Prefs.putBoolean(Prefs.SYNC2CH_ENABLED, false);

			String name = syncThread.url + "(" + syncThread.title + ")";
			String msg = appStorage.getString(R.string.sync_failed_urltobbsinfo, name);
			throw new SyncXml.SyncException(msg);
		}
		touchedBoards.remove(info);

		// Threads neither new nor updated are left as stored; they are still removed from
		// touchedBoards above.
		boolean marked = syncThread.isUpdated() || syncThread.isNew();
		if (marked)
		{
			ThreadFilter filteredIds = new ThreadFilter(syncThread.filter);
			DatabaseHelper.boards().addBoard(info);
			DatabaseHelper.threads().saveThread(
					info.getBoardId(), info.threadKey, syncThread.title,
					null, syncThread.resCount, null, syncThread.readCount,
					(byte) favId, filteredIds, null);
		}
	}

	/**
	 * Writes the request body as gzipped XML in the response format that doInBackground parses
	 * back, and fills touchedBoards.
	 */
	private File writeRequestFile(long syncNumber) throws IOException
	{
		final File sd = new File(MateApplication.getCommonHolder().rootPath);
		sd.mkdirs();
		if (!sd.canWrite())
		{
			throw new IOException("SDカードに書き込めません");
		}
		File file = new File(sd, "sync2ch_request.xml.gz");

		// Write XML
		FileOutputStream fos = new FileOutputStream(file);
		GZIPOutputStream gzipOS = new GZIPOutputStream(fos);
		OutputStreamWriter osw = new OutputStreamWriter(gzipOS);
		try (SyncXml.RequestWriter xml = new SyncXml.RequestWriter(osw))
		{
			String osVersion = "Android " + Build.VERSION.RELEASE;
			xml.write("<?xml version=\"1.0\" encoding=\"utf-8\" ?>\n");
			xml.printf(
					"<sync2ch_request client_name=\"%s\" client_version=\"%s\" sync_number=\"%s\" os=\"%s\" device=\"%s\">\n",
					"2chMate", "0.8.10.182 dev", syncNumber, osVersion, Build.BRAND + "/" + Build.MODEL);

			// label
			xml.printf("<thread_group category=\"%s\">\n", "label");

			BoardNames boardNames = MateApplication.getBoardNames();
			// Only labels for flags 0 to 5 are sent, each as an index dir wrapping a dir named
			// after the label.
			for (int i = 0; i <= 5; i++)
			{
				xml.printf("<dir name=\"%s\"><dir name=\"%s\"/></dir>\n", i, boardNames.getName(i));
			}

			xml.write("</thread_group>\n");

			// favorite
			xml.printf("<thread_group category=\"%s\">", "favorite");

			BoardNames bn = MateApplication.getBoardNames();

			BoardIndex bi = DatabaseHelper.boards().getIndex();
			// Sorting by flag descending keeps threads with the same flag together, so each flag
			// gets a single dir element.
			List<ThreadRecord> list = DatabaseHelper.threads().query(ThreadRecord.COLUMNS, null, null, "flag DESC");

			try
			{
				int prevFlag = -1;
				for (ThreadRecord tr : list)
				{
					int flag = tr.flag;
					if (flag <= 0)
					{
						// Threads without a positive flag are not favorites and are left out.
						continue;
					}

					BBSUrlInfo.BoardID b = new BBSUrlInfo.BoardID(tr.boardId);
					BoardEntry boardEntry = bi.boards.get(b.toString());
					if (boardEntry == null)
					{
						// Threads whose board is missing from the board index are skipped and so
						// are never added to touchedBoards.
						continue;
					}

					// A flag change closes the previous dir, unless none is open yet, and opens a
					// new one; for flags 5, 5, 3 this writes one dir holding two threads, then one
					// dir holding one thread.
					if (prevFlag != flag)
					{
						String flagName;
						if (flag < 0)
						{
							flagName = "";
						}
						else if (flag == 0)
						{
							flagName = bn.defaultName;
						}
						else
						{
							flagName = BoardNames.FLAG_CHARS.substring(0, flag);
						}

						if (prevFlag != -1)
						{
							xml.write("</dir>\n");
						}
						prevFlag = flag;
						xml.printf("<dir name=\"%s\">\n", flagName);
					}

					BBSUrlInfo info = boardEntry.toUrlInfo();
					info.threadKey = tr.threadKey;
					touchedBoards.add(info);

					String title = tr.title;
					// The count sent is the larger of the known and fetched response counts; now
					// and read both carry the read count.
					int totalCount = Math.max(tr.resCount, tr.fetchedResCount);
					int now = tr.readCount;
					xml.printf(
							"<thread url=\"%s\" title=\"%s\" count=\"%s\" now=\"%s\" read=\"%s\" />\n",
							info.toUrl(), title, totalCount, now, now);
				}
				// Closes the last dir when at least one thread was written.
				if (prevFlag != -1)
				{
					xml.write("</dir>\n");
				}
			}
			finally
			{
				// The group is closed even when writing a thread fails part way.
				xml.write("</thread_group>\n");
			}
			xml.write("</sync2ch_request>");
		}
		return file;
	}

	/**
	 * A missing file or non-numeric contents yield 0, meaning a first sync; an unwritable root
	 * directory still throws.
	 */
	private long readSyncNumber() throws IOException
	{
		final File sd = new File(MateApplication.getCommonHolder().rootPath);
		sd.mkdirs();
		if (!sd.canWrite())
		{
			throw new IOException("SDカードに書き込めません");
		}

		long syncNumber = 0;
		File file = new File(sd, "sync2ch_syncNumber.txt");
		try
		{
			String numstr = FileUtils.readText(file);
			syncNumber = Long.valueOf(numstr, 10);
		}
		catch (FileNotFoundException e)
		{
		}
		catch (NumberFormatException e)
		{
		}
		return syncNumber;
	}

	/**
	 * Runs the sync synchronously on the calling thread with no parameters and returns null on
	 * success or the caught exception.
	 */
	public final Object execute()
	{
		final Object defaultParams[] = {};
		return (Object)doInBackground((Object[]) defaultParams);
	}

}
