/*
 * Builds the cache screen's fixed fields from saved state and the bookmark database. A matching
 * record, found by id or by board and creation time, overrides the title, board, time and
 * counters. The constructor then formats the date and info text, checks for a cached thread file,
 * and hands refreshMatches to CancellableTask.execute. refreshMatches publishes earlier threads of
 * the same series on the same board through matches. deletePastThreads removes those threads from
 * the bookmark store and refreshes the list.
 */
package o;

import android.app.Application;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.format.Formatter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;

import jp.lorvavan.a2chMate.client.BBSUrlInfo;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.SavedStateHandle;

/**
 * View model for one thread's cache screen, built from the saved-state keys "threadUrl",
 * "threadTitle" and "bookmarkId". Every field is fixed here; only matches changes later.
 */
public class ThreadCacheViewModel extends TwoStatePreferenceSavedState
{
	public final BBSUrlInfo threadUrl;
	public final String threadTitle;
	public final String mDisplayTitle;
	public final BBSUrlInfo.BoardID boardId;
	public final long threadTime;
	public final long bookmarkId;
	public final boolean mHasBookmark;
	public final boolean mHasCache;

	public final boolean mIsVisible;
	public final int mColorIndex;
	public final int mStartPosition;

	public final ThreadRecord thread;
	public final MutableLiveData<List<ThreadRecord>> matches = new MutableLiveData<>();
	public final String mBoardName;

	private String mDateText;
	public final String mInfoText;

	public RatingChangeListener loading = new RatingChangeListener();
	public DebouncedClickListener dismissEvent = new DebouncedClickListener();
	public DebouncedClickListener reloadEvent = new DebouncedClickListener();
	public DebouncedClickListener copyEvent = new DebouncedClickListener();
	public DebouncedClickListener deleteEvent = new DebouncedClickListener();
	public DebouncedClickListener scrollEvent = new DebouncedClickListener();
	public DebouncedClickListener cropEvent = new DebouncedClickListener();
	public DebouncedClickListener shareEvent = new DebouncedClickListener();
	public DebouncedClickListener openEvent = new DebouncedClickListener();
	public DebouncedClickListener errorEvent = new DebouncedClickListener();
	public DebouncedClickListener saveEvent = new DebouncedClickListener();
	public DebouncedClickListener toastEvent = new DebouncedClickListener();
	public DebouncedClickListener finishEvent = new DebouncedClickListener();

	private boolean mLoaded = false;

