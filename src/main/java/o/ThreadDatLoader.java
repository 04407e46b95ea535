/*
 * Loads one thread's posts in the background, either from the cached thread file or by fetching
 * through the client, and hands the outcome to a ResultCallback. startLoad either answers at once
 * from the cache or starts the task with five packed parameters; doInBackground unpacks them and
 * calls fetchThread, and its return value, or the exception it caught, reaches onResult through
 * onPostExecute. fetchThread tries the normal fetch, then by error type a retry, an alternate
 * source, a moved url or a dispatched fallback. It then writes the post counts into the bookmarks
 * table, posts a ThreadChange, and in its finally block writes the bookmark state.
 */
package o;

import jp.lorvavan.a2chMate.task.MyAsyncTask;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteConstraintException;
import android.graphics.PointF;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.io.File;
import java.lang.reflect.Method;

import jp.lorvavan.a2chMate.client.BBSUrlInfo;

import okhttp3.Call;

/**
 * Background loader for one thread. The result passed to onResult is a LoadResult, a bare
 * PostList, null, or the Exception that stopped the load.
 */
public final class ThreadDatLoader extends MyAsyncTask<Object, Object, Object> {
    /**
     * Wraps the caller's listener so that progress is passed on unchanged and each reported call
     * is also kept in session.
     */
    private ImageListListener progressListener;
    /**
     * The HTTP call last reported through onItemsChanged; null until the fetch reports one.
     */
    public Call session;
    private final ResultCallback resultCallback;

    /**
     * data is the parsed posts; info is the url info the fetch returned, null for a cache result;
     * changed is the first reflected helper's answer, false when that helper was not found.
     */
    public static final class LoadResult {
        public final PostList data;
        public final BBSUrlInfo info;
        public final boolean changed;

        public LoadResult(PostList data, BBSUrlInfo info, boolean changed) {
            this.data = data;
            this.info = info;
            this.changed = changed;
        }
    }

    public static abstract class ResultCallback extends MyAsyncTask.TaskCallbacks<Object> {
        public abstract void onResult(Object result, boolean fromCache);
    }

    public ThreadDatLoader(ImageListListener imageListListener, ResultCallback resultCallback) {
        super(resultCallback);
        this.resultCallback = resultCallback;
        this.progressListener = new ImageListListener() {
            @Override
            public final void onRangeChanged(int progress, int max) {
                imageListListener.onRangeChanged(progress, max);
            }

            @Override
            public final void onItemsChanged(Call httpCall) {
                imageListListener.onItemsChanged(httpCall);
                // Stored after the caller's listener has been told, so session always holds the
                // newest reported call.
                ThreadDatLoader.this.session = httpCall;
            }
        };
    }

    /**
     * Returns true when the result was delivered synchronously from the cache (onResult with
     * fromCache true, and null when nothing usable is cached), false when a background load was
     * started and the result arrives later; the array order must match what doInBackground reads
     * back.
     */
    public final boolean startLoad(Context context, long bookmarkId, BBSUrlInfo info, boolean cacheOnly, String extra) {
        if (cacheOnly) {
            PostList cached = loadFromCache(info);
            if (cached != null) {
                this.resultCallback.onResult(new LoadResult(cached, null, false), true);
            } else {
                this.resultCallback.onResult(null, true);
            }
        } else {
            executeOnExecutor(EXECUTOR, new Object[]{context, Long.valueOf(bookmarkId), info, Boolean.valueOf(cacheOnly), extra});
            return false;
        }
        return true;
    }

    @Override
    public final void onPostExecute(Object obj) {
        super.onPostExecute(obj);
        // Passes on whatever doInBackground returned (a LoadResult, a bare PostList, null or an
        // Exception) with fromCache false.
        this.resultCallback.onResult(obj, false);
    }

