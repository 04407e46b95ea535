/*
 * Searches saved thread logs for posts matching a TextMatcher and streams the hits to a callback
 * in batches. On the worker, compute scans the logs of threads in the history table (header type
 * 4) and/or every file under the dat directory recursively (type 8). addMatches appends a title
 * Headline plus one per matching post to the shared results list under its lock. On the main
 * thread, flushTask hands that list to ResultCallback.onResults and clears it every 500 ms, and
 * onPostExecute flushes once more. An interrupt ends the search early.
 */
package jp.lorvavan.a2chMate.task;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jp.lorvavan.a2chMate.client.BBSUrlInfo;

import o.MateApplication;
import o.ThemeStyle;
import o.ResList;
import o.DatabaseHelper;
import o.FileEntry;
import o.ThreadRecord;
import o.Res;
import o.DatabaseProvider;
import jp.lorvavan.a2chMate.task.ResultListener;
import o.Headline;
import o.TextMatcher;

//-----------------------------------------------------------------------
public class SearchTask extends AbstractTask
{
	/**
	 * Bound to the main looper, so flushTask always runs on the UI thread.
	 */
	final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Filled by the worker and drained by flushTask; every access synchronizes on the list itself.
	 */
	final ArrayList<Headline> results = new ArrayList<Headline>();

	public static final class SearchOptions
	{
		public final TextMatcher matcher;
		public final boolean includeBoards;
		public final boolean includeLogs;
		public final boolean matchBody;
		public final boolean matchCombined;

		/**
		 * matchCombined comes before matchBody in the parameters, unlike the field order.
		 */
		public SearchOptions(TextMatcher matcher, boolean includeBoards,
				boolean includeLogs, boolean matchCombined, boolean matchBody)
		{
			this.matcher = matcher;
			this.includeBoards = includeBoards;
			this.includeLogs = includeLogs;
			this.matchCombined = matchCombined;
			this.matchBody = matchBody;
		}
		/**
		 * matcher counts as equal when both are null or equals holds; any other type falls back to
		 * identity.
		 */
		@Override
		public boolean equals(Object o)
		{
			if (o instanceof SearchOptions)
			{
				SearchOptions op = (SearchOptions)o;

				return ((matcher == op.matcher || (matcher != null && matcher.equals(op.matcher)))
					&& includeBoards == op.includeBoards
					&& includeLogs == op.includeLogs
					&& matchCombined == op.matchCombined
					&& matchBody == op.matchBody);
			}
			return super.equals(o);
		}
	}

	private MateApplication source;
	private SearchOptions options;
	final ResultCallback callback;
	private ThemeStyle settings;

	public abstract static class ResultCallback extends ResultListener<List<Headline>>
	{
		/**
		 * The list passed here is cleared as soon as this returns, so entries to keep must be
		 * copied.
		 */
		public void onResults(ArrayList<Headline> results)
		{
		}
	}
	public SearchTask(MateApplication source, SearchOptions options,
			ResultCallback callback)
	{
		super(callback);
		this.source = source;
		this.options = options;
		this.callback = callback;
		this.settings = ThemeStyle.from(source);
	}

	@Override
	protected Object compute() throws Exception
	{
		return searchAll();
	}

	private List<Headline> searchAll() throws Exception
	{
		// The first flush is scheduled before scanning, so early hits show while the search runs.
		handler.postDelayed(flushTask, 500L);

		try
		{
			if (options.includeBoards)
			{
				List<ThreadRecord> entries = DatabaseProvider.getRemoteSource().queryList(
						ThreadRecord.MAPPER, null, null, null);
				for (ThreadRecord entry : entries)
				{
					o.BoardRecord board = DatabaseProvider.getStore().findBoard(new BBSUrlInfo.BoardID(entry.name));
					// Threads whose board cannot be found have no URL and are skipped.
					BBSUrlInfo urlInfo = board != null ? new BBSUrlInfo(board.server, board.bid, Long.valueOf(entry.created)) : null;
					if (urlInfo != null)
					{
						try
						{
							File dat = MateApplication.getCommonHolder().getThreadFile(urlInfo);
							if (dat.exists())
							{
								ResList log = ResList.load(dat, true, urlInfo.type);
								addMatches(log, urlInfo, 4);
							}
						}
						catch (InterruptedException e)
						{
							// Only interruption stops the whole search; any other failure skips
							// just this log.
							throw e;
						}
						catch (Exception e)
						{
						}
					}
				}
			}
			if (options.includeLogs)
			{
				scanDirectory(MateApplication.getCommonHolder().getDatDir());
			}
		}
		catch (InterruptedException e)
		{
		}
		// Hits reach the caller only through the callback, never through this return value.
		return null;
	}

