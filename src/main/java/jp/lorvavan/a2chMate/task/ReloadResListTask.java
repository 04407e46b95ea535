/*
 * Loads a thread's response list, either straight from its cached file or by downloading it on a
 * background executor, and hands the outcome to a ResultListener. load() answers cache requests at
 * once and otherwise starts the task. doInBackground unpacks the five parameters and calls
 * loadResList. loadResList downloads the dat, switches to other download routes on specific fetch
 * failures, parses the file, writes the counts into the bookmarks table and posts a bookmark
 * event. Progress and status pass through a wrapping listener that also keeps the last status in
 * boundResult. Background exceptions are returned as the result instead of thrown, so the listener
 * may receive a ResultCallback, null or an exception.
 */
package jp.lorvavan.a2chMate.task;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteConstraintException;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.lang.reflect.Method;

import jp.lorvavan.a2chMate.client.BBSUrlInfo;

import common.AppConfig;
import o.AppEvents;
import common.AppPrefs;
import o.MateApplication;
import common.BookmarkEvent;
import o.BookmarkStore;
import o.DatabaseHelper;
import common.FetchException;
import common.LoadStatus;
import common.ProgressListener;
import common.ReflectionBridge;
import o.ResList;
import common.SearchEngine;

public class ReloadResListTask extends MyAsyncTask<Object, Object, Object> {

  public static final int nameSeed;
  /**
   * Byte table that decodeName steps through while building a method name.
   */
  public static final byte[] nameBytes;

  /**
   * Receives both the immediate cache result and the background result.
   */
  private final ResultListener listener;
  private ProgressListener uiListener;
  /**
   * Last status reported through the wrapper's onStatus; it is written from whatever thread
   * reports the status.
   */
  public LoadStatus boundResult;

  static {
    nameSeed = 208;
    nameBytes = new byte[0];
  }

  public ReloadResListTask(ProgressListener progressListener, ResultListener resultListener) {
    super(resultListener);
    ReloadResListTask task = this;
    this.listener = resultListener;
    // Forwards progress unchanged, and also records each status in boundResult so it can be read
    // after the run.
    this.uiListener = new ProgressListener() {
      @Override
      public final void onProgress(int current, int total) {
        progressListener.onProgress(current, total);
      }

      @Override
      public final void onStatus(LoadStatus status) {
        progressListener.onStatus(status);
        task.boundResult = status;
      }
    };
  }

  /**
   * Bundles the parsed list, the board info returned by the download (null for cache loads) and
   * whether the reflective check reported an update.
   */
  public static final class ResultCallback {
    public final BBSUrlInfo boardInfo;
    public final ResList resList;
    public final boolean updated;

    public ResultCallback(ResList resList, BBSUrlInfo boardInfo, boolean updated) {
      this.resList = resList;
      this.boardInfo = boardInfo;
      this.updated = updated;
    }
  }

  /**
   * Returns true when the result was delivered at once (cache path) and false when the background
   * task was started; a missing, empty or unreadable cache file is delivered as a null result with
   * fromCache true.
   */
  public final boolean load(Context context, long bookmarkId, BBSUrlInfo info, boolean fromCache, String source) {
    if (fromCache) {
      ResList cachedResList = loadCachedResList(info);
      if (cachedResList != null) {
        this.listener.onResult(new ResultCallback(cachedResList, (BBSUrlInfo) null, false), true);
      } else {
        this.listener.onResult((Object) null, true);
      }
      return true;
    }
    // The order must match the casts in doInBackground: context, Long id, info, Boolean, source.
    executeOnExecutor(executor, new Object[]{context, Long.valueOf(bookmarkId), info, Boolean.valueOf(fromCache), source});
    return false;
  }

  @Override
  public final void onPostExecute(Object result) {
    super.onPostExecute(result);
    // Background results are always reported with fromCache false.
    this.listener.onResult(result, false);
  }

  /**
   * Returns null for a missing file, a list of size 0 or any parse exception, so callers treat all
   * three as having no cache.
   */
  private static ResList loadCachedResList(BBSUrlInfo info) {
    File file = MateApplication.getCommonHolder().getThreadFile(info);
    if (file.exists()) {
      try {
        ResList resList = ResList.load(file, true, info.type);
        if (resList.size() > 0) {
          return resList;
        }
      } catch (Exception unused) {
      }
    }
    return null;
  }

  @Override
  public final Object doInBackground(Object... params) {
    Context context = (Context) params[0];
    long bookmarkId = ((Long) params[1]).longValue();
    BBSUrlInfo info = (BBSUrlInfo) params[2];
    Boolean fromCache = (Boolean) params[3];
    String source = (String) params[4];
    MateApplication.from(context);
    try {
      if (this.uiListener != null) {
        // Initial progress of 1 out of 10, sent before any work starts.
        this.uiListener.onProgress(1, 10);
      }
      if (fromCache) {
        return loadCachedResList(info);
      }
      SearchEngine engine = MateApplication.getFullscreenAd();
      // fullReload is always false here; a full reload happens only when the download itself
      // requests one.
      return loadResList(this.uiListener, engine, bookmarkId, info, false, source);
    } catch (Exception e) {
      // Reports to crash reporting only when the task was not cancelled, the error is not a
      // cancelled fetch, and both the user preference and the app config enable it.
      if (!isCancelled() && !(e instanceof FetchException.Cancelled) && AppPrefs.get(context).isCrashReportEnabled() && AppConfig.crashReporting) {
        FirebaseCrashlytics.getInstance().recordException(e);
      }
      // The exception becomes the task's result and reaches the listener through onPostExecute.
      return e;
    }
  }