	public ThreadCacheViewModel(Application app, SavedStateHandle state)
	{
		super(app);

		BBSUrlInfo url = (BBSUrlInfo) state.get("threadUrl");
		BBSUrlInfo.BoardID boardId = url.getBoardId();
		long threadTime = url.threadId;
		String threadTitle = (String) state.get("threadTitle");
		// Unboxing fails if "bookmarkId" is absent, and "threadUrl" must also be present because
		// getBoardId is called on it.
		long bookmarkId = (Long) state.get("bookmarkId");
		String displayTitle;

		boolean hasBookmark = false;
		int flag = 0;
		int colorIndex = 0;
		int resCount = 0;
		// These defaults apply when no record is found: visible, colour 0, zero responses and
		// start position -1.
		int startPosition = -1;

		ThreadRecord thread;
		// A positive id selects a known bookmark row. Otherwise the row is found by board name
		// plus creation time, joined with AND when the board clause is non-empty.
		if (bookmarkId > 0) {
			BookmarkStore.WhereClause query = new BookmarkStore.WhereClause();
			query.selection.append("_id").append("=?");
			query.args.add(String.valueOf(bookmarkId));
			thread = DatabaseProvider.getRemoteSource().queryFirst(ThreadRecord.MAPPER, query);
		} else {
			BookmarkStore.WhereClause query = new BookmarkStore.WhereClause();
			BookmarkStore.WhereClause boardQuery = query.whereName(url.getBoardId());
			if (boardQuery.selection.length() > 0) {
				boardQuery.selection.append(" AND ");
			}
			boardQuery.whereCreated(url.threadId);
			thread = DatabaseProvider.getRemoteSource().queryFirst(ThreadRecord.MAPPER, query);
		}

		if (thread != null) {
			hasBookmark = true;
			if (!TextUtils.isEmpty(thread.title)) {
				threadTitle = thread.title;
			}
			bookmarkId = thread.id;
			flag = thread.flag;
			colorIndex = thread.state;
			resCount = thread.resCount;
			// The record's board and time replace those from the url, so every later lookup uses
			// the stored values.
			boardId = new BBSUrlInfo.BoardID(thread.name);
			threadTime = thread.created;
			startPosition = thread.serverResCount;
		}

		// Only the shown title loses a trailing tab ("abc\t" shows as "abc"). threadTitle keeps
		// it for matching.
		if (threadTitle != null && threadTitle.endsWith("\t")) {
			displayTitle = threadTitle.substring(0, threadTitle.length() - 1);
		} else {
			displayTitle = threadTitle;
		}

		this.thread = thread;
		this.threadUrl = url;
		this.threadTitle = threadTitle;
		mDisplayTitle = displayTitle;
		this.boardId = boardId;
		this.threadTime = threadTime;
		this.bookmarkId = bookmarkId;
		mHasBookmark = hasBookmark;
		// Bit 0 of the flag hides the thread: flag 3 gives false and flag 2 gives true.
		mIsVisible = (flag & 1) == 0;
		mColorIndex = colorIndex;

		// threadTime is in seconds and the formatter takes milliseconds: 90 becomes 90000.
		mDateText = android.text.format.DateUtils.formatDateTime(application, threadTime * 1000,
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE);

		mStartPosition = startPosition;

		BoardRecord boardInfo = DatabaseProvider.getStore().findBoard(boardId);
		// Falls back to the raw board name when the board table has no entry.
		mBoardName = boardInfo != null ? boardInfo.title : boardId.boardName;

		File threadFile = MateApplication.getCommonHolder().getThreadDatFile(boardId.toString(), threadTime);
		// A missing file shows a fixed no-cache label in place of the size. With 120 responses the
		// text reads like "date / 120 (1.2 MB)".
		String sizeString = threadFile.exists() ? Formatter.formatFileSize(application, threadFile.length()) : "キャッシュなし";
		mInfoText = String.format(Locale.ENGLISH, "%s / %d (%s)", mDateText, resCount, sizeString);

		mHasCache = threadFile.exists();

		// refreshMatches publishes through postValue, so it can run on whatever thread
		// CancellableTask uses.
		CancellableTask.execute(this::refreshMatches);
	}

	void refreshMatches()
	{
		// Without a board or a title there is nothing to compare, and matches keeps its current
		// value.
		if (boardId == null || threadTitle == null) {
			return;
		}

		List<ThreadRecord> threads = DatabaseProvider.getRemoteSource().queryListOrdered(
				ThreadRecord.MAPPER,
				new BookmarkStore.WhereClause()
						.whereName(boardId),
				null);

		ArrayList<ThreadRecord> matches = new ArrayList<>();
		Matcher m = core.TextUtil.createSeriesMatcher(threadTitle);
		for (ThreadRecord thread : threads) {
			// Only strictly older threads count, so a thread created at threadTime, as the current
			// one is, stays out of the list.
			if (m.reset(thread.title).find() && thread.created < threadTime) {
				matches.add(thread);
			}
		}
		if (matches.size() > 0) {
			this.matches.postValue(matches);
		} else {
			// An empty result is posted as null, so observers and deletePastThreads read null as
			// "none".
			this.matches.postValue(null);
		}
	}

	public int deletePastThreads()
	{
		// This reads the last value set, so a postValue still pending is not yet visible here.
		List<ThreadRecord> matches = this.matches.getValue();
		if (matches == null) return 0;

		int count = 0;
		BookmarkStore bookmarkStore = DatabaseProvider.getRemoteSource();
		for (ThreadRecord thread: matches) {
			try {
				// A failed removal is skipped and not counted, so the result is the number of
				// threads actually removed.
				bookmarkStore.remove(new BBSUrlInfo.BoardID(thread.name), thread.created);
				count++;
			} catch (IOException e) {
				// nop
			}
		}
		// Runs on the calling thread and re-queries, so matches drops the removed threads.
		refreshMatches();
		return count;
	}
}
