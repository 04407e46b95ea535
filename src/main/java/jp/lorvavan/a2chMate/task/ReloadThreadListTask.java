/*
 * Reloads a board's thread list, either from the search engine's cache or by a background fetch,
 * and reconciles it with the stored auto-check bookmark entries. reload delivers cached threads
 * synchronously through onPreExecute and onPostExecute; otherwise it runs doInBackground on the
 * executor, which calls fetchThreadList. fetchThreadList follows board moves, persists a changed
 * server, fills in a missing board title, archives or updates stored entries, tracks the newest
 * thread key in the board settings and may auto-favorite new threads whose titles loosely match
 * existing favorites. The wrapping listener records the running request so cancelReload can cancel
 * it together with the task.
 */
package jp.lorvavan.a2chMate.task;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.lorvavan.a2chMate.Prefs;
import jp.lorvavan.a2chMate.activity.ResListActivity;
import jp.lorvavan.a2chMate.autocheck.AutoCheckWork;
import jp.lorvavan.a2chMate.client.BBSUrlInfo;
import jp.lorvavan.utils.NativeUtils;

import o.AppEvents;
import core.AppFlags;
import o.MateApplication;
import core.BBSErrors;
import core.BoardInfo;
import core.BoardList;
import core.BoardManager;
import core.BoardSettings;
import core.BookmarkEvent;
import o.BookmarkStore;
import core.CrashReportSettings;
import o.DatabaseHelper;
import o.ExcludeListStore;
import core.NotificationHelper;
import o.PendingIntentFlags;
import core.ProgressListener;
import core.RequestHandle;
import core.SearchEngine;
import core.SettingTxt;
import core.TableInfo;
import core.TextConverter;
import core.ThreadEntry;
import core.ThreadItem;
import core.ThreadList;
import core.TextUtil;
import core.Transaction;

public class ReloadThreadListTask extends MyAsyncTask<Object, Object, Object> {
	/**
	 * Wraps the caller's listener and is never null, so the finally block in doInBackground can
	 * call it without a check.
	 */
	private ProgressListener listener;

	/**
	 * Written from the worker thread through onRunning and read by cancelReload to stop the
	 * in-flight request.
	 */
	RequestHandle runningTask;

	public ReloadThreadListTask(final ProgressListener listener, TaskCallbacks<Object> handler) {
		super(handler);
		// Forwards to the caller's listener, which may be null, and remembers each request handle
		// it reports.
		this.listener = new ProgressListener() {
			@Override
			public final void onProgress(final int progress, final int max) {
				if (listener != null) listener.onProgress(progress, max);
			}

			@Override
			public final void onRunning(final RequestHandle runningTask) {
				if (listener != null) listener.onRunning(runningTask);
				ReloadThreadListTask.this.runningTask = runningTask;
			}
		};
	}

	/**
	 * Returns true when cached threads were delivered at once, with onPostExecute already run on
	 * the calling thread. Returns false when a background fetch was started instead. Any exception
	 * while reading or applying the cache falls back to the network. A cached result always
	 * carries an updated count of 0 and an empty id list.
	 */
	public final boolean reload(final Context context, final BBSUrlInfo bbsUrlInfo, boolean useCache) {
		final SearchEngine instance = MateApplication.getFullscreenAd();

		if (useCache) {
			try {
				ThreadList cached;
				if ((cached = instance.getCachedThreads(bbsUrlInfo)) != null) {
					// onPreExecute runs first so the callbacks see the same start-then-finish
					// order as a real execution.
					onPreExecute();

					onPostExecute(new ReloadResult(cached, loadAutoCheckState(bbsUrlInfo.getBoardId(), cached), 0, new ArrayList<Long>(0)));
					return true;
				}
			} catch (Exception ex) {
				// fall back to reloading from the network
			}
		}

		// The argument order must match the casts in doInBackground: the context at index 0 and
		// the URL info at index 1.
		executeOnExecutor(executor, new Object[] { context, bbsUrlInfo });
		return false;
	}