	private void scanDirectory(File dir) throws InterruptedException
	{
		// A null listing, as for an unreadable directory, is treated as empty.
		for (File file : dir.listFiles() != null ? dir.listFiles() : new File[0])
		{
			if (file.isFile())
			{
				File fd = file;
				Uri datUri = Uri.fromFile(fd);
				// Files whose URI BBSUrlInfo.parse rejects are not searched.
				BBSUrlInfo urlInfo = BBSUrlInfo.parse(datUri.toString());
				if (urlInfo != null)
				{
					try
					{
						ResList log = ResList.load(fd, true, urlInfo.type);
						addMatches(log, urlInfo, 8);
					}
					catch (InterruptedException e)
					{
						throw e;
					}
					catch (Exception e)
					{
					}
				}
			}
			else if (file.isDirectory())
			{
				scanDirectory(file);
			}
		}
	}

	private void addMatches(ResList log, BBSUrlInfo urlInfo, int headerType)
			throws InterruptedException
	{
		final TextMatcher m = options.matcher;
		final boolean combined = options.matchCombined;
		final boolean body = options.matchBody;
		final int sizeLimit = settings.textHitBackgroundColor;

		boolean headerAdded = false;

		for (Res post : log)
		{
			// Checked per post so cancellation stops even a long log quickly; Thread.interrupted
			// clears the flag, and the throw carries it up.
			if (Thread.interrupted())
			{
				throw new InterruptedException();
			}

			SpannableStringBuilder buf = null;
			// With combined (the title option) set, the header is matched, either alone or joined
			// to the plain-text body when body is also set. Without it, only the plain-text body is
			// matched.
			// Hits are highlighted in the theme's hit background color.
			if (combined)
			{
				if (body)
				{
					String s = post.getHeader() + "\n" +
							post.getBodyText();
					if (m.matches(s))
					{
						buf = new SpannableStringBuilder();
						buf.append(m.highlight(s, sizeLimit));
					}
				}
				else if (m.matches(post.getHeader()))
				{
					buf = new SpannableStringBuilder();
					buf.append(m.highlight(post.getHeader(), sizeLimit));
					buf.append("\n");
					buf.append(post.getBodyText());
				}
			}
			else
			{
				if (m.matches(post.getBodyText()))
				{
					buf = new SpannableStringBuilder();
					buf.append(post.getHeader()).append("\n");
					buf.append(m.highlight(post.getBodyText(), sizeLimit));
				}
			}

			if (buf != null)
			{
				// the first match of a log is preceded by a title entry
				if (!headerAdded)
				{
					// The title entry carries the thread URL with no text and type 0, separating
					// it from the post rows.
					Headline header = new Headline(
							log.title, urlInfo.getUrl(), null,
							0);
					synchronized (results)
					{
						results.add(header);
						headerAdded = true;
					}
				}
				Headline item = new Headline(
						null, urlInfo.getUrlForNumber(post.number),
						buf, headerType);
				synchronized (results)
				{
					results.add(item);
				}
			}
		}
	}

	@Override
	public void onPostExecute(Object result)
	{
		super.onPostExecute(result);
		// Delivers hits gathered since the last tick unless the task was cancelled.
		flushTask.run();
		// Drops the repost that flushTask just scheduled, ending the 500 ms loop.
		handler.removeCallbacksAndMessages(null);
	}

	// hands the collected results to the callback every 500 ms until cancelled
	private Runnable flushTask = new Runnable()
	{
			@Override
			public void run()
			{
				if (isCancelled())
				{
					return;
				}
				synchronized (results)
				{
					if (results.size() > 0)
					{
						callback.onResults(results);
						results.clear();
					}
				}
				// Reschedules itself even when nothing was pending.
				handler.postDelayed(this, 500L);
			}
	};

}