  /**
   * Tries an incremental download first and retries as a full download on NeedsFullReload. Other
   * fetch errors go to an alternate, moved or fallback download. The finally block always pushes
   * progress to 100/100 and, when markStatus is set, writes the bookmark's low two flag bits.
   */
  public static ResultCallback loadResList(ProgressListener progressListener, SearchEngine engine, long bookmarkId,
      BBSUrlInfo info, boolean fullReload, String source) throws Exception {
    try {
      BBSUrlInfo newInfo = null;
      boolean updated = false;
      // whether the bookmark's load status is written back when done
      boolean markStatus = false;
      // whether the dat came from a fallback download
      boolean usedFallback = false;
      try {
        File file;
        try {
          SearchEngine.Result result = engine.download(info, false, fullReload, progressListener);
          newInfo = result.newInfo;
          file = result.file;
          int previousCount = result.previousCount;
          int count = result.count;
          // the check is resolved reflectively and cached
          try {
            Object[] args = new Object[2];
            args[1] = count;
            args[0] = previousCount;
            // The method is cached under a fixed key; on a miss it is resolved once and stored, so
            // later calls skip the lookup. It is invoked statically with previousCount and count,
            // and its Boolean result sets updated.
            Object method = ReflectionBridge.methodCache.get(-1538421222);
            if (method == null) {
              int nameLength = 40 - (ViewConfiguration.getTouchSlop() >> 8);
              char nameKey = (char) Color.green(0);
              long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
              Class target = (Class) ReflectionBridge.loadClass(nameLength, nameKey,
                  760 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1));
              byte seed = (byte) 0;
              byte length = (byte) seed;
              Object[] name = new Object[1];
              decodeName(seed, length, (byte) length, name);
              method = target.getMethod((String) name[0], int.class, int.class);
              ReflectionBridge.methodCache.put(-1538421222, method);
            }
            updated = (Boolean) ((Method) method).invoke(null, args);
          } catch (Throwable thrown) {
            // Reflection wraps the invoked method's exception; rethrowing the cause lets the
            // FetchException catch clauses below match it.
            Throwable cause = thrown.getCause();
            if (cause != null) {
              throw cause;
            }
            throw thrown;
          }
          try {
            Object[] args = {result.count};
            // A second cached static method takes only the new count and decides markStatus.
            Object method = ReflectionBridge.methodCache.get(-803277240);
            if (method == null) {
              Class target = (Class) ReflectionBridge.loadClass(40 - Gravity.getAbsoluteGravity(0, 0),
                  (char) (TextUtils.indexOf("", '0', 0, 0) + 1),
                  760 - KeyEvent.keyCodeFromString(""));
              byte seed = (byte) 1;
              byte length = (byte) (seed - 1);
              Object[] name = new Object[1];
              decodeName(seed, length, (byte) length, name);
              method = target.getMethod((String) name[0], int.class);
              ReflectionBridge.methodCache.put(-803277240, method);
            }
            markStatus = ((Boolean) ((Method) method).invoke(null, args)).booleanValue();
          } catch (Throwable thrown) {
            Throwable cause = thrown.getCause();
            if (cause != null) {
              throw cause;
            }
            throw thrown;
          }
        } catch (FetchException.NeedsFullReload e) {
          // Full download with the second flag true; previousCount is not used on this path, so
          // updated stays false.
          SearchEngine.Result result = engine.download(info, true, fullReload, progressListener);
          newInfo = result.newInfo;
          file = result.file;
          int count = result.count;
          try {
            Object[] args = {count};
            Object method = ReflectionBridge.methodCache.get(-803277240);
            if (method == null) {
              Class target = (Class) ReflectionBridge.loadClass(TextUtils.getCapsMode("", 0, 0) + 40,
                  (char) View.resolveSize(0, 0),
                  759 - TextUtils.lastIndexOf("", '0', 0, 0));
              byte seed = (byte) 1;
              byte length = (byte) (seed - 1);
              Object[] name = new Object[1];
              decodeName(seed, length, (byte) length, name);
              method = target.getMethod((String) name[0], int.class);
              ReflectionBridge.methodCache.put(-803277240, method);
            }
            markStatus = ((Boolean) ((Method) method).invoke(null, args)).booleanValue();
          } catch (Throwable thrown) {
            Throwable cause = thrown.getCause();
            if (cause != null) {
              throw cause;
            }
            throw thrown;
          }
        } catch (FetchException.Gone e) {
          // A gone thread is fetched from the alternate source; usedFallback makes the finally
          // block write status 1.
          markStatus = true;
          file = engine.downloadAlternate(info, progressListener);
          usedFallback = true;
        } catch (FetchException.Moved e) {
          markStatus = true;
          file = engine.downloadFrom(e.url, info);
          usedFallback = true;
        } catch (FetchException.Cancelled e) {
          markStatus = true;
          // A cancelled fetch is rethrown unless the URL type is 1, in which case the fallback
          // download is tried.
          if (info.type != 1) {
            throw e;
          }
          file = engine.downloadFallback(info);
          usedFallback = true;
        } catch (FetchException.Failed e) {
          // If the fallback also fails, the original error is rethrown; markStatus is still false
          // then, so no flags are written.
          if (!info.allowsFallback()) {
            throw e;
          }
          try {
            file = engine.downloadFallback(info);
          } catch (FetchException.FallbackFailed fallbackFailed) {
            throw e;
          }
          markStatus = true;
          usedFallback = true;
        }

        if (source == null) {
          Number flags = DatabaseHelper.getBookmarkStore().getFlags(bookmarkId);
          // Clears a status left by an earlier run (mask 3, value 0), but only when this run will
          // not write its own status in the finally block.
          if (flags != null && (flags.intValue() & 3) != 0 && !markStatus) {
            DatabaseHelper.getBookmarkStore().setFlags(bookmarkId, 3, 0);
          }
        }
        if (file == null) {
          // The finally block still runs, so progress reaches 100 and flags may still be written.
          return null;
        }
        ResList resList = ResList.load(file, false, info.type);
        try {
          BookmarkStore store = DatabaseHelper.getBookmarkStore();
          BBSUrlInfo.BoardID boardId = info.getBoardId();
          long threadKey = info.threadKey.longValue();
          String title = resList.title;
          int size = resList.size();
          // Both counts come from resList.size(), so they are always equal here.
          int serverSize = resList.size();
          ContentValues contentValues = new ContentValues();
          contentValues.put("res_count", Integer.valueOf(size));
          contentValues.put("server_res_count", Integer.valueOf(serverSize));
          boolean inserted;
          // An id of -1 means no bookmark exists yet: a new row is inserted with title, board
          // name, the thread key as creation value and the current time as access, and
          // insertOrThrow returns the new row id.
          if (bookmarkId == -1L) {
            if (title != null) {
              contentValues.put("title", title);
            }
            contentValues.put("name", boardId.toString());
            contentValues.put("created", Long.valueOf(threadKey));
            contentValues.put("access", Long.valueOf(System.currentTimeMillis()));
            bookmarkId = store.database.db.insertOrThrow("bookmarks", "", contentValues);
            inserted = true;
          } else {
            store.database.db.update("bookmarks", contentValues, "", new String[]{String.valueOf(bookmarkId)});
            inserted = false;
          }
          // The event is posted only for a positive id, and readCount is reset to 0 only for a
          // newly inserted row.
          if (bookmarkId > 0L) {
            BookmarkEvent event = new BookmarkEvent(bookmarkId);
            event.urlInfo = new BBSUrlInfo(null, boardId, Long.valueOf(threadKey));
            event.resCount = size;
            event.serverResCount = serverSize;
            if (inserted) {
              event.readCount = 0;
            }
            AppEvents.bookmarkUpdated.post(event);
          }
        } catch (SQLiteConstraintException ignored) {
        }
        return new ResultCallback(resList, newInfo, updated);
      } finally {
        if (progressListener != null) {
          progressListener.onProgress(100, 100);
        }
        if (markStatus) {
          // For example, a Gone or Moved path gives status 1, while markStatus set by the
          // reflective check gives 3. The row is found by board and thread key, so a row inserted
          // above is also covered.
          int status = usedFallback ? 1 : 3;
          long id = DatabaseHelper.getBookmarkStore().findId(info.getBoardId(), info.threadKey.longValue());
          DatabaseHelper.getBookmarkStore().setFlags(id, 3, status);
        }
      }
    } catch (Throwable thrown) {
      // Rethrows any Throwable unchanged, even though the method only declares Exception.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds length*4+1 bytes. The first byte is seed*3+97, and each later byte subtracts the next
   * nameBytes entry, starting at index 4-offset*2. With length 0 the loop stops after the first
   * byte, so the table is not read.
   */
  private static void decodeName(int seed, short length, byte offset, Object[] out) {
    int current = seed * 3 + 97;
    int last = length * 4;
    int position = 4 - offset * 2;
    byte[] source = nameBytes;
    byte[] result = new byte[last + 1];
    int index = -1;
    if (source == null) {
      current += -position;
      position++;
      index = -1;
    }
    while (true) {
      index++;
      result[index] = (byte) current;
      if (index == last) {
        out[0] = new String(result, 0);
        return;
      }
      current += -source[position];
      position++;
    }
  }

  // lets a checked Throwable pass through a method that only declares Exception
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  /**
   * fromCache is true only for the immediate delivery from load; the result may be a
   * ResultCallback, null or an exception.
   */
  public static abstract class ResultListener extends MyAsyncTask.TaskCallbacks<Object> {
    public abstract void onResult(Object result, boolean fromCache);
  }
}