	/**
	 * Indexes the board's stored auto-check entries by thread key; with duplicate keys, the later
	 * row in query order wins.
	 */
	private static ArrayList<ThreadEntry> loadAutoCheckState(final BBSUrlInfo.BoardID boardId, final ThreadList threadList) {
		final ArrayList<AutoCheckWork.Entry> entries = DatabaseHelper.getBookmarkStore().query(AutoCheckWork.Entry.TABLE, new BookmarkStore.Filter().byBoard(boardId), null);
		final HashMap<Long, AutoCheckWork.Entry> hashMap = new HashMap<>();
		for (final AutoCheckWork.Entry autoCheckWork : entries) hashMap.put(autoCheckWork.threadKey, autoCheckWork);
		return applyAutoCheckState(threadList, hashMap);
	}
    /**
     * Wraps every listed thread in a ThreadEntry, keeping list order, and copies level, label and
     * row id from the stored entry with the same key. Threads without a stored entry keep
     * ThreadEntry's defaults.
     */
    private static ArrayList<ThreadEntry> applyAutoCheckState(final ThreadList threadList, final HashMap<Long, AutoCheckWork.Entry> hashMap) {
        ArrayList<ThreadEntry> list = new ArrayList<>(threadList.size());
        Iterator<ThreadItem> iterator = threadList.iterator();
        while (iterator.hasNext()) {
            ThreadItem item = iterator.next();
            ThreadEntry entry = new ThreadEntry(item);
            AutoCheckWork.Entry autoCheckWork = hashMap.get(Long.valueOf(item.key));
            if (autoCheckWork != null) {
                entry.level = autoCheckWork.level;
                entry.label = autoCheckWork.label;
                entry.rowId = autoCheckWork.rowId;
            }
            list.add(entry);
        }
        return list;
    }