    /**
     * Gives the cached list only when the file exists, parses and holds at least one post; an
     * empty list or any exception while parsing gives null.
     */
    private static PostList loadFromCache(BBSUrlInfo info) {
        File file = MateApplication.getCommonHolder().getThreadFile(info);
        if (file.exists()) {
            try {
                PostList data = PostList.load(file, info.type);
                if (data.size() > 0) {
                    return data;
                }
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        Context context = (Context) params[0];
        long longValue = ((Long) params[1]).longValue();
        BBSUrlInfo info = (BBSUrlInfo) params[2];
        boolean cacheOnly = ((Boolean) params[3]).booleanValue();
        String extra = (String) params[4];
        MateApplication.from(context);
        try {
            if (this.progressListener != null) {
                this.progressListener.onRangeChanged(1, 10);
            }
            if (cacheOnly) {
                // This branch hands back the PostList itself, not a LoadResult.
                return loadFromCache(info);
            }
            return fetchThread(this.progressListener, MateApplication.getFullscreenAd(), longValue, info, false, extra);
        } catch (Exception e) {
            if (!cancelled.get() && !(e instanceof BBSErrors.Unavailable) && LifecycleAwareBase.getInstance(context).isConnected()) {
                CrashReporter.reportException(e);
            }
            return e;
        }
    }

    /**
     * bookmarkId -1 means the thread has no bookmark row yet and one is inserted. A non-null extra
     * skips clearing the state bits. Returns null when no fallback produced a file; errors that no
     * branch below handles propagate after the finally block has run.
     */
    public static LoadResult fetchThread(ImageListListener listener, SearchEngine client, long bookmarkId, BBSUrlInfo info, boolean refresh, String extra) throws Exception {
        BBSUrlInfo resultInfo = null;
        boolean changed = false;
        // when set, the bookmark state is written back on the way out
        boolean updateState = false;
        // 1 when the thread came from one of the fallback sources
        int fallback = 0;
        File file;
        try {
            try {
                // First attempt with the retry flag false; each catch clause below picks a
                // different way to obtain the file.
                SearchEngine.FetchResult result = client.fetch(info, false, refresh, listener);
                resultInfo = result.info;
                file = result.file;
                try {
                    Object[] args = new Object[2];
                    args[1] = result.code;
                    args[0] = result.detailCode;
                    // the helper method is resolved once and cached
                    Object method = ReflectionCache.methods.get(1295716612);
                    if (method == null) {
                        char first = (char) ((byte) KeyEvent.getModifierMetaStateMask() + 1);
                        int second = ExpandableListView.getPackedPositionGroup(0L) + 29;
                        float length = PointF.length(0.0F, 0.0F);
                        method = ((Class) ReflectionCache.resolveClass(first, second,
                                1552 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1)))
                                .getMethod("a", int.class, int.class);
                        ReflectionCache.methods.put(1295716612, method);
                    }
                    changed = (Boolean) ((Method) method).invoke(null, args);
                } catch (ClassNotFoundException e) {
                    // The class it names is in the hidden table (decoded nowhere): the load goes on.
                } catch (Throwable t) {
                    // Reflection wraps the helper's own exception, so its cause is rethrown
                    // unchecked and callers see the original error instead of the wrapper.
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw rethrowUnchecked(cause);
                    }
                    throw rethrowUnchecked(t);
                }
                int code = result.code;
                try {
                    Object[] args = {code};
                    Object method = ReflectionCache.methods.get(-605584672);
                    if (method == null) {
                        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                        method = ((Class) ReflectionCache.resolveClass((char) (1
                                - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1)),
                                TextUtils.getOffsetAfter("", 0) + 29,
                                TextUtils.lastIndexOf("", '0', 0, 0) + 1553)).getMethod("b", int.class);
                        ReflectionCache.methods.put(-605584672, method);
                    }
                    // The second helper decides from the response code alone whether the finally
                    // block writes the bookmark state.
                    updateState = (Boolean) ((Method) method).invoke(null, args);
                } catch (ClassNotFoundException e) {
                    // The class it names is in the hidden table (decoded nowhere): the load goes on.
                } catch (Throwable t) {
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw rethrowUnchecked(cause);
                    }
                    throw rethrowUnchecked(t);
                }
            } catch (BBSErrors.RetryRequired retryRequired) {
                // RetryRequired repeats the fetch with the retry flag true; changed stays false on
                // this path because the first helper is not called.
                SearchEngine.FetchResult retried = client.fetch(info, true, refresh, listener);
                resultInfo = retried.info;
                file = retried.file;
                int code = retried.code;
                try {
                    Object[] args = {code};
                    Object method = ReflectionCache.methods.get(-605584672);
                    if (method == null) {
                        method = ((Class) ReflectionCache.resolveClass((char) (ViewConfiguration.getTouchSlop() >> 8),
                                28 - TextUtils.indexOf("", '0'),
                                1552 - TextUtils.indexOf("", ""))).getMethod("b", int.class);
                        ReflectionCache.methods.put(-605584672, method);
                    }
                    updateState = (Boolean) ((Method) method).invoke(null, args);
                } catch (ClassNotFoundException e) {
                    // The class it names is in the hidden table (decoded nowhere): the load goes on.
                } catch (Throwable t) {
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw rethrowUnchecked(cause);
                    }
                    throw rethrowUnchecked(t);
                }
            } catch (BBSErrors.AlternateSource alternateSource) {
                // Every fallback sets fallback to 1, so the finally block writes state 1 instead
                // of 3.
                updateState = true;
                file = client.fetchAlternate(info, listener);
                fallback = 1;
            } catch (BBSErrors.Moved moved) {
                updateState = true;
                file = client.fetchFromUrl(moved.url, info);
                fallback = 1;
            } catch (BBSErrors.Unavailable unavailable) {
                updateState = true;
                // Only type 1 threads have the dispatched fallback; other types rethrow
                // Unavailable, but updateState is already set, so the state is still written.
                if (info.type != 1) {
                    throw unavailable;
                }
                file = (File) SearchEngine.dispatch(new Object[]{client, info}, 519377174, -519377174,
                        System.identityHashCode(client));
                fallback = 1;
            } catch (BBSErrors.Failed failed) {
                // Unlike Unavailable, updateState is set here only after the fallback succeeds; a
                // FallbackFailed surfaces the original Failed, and any other throwable is rethrown
                // as it is.
                if (info.type != 1) {
                    throw failed;
                }
                try {
                    file = (File) SearchEngine.dispatch(new Object[]{client, info}, 519377174, -519377174,
                            System.identityHashCode(client));
                } catch (Throwable t) {
                    if (t instanceof BBSErrors.FallbackFailed) {
                        throw failed;
                    }
                    throw rethrowUnchecked(t);
                }
                updateState = true;
                fallback = 1;
            }

            if (extra == null) {
                Number state = DatabaseProvider.getRemoteSource().getState(bookmarkId);
                // Example: a stored state of 5 has 5 & 3 = 1, which is not zero, so with no state
                // write pending the row is updated with mask 3 and value 0.
                if (state != null && (state.intValue() & 3) != 0 && !updateState) {
                    DatabaseProvider.getRemoteSource().updateState(bookmarkId, 3, 0);
                }
            }
            if (file == null) {
                return null;
            }

            // Both res_count and server_res_count are set to the number of loaded posts.
            ResList data = ResList.load(file, false, info.type);
            // A SQLiteConstraintException leaves the row as it was and skips the event, but the
            // load still returns its result.
            try {
                BookmarkStore remoteSource = DatabaseProvider.getRemoteSource();
                BBSUrlInfo.BoardID boardId = info.getBoardId();
                long threadId = info.threadId.longValue();
                String title = data.title;
                int size = data.size();
                int serverSize = data.size();
                ContentValues contentValues = new ContentValues();
                contentValues.put("res_count", Integer.valueOf(size));
                contentValues.put("server_res_count", Integer.valueOf(serverSize));
                boolean inserted;
                // A new row takes the title when known, the board id as name, the thread id as
                // created and the current time as access; the id it returns replaces -1 for the
                // event below.
                if (bookmarkId == -1L) {
                    if (title != null) {
                        contentValues.put("title", title);
                    }
                    contentValues.put("name", boardId.toString());
                    contentValues.put("created", Long.valueOf(threadId));
                    contentValues.put("access", Long.valueOf(System.currentTimeMillis()));
                    bookmarkId = remoteSource.table.database.insertOrThrow("bookmarks", "", contentValues);
                    inserted = true;
                } else {
                    remoteSource.table.database.update("bookmarks", contentValues, "_id=?", new String[]{String.valueOf(bookmarkId)});
                    inserted = false;
                }
                // Only a positive id gets a ThreadChange; a newly inserted row also reports
                // readCount 0, so the thread shows as unread.
                if (bookmarkId > 0L) {
                    ThreadChange update = new ThreadChange(bookmarkId);
                    update.info = new BBSUrlInfo(null, boardId, Long.valueOf(threadId));
                    update.resCount = size;
                    update.serverResCount = serverSize;
                    if (inserted) {
                        update.readCount = 0;
                    }
                    AppEvents.THREAD_CHANGED.post(update);
                }
            } catch (SQLiteConstraintException ignored) {
                // the bookmark row is left as it was
            }
            // The parsed ResList is turned into the PostList form for the thread's type.
            return new LoadResult(PostList.from(data, info.type), resultInfo, changed);
        } finally {
            // Runs on every exit, including thrown errors, so the caller's progress always ends at
            // 100 of 100.
            if (listener != null) {
                listener.onRangeChanged(100, 100);
            }
            if (updateState) {
                // Example: a normal fetch whose helper asked for a write stores 3, a fallback
                // stores 1. The row is looked up again by board and thread id, so a row inserted
                // above is found as well.
                int state = fallback == 0 ? 3 : 1;
                long id = DatabaseProvider.getRemoteSource().findId(info.getBoardId(), info.threadId.longValue());
                DatabaseProvider.getRemoteSource().updateState(id, 3, state);
            }
        }
    }

    /**
     * T is inferred as RuntimeException at each call site, so checked throwables pass through
     * undeclared; callers write throw in front so Java treats the branch as ending.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