	/**
	 * Blocks on network and database work, so it belongs on a worker thread. It throws on a failed
	 * fetch, on a board move for any type other than 1, and on a moved or redirected URL that has
	 * no server. With markChecked, the checked key moves up to the latest key from the previous
	 * reload before the new latest key is recorded.
	 */
	public static ReloadResult fetchThreadList(final Context context, final SearchEngine searchEngine, BBSUrlInfo bbsUrlInfo, final boolean markChecked, final ProgressListener progressListener) throws Exception {
		final ProgressListener innerListener;
		if (progressListener != null) {
			innerListener = new ProgressListener() {
				@Override
				public final void onProgress(final int progress, final int max) {
					// Scales progress to at most 90%, e.g. 50/100 becomes 450/1000. The closing
					// 100/100 in doInBackground completes it.
					progressListener.onProgress(progress * 9, max * 10);
				}

				@Override
				public final void onRunning(final RequestHandle runningTask) {
					progressListener.onRunning(runningTask);
				}
			};
		} else {
			innerListener = null;
		}
		// An unknown board gets a fresh BoardSettings, which is saved only if the latest key
		// changes or the checked key moves.
		final BoardManager boardManager = DatabaseHelper.getBoardManager();
		final BoardInfo boardInfo = boardManager.getBoard(bbsUrlInfo.getBoardId());
		BoardSettings settings;
		if (boardInfo != null) {
			settings = boardInfo.getSettings();
		} else {
			settings = new BoardSettings();
		}
		SearchEngine.ThreadsResult threads;
		try {
			threads = searchEngine.fetchThreads(bbsUrlInfo, innerListener);
		} catch (BBSErrors.BoardMovedException moved) {
			if (bbsUrlInfo.type == 1) {
				threads = searchEngine.fetchThreads(moved.next, innerListener);
				BBSUrlInfo movedUrlInfo;
				if (threads.list.size() > 0) {
					final BoardList boardList = boardManager.getBoardList();
					final BBSUrlInfo.BoardID boardId = bbsUrlInfo.getBoardId();
					final BoardInfo known = boardList.boards.get(boardId.toString());
					if (moved.next.server == null) {
						throw new IllegalStateException("e.next.server==null");
					}
					if (known == null || !TextUtils.equals(known.server, moved.next.server)) {
						boardManager.updateBoardUrl(moved.next);
						boardManager.updateServer(bbsUrlInfo.getBoardId().toString(), moved.next.server);
					}
					movedUrlInfo = moved.next;
				} else {
					movedUrlInfo = bbsUrlInfo;
				}
				bbsUrlInfo = movedUrlInfo;
			} else {
				throw moved;
			}
		}
		int updatedCount = 0;
		final ArrayList<Long> ids = new ArrayList<>();
		// A redirected URL reported by the fetch replaces whichever URL was used so far, including
		// one taken from a move, and is persisted.
		if (threads.newUrlInfo != null) {
			bbsUrlInfo = threads.newUrlInfo;
			if (bbsUrlInfo.server == null) {
				throw new IllegalStateException("threads.newUrlInfo.server==null");
			}
			boardManager.updateBoardUrl(bbsUrlInfo);
			boardManager.updateServer(bbsUrlInfo.boardKey, bbsUrlInfo.server);
		}
		ArrayList<ThreadEntry> list = new ArrayList<>(threads.list.size());
		// Everything below is skipped when the board returned no threads, so an empty list never
		// archives entries or changes settings.
		if (threads.list.size() > 0) {
			final BoardList currentList = boardManager.getBoardList();
			final BBSUrlInfo.BoardID currentId = bbsUrlInfo.getBoardId();
			final BoardInfo board = currentList.boards.get(currentId.toString());
			final boolean isNewBoard = board == null;
			// The title is looked up for unknown boards, and for boards whose title is still the
			// bbs id and that have no categories. SETTING.TXT is tried first, then the page's
			// <title> element. Any failure is swallowed.
			if (isNewBoard || (TextUtils.equals(board.title, board.bid.bbs) && board.categories.length == 0)) {
				try {
					String boardTitle = fetchBoardTitle(searchEngine, bbsUrlInfo);
					if (boardTitle == null) {
						final Matcher matcher = Pattern.compile("<title>(.*?)</title>").matcher(searchEngine.download(bbsUrlInfo.getBoardUrl(), null, false));
						if (matcher.find()) boardTitle = NativeUtils.htmlToText(matcher.group(1), true);
						else throw new Exception("板のタイトルが取得できません");
					}
					if (boardTitle != null) {
						if (isNewBoard) {
							String s;
							// Picks the category a new board is filed under by its type: type 0,
							// type 3, or any other type.
							switch (bbsUrlInfo.type) {
								case 0: {
									s = "外部板";
									break;
								}
								case 3: {
									s = "したらば";
									break;
								}
								default: {
									s = "不明";
									break;
								}
							}
							DatabaseHelper.getBoardManager().addBoard(bbsUrlInfo, s);
						}
						DatabaseHelper.getBoardManager().setBoardTitle(bbsUrlInfo.getBoardId(), boardTitle);
						AppEvents.BOARD_TITLE_CHANGED.post(bbsUrlInfo.getBoardId());
					}
				} catch (Exception ex) {
					// the board title is optional
				}
			}
			// activeEntries starts with the non-archived entries and is reduced to those the board
			// no longer lists. favoriteEntries keeps the entries with a level above 0, in query
			// order, which is descending thread key. allEntries serves the ThreadEntry list and
			// later lookups.
			final HashMap<Long, AutoCheckWork.Entry> activeEntries = new HashMap<>();
			final LinkedHashMap<Long, AutoCheckWork.Entry> favoriteEntries = new LinkedHashMap<>();
			final BookmarkStore store = DatabaseHelper.getBookmarkStore();
			final TableInfo<AutoCheckWork.Entry> table = AutoCheckWork.Entry.TABLE;
			final BookmarkStore.Filter filter = new BookmarkStore.Filter().byBoard(bbsUrlInfo.getBoardId());
			final BookmarkStore.Order order = new BookmarkStore.Order().byThreadKey();
			// Appends DESC after the thread-key term, so favorites are visited newest first.
			order.terms.add("DESC");
			final ArrayList<AutoCheckWork.Entry> entries = store.query(table, filter, order);
			final HashMap<Long, AutoCheckWork.Entry> allEntries = new HashMap<>();
			for (final AutoCheckWork.Entry autoCheckWork : entries) {
				if (!BookmarkStore.isArchived(autoCheckWork.state)) activeEntries.put(autoCheckWork.threadKey, autoCheckWork);
				if (autoCheckWork.level > 0) favoriteEntries.put(autoCheckWork.threadKey, autoCheckWork);
				allEntries.put(autoCheckWork.threadKey, autoCheckWork);
			}
			list = applyAutoCheckState(threads.list, allEntries);
			final ArrayList<ThreadItem> changed = new ArrayList<>();
			for (final ThreadItem item : threads.list) {
				// Removing each listed key leaves only the vanished threads in activeEntries. A
				// stored thread counts as changed when its response count or rank differs; for
				// example, a stored resCount of 120 against a listed 125 marks it changed.
				final AutoCheckWork.Entry stored = activeEntries.remove(item.key);
				if (stored != null && (stored.resCount != item.resCount || stored.rank != item.rank)) changed.add(item);
			}
			if (activeEntries.size() > 0 || changed.size() > 0) {
				// Archiving and count updates commit together. The ended flag makes sure the
				// transaction is ended only once. BOOKMARKS_CHANGED is posted even if an update
				// threw.
				final Transaction transaction = DatabaseHelper.beginTransaction();
				try {
					// threads no longer listed on the board
					if (activeEntries.size() > 0) {
						final Iterator<AutoCheckWork.Entry> droppedIterator = activeEntries.values().iterator();
						while (droppedIterator.hasNext()) {
							final AutoCheckWork.Entry dropped = (AutoCheckWork.Entry) droppedIterator.next();
							// Entries already in state 2 are left alone; the others are moved to
							// state 2.
							if (dropped.state != 2) DatabaseHelper.getBookmarkStore().updateState(dropped.rowId, 2, 2);
						}
					}
					if (changed.size() > 0) {
						final Iterator<ThreadItem> changedIterator = changed.iterator();
						while (changedIterator.hasNext()) {
							final ThreadItem item = (ThreadItem) changedIterator.next();
							// Only the response count and rank are written; null is passed for
							// every other field.
							DatabaseHelper.getBookmarkStore().update(bbsUrlInfo.getBoardId(), item.key, null, null, item.resCount, item.rank, null, null, null, null);
						}
					}
					transaction.store.db.setTransactionSuccessful();
				} finally {
					if (!transaction.ended) {
						transaction.ended = true;
						transaction.store.db.endTransaction();
					}
					AppEvents.BOOKMARKS_CHANGED.post(new BookmarkEvent());
				}
			}
			// Counts stored threads whose count or rank changed, not newly listed threads.
			updatedCount = changed.size();
			// Takes the largest key among non-sticky threads, or 0 if every thread is sticky.
			long latestKey = 0L;
			for (final ThreadItem item : threads.list) {
				if (item.key > latestKey && !item.isSticky()) latestKey = item.key;
			}
			boolean checked;
			// Marking as checked uses the previous latest key, so threads newer than that stay
			// unchecked. Thread.interrupted() also clears the interrupt flag.
			if (markChecked && !Thread.interrupted() && settings.latestKey > settings.checkedKey) {
				settings.checkedKey = settings.latestKey;
				checked = true;
			} else {
				checked = false;
			}
			// Example: previous latestKey 1000 and non-sticky keys 990, 1005 and 1010 give
			// addedThreads 1005 and 1010, and latestKey becomes 1010. A checkedKey above that
			// value is clamped down to it.
			if (settings.latestKey != latestKey) {
				final ThreadList addedThreads = new ThreadList();
				final long previousKey = settings.latestKey;

				for (final ThreadItem item : threads.list) {
					if (item.key > previousKey && !item.isSticky()) addedThreads.add(item);
				}
				settings.latestKey = latestKey;
				if (settings.checkedKey > latestKey) settings.checkedKey = latestKey;
				// Auto-favorite filtering: normalized titles of 3 characters or fewer, titles
				// loosely matching an exclude-list word, and duplicates of an earlier candidate's
				// title are dropped.
				if (addedThreads.size() > 0 && Prefs.getBooleanPref(Prefs.AUTO_FAVORITE)) {
					final ArrayList<String> ngWords = new ArrayList<>();
					final TextConverter textNormalizer = new TextConverter();
					ExcludeListStore.create(context);
					for (final String word : ExcludeListStore.load())
						ngWords.add(TextUtil.normalizeTitle(textNormalizer, word));
					final ArrayList<String> titles = new ArrayList<>();
					final ArrayList<ThreadItem> candidates = new ArrayList<>();
					threadLoop:
					for (final ThreadItem item : addedThreads) {
						final String title = TextUtil.normalizeTitle(textNormalizer, item.title);
						if (title.length() <= 3) continue;
						for (final String ngWord : ngWords) {
							if (TextUtil.looselyMatches(title, ngWord)) continue threadLoop;
						}
						if (!titles.contains(title)) {
							titles.add(title);
							candidates.add(item);
						}
					}
					// Favorites are walked newest first, and for each one the candidates are
					// scanned from the end. A candidate is taken if it is newer than the favorite,
					// its title loosely matches, and it is not already favorited. Taking it posts
					// a notification that opens the thread, stores the favorite's level, records
					// the row id in ids, and removes the candidate. As a result, each favorite
					// claims at most one new thread, and each thread is claimed at most once.
					if (candidates.size() > 0) {
						final Context appContext = MateApplication.from(context);
						final TextConverter favoriteNormalizer = new TextConverter();
						for (final AutoCheckWork.Entry favorite : favoriteEntries.values()) {
							if (favorite.level > 0) {
								final String favoriteTitle = TextUtil.normalizeTitle(favoriteNormalizer, favorite.title);
								for (int j = candidates.size() - 1; j >= 0; --j) {
									final ThreadItem candidate = (ThreadItem) candidates.get(j);
									if (candidate.key > favorite.threadKey) {
										if (TextUtil.looselyMatches(favoriteTitle, (String) titles.get(j))) {
											final AutoCheckWork.Entry existing = (AutoCheckWork.Entry) allEntries.get(candidate.key);
											if (existing == null || existing.level <= 0) {
												// The notification text includes the board title
												// when the board is known; otherwise only the thread
												// title is used.
												final BoardInfo currentBoard = DatabaseHelper.getBoardManager().getBoardList().boards.get(bbsUrlInfo.getBoardId().toString());
												String message;
												if (currentBoard != null)
													message = appContext.getString(2131886760, new Object[] { candidate.title, currentBoard.title });
												else message = appContext.getString(2131886759, new Object[] { candidate.title });
												final String threadUrl = bbsUrlInfo.getThreadUrl(candidate.key);
												final Intent intent = new Intent((Context) appContext, ResListActivity.class);
												intent.setData(Uri.parse(threadUrl));
												NotificationHelper.show((Context) appContext, 2131231123, "自動お気に入り", "自動お気に入り", message, 0, PendingIntent.getActivity((Context) appContext, 0, intent, PendingIntentFlags.DEFAULT), null, System.currentTimeMillis(), "autoFavorite");
												// The stored row is reused only when it has level
												// exactly 0 and a nonzero row id; in every other
												// case a new row is inserted.
												if (existing == null || existing.level != 0 || existing.rowId == 0L) {
													ids.add(DatabaseHelper.getBookmarkStore().insert(bbsUrlInfo.getBoardId(), candidate.key, candidate.title, candidate.resCount, favorite.level));
												} else {
													DatabaseHelper.getBookmarkStore().updateLevel(existing.rowId, favorite.level, false);
													ids.add(existing.rowId);
												}
												candidates.remove(j);
												titles.remove(j);
												break;
											}
										}
									}
								}
							}
						}
					}
				}
				boardManager.saveBoardSettings(bbsUrlInfo.getBoardId(), settings);
			} else if (checked) {
				boardManager.saveBoardSettings(bbsUrlInfo.getBoardId(), settings);
			}
		}
		// threads.list is the raw fetch. list holds the entries with auto-check state and is empty
		// when nothing was listed. ids holds the auto-favorited row ids.
		return new ReloadResult(threads.list, list, updatedCount, ids);
	}

	/**
	 * Reads SETTING.TXT in the board type's encoding and prefers BBS_TITLE_ORIG, falling back to
	 * BBS_TITLE. It returns null when neither value is present or the server answers with an HTTP
	 * error; other I/O errors propagate.
	 */
	private static String fetchBoardTitle(final SearchEngine searchEngine, final BBSUrlInfo bbsUrlInfo) throws IOException {
		String s = null;
		try {
			final SettingTxt setting = SettingTxt.parse(searchEngine.download(bbsUrlInfo.getSettingTxtUrl(), BBSUrlInfo.getEncoding(bbsUrlInfo.type), false));
			String s2 = setting.values.get("BBS_TITLE_ORIG");
			if (TextUtils.isEmpty(s2)) s2 = s;
			s = s2;
			if (TextUtils.isEmpty(s)) {
				s2 = setting.values.get("BBS_TITLE");
				if (!TextUtils.isEmpty(s2)) {
					s = s2;
				} else s = null;
			}
			if (s != null) {
				// Strips the site suffix: "Ab＠２ch掲示板" becomes "Ab". At least two characters must
				// precede the ＠.
				final Matcher matcher = Pattern.compile("^(.{2,})＠[2２5５]ch掲示板").matcher(s);
				if (matcher.find()) s = matcher.group(1);
			}
		} catch (BBSErrors.HttpErrorException ignored) {
		}
		return s;
	}

	/**
	 * Exceptions are returned as the result rather than thrown, so the completion callback must
	 * test for an Exception. They are reported to Crashlytics only when the task isn't cancelled
	 * and crash reporting is enabled. The finally block always reports 100/100, finishing the
	 * 90%-scaled progress even on failure.
	 */
	@Override
	public final Object doInBackground(Object... array) {
		final Context context = (Context) array[0];
		try {
			return fetchThreadList(context, MateApplication.getFullscreenAd(), (BBSUrlInfo) array[1], true, listener);
		} catch (Exception e) {
			if (!isCancelled() && CrashReportSettings.getInstance(context).isEnabled() && AppFlags.crashlyticsEnabled) {
				FirebaseCrashlytics.getInstance().recordException(e);
			}
			return e;
		} finally {
			//完了の通知
			listener.onProgress(100, 100);
		}
	}

	/**
	 * Cancels the in-flight request first so a blocking download stops, then flags the task
	 * cancelled without interrupting its thread.
	 */
	public final void cancelReload() {
		final RequestHandle runningTask = this.runningTask;
		if (runningTask != null && !runningTask.isCanceled()) runningTask.cancel();
		super.cancel(false);
	}

	/**
	 * Holds the raw list, the entries with auto-check state, the number of stored threads whose
	 * count or rank changed, and the row ids of auto-favorited threads.
	 */
	public static final class ReloadResult {
		public final ThreadList threads;

		public final ArrayList<ThreadEntry> newThreads;

		public final int size;

		public final ArrayList<Long> ids;

        public ReloadResult(final ThreadList threads, final ArrayList<ThreadEntry> newThreads, final int size, final ArrayList<Long> ids) {
            this.threads = threads;
            this.newThreads =newThreads;
            this.size = size;
            this.ids = ids;
        }

	}
}
