/*
 * Coordinates media downloads, their database records, the disk cache and thumbnail generation
 * behind one lazily created instance. loadMedia checks, in order, the recent out-of-memory list,
 * the running thumbnail, the active workers and then the database. It fills a DownloadInfo, queues
 * thumbnail work, and starts a download or queues it when both worker slots are busy. When a
 * worker ends it frees its slot and starts the next queued URL that still has listeners.
 * Thumbnails are built one at a time on a single-thread executor, and listeners hear about
 * downloads on the main thread through the handler.
 */
package o;

import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.provider.ThumbnailTask;
import jp.lorvavan.a2chMate.task.MyAsyncTask;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class MediaManager {
  private static final String[] FILE_COLUMNS = new String[] { "_id", "state", "statusCode", "type", "size", "ihash" };
  /**
   * Matched by substring against the host, so any subdomain of these names also counts.
   */
  private static final String[] TRUSTED_HOSTS = new String[] { "appspot.com", "imgur.com", "amazonaws.com", "google.com", "ytimg.com", "flickr.com", "yfrog.com", "twitpic.com", "naver.jp", "livedoor.com", "lorvavan.jp" };
  private static volatile MediaManager instance;
  /**
   * Downloads run on two threads and thumbnails on one, matching the two worker slots and the
   * single currentTask. Because the core and maximum sizes are equal and the queues are unbounded,
   * extra work waits rather than adding threads.
   */
  private static ExecutorService downloadExecutor;
  private static ExecutorService thumbnailExecutor;

  /**
   * Counts inserted records so that the first insert, and every 50th one after it, starts a cache
   * trim.
   */
  private int insertCount;
  /**
   * Set while a thumbnail task runs, so loadMedia can report its URL as in progress with state 3.
   */
  private ThumbnailTask.Params currentRequest;
  private ThumbnailTask currentTask;
  private DownloadDatabase database;
  private final Handler handler;
  private final LinkedList<ThumbnailTask.Params> pendingTasks;
  /**
   * URLs whose thumbnail ran out of memory, kept in insertion order so the oldest can be dropped
   * first.
   */
  LinkedHashSet<String> pendingUrls;
  private final MediaDownloadQueue downloadQueue;
  /**
   * Two download slots. A null entry is free, and each slot is cleared by its task's callback.
   */
  public final DownloadTask[] workers;
  /**
   * Listeners per URL. A URL's entry is removed once its list becomes empty.
   */
  HashMap<String, ArrayList<MediaLoadListener>> listenersByUrl;
  Context context;
  public final DiskCache fileStore;

  static {
    final AtomicInteger downloadCounter = new AtomicInteger(1);
    ThreadFactory downloadThreadFactory = new ThreadFactory() {
      @Override
      public final Thread newThread(Runnable r) {
        return new Thread(r, "MediaDownloadTask #" + downloadCounter.getAndIncrement());
      }
    };
    final AtomicInteger thumbnailCounter = new AtomicInteger(1);
    ThreadFactory thumbnailThreadFactory = new ThreadFactory() {
      @Override
      public final Thread newThread(Runnable r) {
        return new Thread(r, "ThumbnailTask #" + thumbnailCounter.getAndIncrement());
      }
    };
    downloadExecutor = new ThreadPoolExecutor(2, 2, 1L, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>(), downloadThreadFactory);
    thumbnailExecutor = new ThreadPoolExecutor(1, 1, 1L, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>(), thumbnailThreadFactory);
  }

  private MediaManager(Context c) {
    insertCount = 0;
    workers = new DownloadTask[2];
    pendingTasks = new LinkedList<>();
    downloadQueue = new MediaDownloadQueue();
    pendingUrls = new LinkedHashSet<>();
    listenersByUrl = new HashMap<>();
    handler = new MediaHandler(this, Looper.getMainLooper());
    context = c.getApplicationContext();
    File cacheDir = MateApplication.getCommonHolder().getMediaDir();
    File fullDir = new File(cacheDir, "full");
    File thumbDir = new File(cacheDir, "thumb");
    fileStore = new DiskCache(fullDir, thumbDir);
    DownloadTask.initUserAgent(context);
    final MediaManager manager = this;
    // The disk cache index is loaded through CancellableTask, not in the constructor.
    CancellableTask.execute(new Runnable() {
      @Override
      public final void run() {
        manager.fileStore.load();
      }
    });
  }

  /**
   * Creates the instance on the first call, using the given context's application context. Later
   * calls ignore the argument.
   */
  public static MediaManager getInstance(Context c) {
    synchronized (MediaManager.class) {
      if (instance == null)
        synchronized ("MediaManager") {
          if (instance == null)
            instance = new MediaManager(c);
        }

      return instance;
    }
  }

  public final void addListener(String key, MediaLoadListener listener) {
    ArrayList<MediaLoadListener> listeners = listenersByUrl.get(key);

    if (listeners == null) {
      listeners = new ArrayList<>();
      listenersByUrl.put(key, listeners);
    }

    listeners.add(listener);
  }

  public final void removeListener(String key, MediaLoadListener listener) {
    ArrayList<MediaLoadListener> listeners = listenersByUrl.get(key);
    listeners.remove(listener);

    if (listeners.size() == 0)
      listenersByUrl.remove(key);
  }

  /**
   * Opens the database lazily under the pendingTasks lock. If opening throws, the field stays null
   * and the next call tries again.
   */
  public final DownloadDatabase getDatabase() {
    synchronized (pendingTasks) {
       if (database == null) {
         try {
           database = DownloadDatabase.getInstance(context);
         } catch(SQLiteException e) {
           // database unavailable; callers check for null
         }
       }
    }
    return database;
  }

  /**
   * Does nothing for a URL with no record (id -1). Otherwise it drops the in-memory image, deletes
   * the cached file and zeroes the record, so the next loadMedia downloads it again.
   */
  public final void evict(String url) {
    DownloadDatabase db;
    if ((url == null) || ((db = getDatabase()) == null))
      return;

    long id = db.getIdByUrl(url);

    if (id != -1L) {
      ImageRegistry.getInstance().remove(url);
      deleteFile(id);
      db.updateRecord(id, 0, 0, 0, 0);
    }
  }

  /**
   * Looks the record up through getFileInfo, which never starts a download, then marks the record
   * and removes the cached file. Returns false only when the lookup fails.
   */
  public final boolean delete(String url) {
    DownloadInfo downloadInfo = getFileInfo(url);

    if (downloadInfo == null)
      return false;

    long fileId = downloadInfo.fileId;

    database.updateRecord(fileId, 1, 5, 0, 5);

    return deleteFile(fileId);
  }

  public final boolean deleteFile(long fileId) {
    fileStore.removeEntry(fileId);
    return true;
  }

  /**
   * Fills downloadInfo with the URL's current status and returns false only if the database is
   * missing or a query fails. It starts a download only when one is needed and visible is true. A
   * nonzero sizeX or sizeY asks for a sized thumbnail of an image that is already downloaded.
   */
  public final boolean loadMedia(String url, int sizeX, int sizeY, boolean visible, boolean forThumbnail, boolean maybeLarge, boolean evictExisting, DownloadInfo downloadInfo) {
    synchronized (this) {
      boolean needsDownload = true;
      DownloadDatabase db = getDatabase();

      if (db == null)
        return false;

      boolean downloadPending = false;
      boolean isThumbnail = (sizeX != 0) || (sizeY != 0);

      DownloadTask worker = findWorkerByUrl(url);

      synchronized(pendingTasks) {
        if (currentRequest != null)
          downloadPending = currentRequest.key.equals(url);
      }

      // A URL whose thumbnail hit OutOfMemoryError is reported once as state 1 with status 4. It
      // is removed from the set here, so the next call tries again.
      if (pendingUrls.contains(url)) {
        pendingUrls.remove(url);

        downloadInfo.fileId = 0L;
        downloadInfo.state = 1;
        downloadInfo.statusCode = 4;
        downloadInfo.type = 0;
        return true;
      } else if (downloadPending) {
        downloadInfo.fileId = 0L;
        downloadInfo.state = 3;
        downloadInfo.statusCode = 0;
        downloadInfo.type = 0;
        return true;
      } else if (worker != null) {
        downloadInfo.fileId = 0L;
        downloadInfo.state = 2;
        downloadInfo.statusCode = 0;
        downloadInfo.type = 0;

        // For an active worker, url holds progress text instead of a URL. Sizes are shown in
        // kilobytes, e.g. 2048 written of 10240 gives 2.0 and 10.0. A total of 0 or Long.MAX_VALUE
        // is treated as unknown, and only the written amount is shown.
        long bytesWritten = worker.bytesWritten;
        long totalSize = worker.totalSize;

        if (worker.cancelled.get()) {
          downloadInfo.url = "キャンセル中…";
        } else if ((totalSize == Long.MAX_VALUE) || (totalSize == 0L)) {
          downloadInfo.url = context.getString(R.string.download_progress_fmt, (float)bytesWritten / 1024.0F);
        } else {
          downloadInfo.url = context.getString(R.string.download_progress_total_fmt, (float)bytesWritten / 1024.0F, (float)totalSize / 1024.0F);
        }

        return true;
      } else {
        try (Cursor cursor = db.database.query("file", MediaManager.FILE_COLUMNS, "url=?", new String[] { url }, null, null, null)) {
          if ((cursor != null) && (cursor.moveToNext())) {
            downloadInfo.fileId = cursor.getLong(cursor.getColumnIndex("_id"));
            downloadInfo.state = cursor.getInt(cursor.getColumnIndex("state"));
            downloadInfo.statusCode = cursor.getInt(cursor.getColumnIndex("statusCode"));
            downloadInfo.type = cursor.getInt(cursor.getColumnIndex("type"));
            downloadInfo.url = null;
            downloadInfo.size = cursor.getInt(cursor.getColumnIndex("size"));
            downloadInfo.iHash = cursor.getLong(cursor.getColumnIndex("ihash"));
            // With evictExisting, the cached file and record are reset and needsDownload stays
            // true, forcing a fresh download.
            if (evictExisting) {
              deleteFile(downloadInfo.fileId);
              db.updateRecord(downloadInfo.fileId, 0, 0, 0, 0);
            } else if (downloadInfo.state == 1) {
              needsDownload = false;
              // Only status codes 200 through 299 lead to the file checks below. Other codes on a
              // state-1 record are returned as they are, with no download.
              int statusCodeRoot = downloadInfo.statusCode / 100;
              if (statusCodeRoot == 2) {
                File file = new File(fileStore.dir, String.valueOf(downloadInfo.fileId));
                if (!file.exists()) {
                  // the record says downloaded but the file is gone: reset it and fetch again
                  db.updateRecord(downloadInfo.fileId, 0, 0, 0, 0);
                  needsDownload = true;
                } else if ((isThumbnail) && (DownloadDatabase.FileColumns.isImageFormat(downloadInfo.type))) {
                  File thumbFile = fileStore.getSizedFile(downloadInfo.fileId, sizeX, sizeY);
                  if (!thumbFile.exists()) {
                    ThumbnailTask.Params request = new ThumbnailTask.Params(downloadInfo.fileId, file, thumbFile, url, downloadInfo.type, sizeX, sizeY);

                    synchronized (pendingTasks) {
                      // Removing before adding moves a repeated request to the end of the list.
                      // startNextThumbnail takes from the end, so the most recent request is built
                      // first.
                      pendingTasks.remove(request);
                      pendingTasks.add(request);
                    }

                    startNextThumbnail();

                    downloadInfo.state = 3;
                  }
                }
              }
            }
          } else {
            ContentValues values = new ContentValues();
            values.put("url", url);
            values.put("requested", Long.valueOf(System.currentTimeMillis()));
            // Any disk cache entry already held under the new id is cleared below, so the new
            // record starts without cached sizes.
            downloadInfo.fileId = db.database.insert("file", "", values);
            // Trims run at insert counts 0, 50, 100 and so on, before the counter is incremented.
            synchronized (this) {
              if (insertCount % 50 == 0)
                new CacheTrimThread(this).start();
              insertCount++;
            }
            deleteFile(downloadInfo.fileId);
            downloadInfo.state = 0;
            downloadInfo.type = 0;
            downloadInfo.statusCode = 0;
          }
        } catch(SQLiteException e) {
          return false;
        }
      }

      if (needsDownload && visible) {
        synchronized (workers) {
          if (startDownload(url, downloadInfo.fileId, maybeLarge, forThumbnail)) {
            downloadInfo.state = 2;
            downloadInfo.url = "ダウンロード中…";
          } else {
            downloadInfo.state = 0;
            long fileId = downloadInfo.fileId;
            // no free worker: queue the download, merging flags into an existing entry
            synchronized ("MediaDownloadQueue") {
              MediaDownloadEntry pending = downloadQueue.entries.get(url);
              if (pending != null) {
                // Merging only switches flags on. A later request without maybeLarge or
                // forThumbnail never clears them on a queued entry.
                if (maybeLarge)
                  pending.pinned = true;
                if (forThumbnail)
                  pending.complete = true;
              } else {
                downloadQueue.entries.put(url, new MediaDownloadEntry(url, fileId, maybeLarge, forThumbnail));
              }
            }
          }
        }

        downloadInfo.statusCode = 0;
        downloadInfo.type = 0;
      }

      return true;
    }
  }

  /**
   * Serialized on the class lock, so only one such decode runs at a time. It first renders the
   * file through FileDrawable into an ARGB_8888 bitmap of its intrinsic size. If that throws
   * IOException or NullPointerException, it falls back to BitmapFactory, which returns null for a
   * file it cannot decode.
   */
  public static Bitmap decodeDrawableFile(File file) {
    synchronized (MediaManager.class) {
      Bitmap drawableFile = null;
      DrawableHolder.FileDrawable drawable = null;
      try {
        drawable = new DrawableHolder.FileDrawable(file, (byte) 0);

        int drawableWidth = drawable.getIntrinsicWidth();
        int drawableHeight = drawable.getIntrinsicHeight();

        drawableFile = Bitmap.createBitmap(drawableWidth, drawableHeight, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(drawableFile);
        drawable.setBounds(0, 0, drawableWidth, drawableHeight);
        drawable.draw(canvas);
      } catch(IOException e) {
        // fall back to BitmapFactory below
      } catch(NullPointerException e) {
        // fall back to BitmapFactory below
      } finally {
        if (drawable != null)
          drawable.release();
      }

      if (drawableFile == null)
        return BitmapFactory.decodeFile(file.getPath());
      else
        return drawableFile;
    }
  }

  public static Bitmap decodeFile(File file) {
    return BitmapFactory.decodeFile(file.getPath());
  }

  /**
   * Starts a task only when none is running, so at most one thumbnail is built at a time. Each
   * finished task calls this method again to pull the next request.
   */
  private void startNextThumbnail() {
    synchronized(pendingTasks) {
       if ((currentTask == null) && (pendingTasks.size() > 0)) {
         ThumbnailTask.Params request = pendingTasks.removeLast();
         final MediaManager manager = this;

         currentTask = new ThumbnailTask(getDatabase(), new MyAsyncTask.TaskCallbacks() {
           private long startedAt = System.currentTimeMillis();

           @Override
           public final void onResult(Object result) {
             ThumbnailTask.Result opaqueResult = (ThumbnailTask.Result)result;
             Object responseCode = opaqueResult.error;
             Bitmap bitmap = opaqueResult.bitmap;

             synchronized (pendingTasks) {
               manager.currentTask = null;
               manager.currentRequest = null;

               // A Boolean result records the new size under the file id as width x height, e.g.
               // 200 and 150 give "200x150". loadMedia checks for that sized file before queuing
               // the request again.
               if (responseCode instanceof Boolean) {
                 DiskCache diskCache = manager.fileStore;
                 synchronized (diskCache) {
                   diskCache.index.addFormat(request.id, request.maxWidth + "x" + request.maxHeight);
                 }
               } else if (responseCode instanceof OutOfMemoryError) {
                 // remember at most 50 urls whose thumbnails ran out of memory
                 if (manager.pendingUrls.add(request.key) && (manager.pendingUrls.size() > 50))
                   manager.pendingUrls.remove(manager.pendingUrls.iterator().next());
               }

               // A decoded bitmap triggers isActive on each listener of the URL and is recycled
               // right after, so listeners cannot keep it.
               if (bitmap != null) {
                 ArrayList<MediaLoadListener> listeners = manager.listenersByUrl.get(request.key);
                 if (listeners != null)
                   for (MediaLoadListener listener : listeners)
                     listener.isActive();

                 bitmap.recycle();
               }

             }

             manager.startNextThumbnail();
           }
         });
         // Set under the same lock as currentTask, so loadMedia sees the request as pending from
         // the moment the task exists.
         currentRequest = request;
         currentTask.execute(thumbnailExecutor, new ThumbnailTask.Params[] { request } );
       }
    }
  }

  /**
   * Cached files are named by their record id in the full-size directory. A missing record or a
   * missing file each raise FileNotFoundException.
   */
  public final InputStream openStream(String url) throws FileNotFoundException {
    long fileId = -1L;
    DownloadDatabase downloadDatabase = getDatabase();

    if (downloadDatabase != null)
      fileId = downloadDatabase.getIdByUrl(url);

    if (fileId == -1L) {
      throw new FileNotFoundException(url + "のファイルIDが見つかりません");
    }

    File file = new File(fileStore.dir, String.valueOf(fileId));
    if (!file.exists()) {
      throw new FileNotFoundException(file.getPath() + "がありません url:" + url);
    }

    return new FileInputStream(file);
  }

  public final DownloadTask findWorkerByUrl(String url) {
    synchronized (workers) {
      for (DownloadTask candidate : workers) {
        if ((candidate != null) && (url.equals(candidate.url)))
          return candidate;
      }

      return null;
    }
  }

  /**
   * Returns true if the URL already has a worker or a free slot was filled, and false if it must
   * be queued.
   */
  private boolean startDownload(String url, long fileId, boolean maybeLarge, boolean forThumbnail) {
    if (findWorkerByUrl(url) != null)
      return true;
    DownloadTask worker = null;

    synchronized (workers) {
      String targetHost = Uri.parse(url).getHost();
      int sameHosts = 0;

      for (DownloadTask candidate : workers) {
        // A null host counts no matches, so the trusted-host check below is never reached with a
        // null host.
        if ((candidate != null) && (targetHost != null) && (targetHost.equals(candidate.title)))
          sameHosts++;
      }
      int hostCount = sameHosts;
      // more than one parallel download per host only for trusted hosts
      if (hostCount > 1) {
        boolean trustedHost = false;
        for (String trustedHostString : TRUSTED_HOSTS)
          if (targetHost.contains(trustedHostString)) {
            trustedHost = true;
            break;
          }
        if (!trustedHost)
          return false;
      }

      for (int i = 0; i < workers.length; i++) {
        if (workers[i] == null) {
          DiskCache diskCache = fileStore;
          if (!diskCache.dir.exists())
            diskCache.dir.mkdir();
          if (!diskCache.thumbDir.exists()) {
            diskCache.thumbDir.mkdir();
          }
          File file = new File(fileStore.dir, String.valueOf(fileId));
          synchronized (diskCache) {
            // Resets the list of known sizes for this id, so thumbnails made from an earlier file
            // are not treated as current.
            diskCache.index.sizesById.put(fileId, DiskCache.EMPTY_LIST);
          }
          final MediaManager manager = this;
          final int index = i;
          worker = new DownloadTask(getDatabase(), fileId, url, file, targetHost, maybeLarge, forThumbnail, new MyAsyncTask.TaskCallbacks<Object>() {
            // Posts the stop message, then pulls queued entries and skips any whose URL has no
            // listeners left. It starts the first one that still has listeners, so a slot freed
            // here is refilled right away.
            private void finishAndNext() {
              Message finishMessage = Message.obtain(manager.handler, 2, url);
              manager.handler.sendMessage(finishMessage);

              MediaDownloadEntry nextDownload;
              while ((nextDownload = manager.downloadQueue.removeFirst()) != null) {
                if (manager.listenersByUrl.get(nextDownload.key) == null)
                  continue;
                // length carries the file id, and pinned and width carry the flags, as stored by
                // the MediaDownloadEntry constructor in loadMedia.
                manager.startDownload(nextDownload.key, nextDownload.length, nextDownload.pinned, nextDownload.complete);
                break;
              }
            }

            @Override
            public final void onCancel() {
              synchronized (manager.workers) {
                manager.workers[index] = null;
              }
              finishAndNext();
            }

            @Override
            public final void onResult(Object paramAnonymousObject) {
              super.onResult(paramAnonymousObject);
              synchronized (manager.workers) {
                manager.workers[index] = null;
              }
              finishAndNext();
            }
          });
          workers[i] = worker;
          break;
        }
      }
    }
    // The worker is executed and the start message is posted outside the workers lock, after the
    // slot has already been claimed.
    if (worker != null) {
      worker.execute(MediaManager.downloadExecutor, new Object[] { url });
      Message startMessage = Message.obtain(handler, 1, url);
      handler.sendMessage(startMessage);
    }
    return worker != null;
  }

  /**
   * Passes visible=false and zero sizes, so it only reports status and never starts a download or
   * a thumbnail. Types other than those listed leave extension untouched.
   */
  public final DownloadInfo getFileInfo(String url) {
    DownloadInfo downloadInfo = new DownloadInfo();

    if (!loadMedia(url, 0, 0, false, false, false, false, downloadInfo))
      return null;

    switch (downloadInfo.type) {
      case 2:
        downloadInfo.extension = ".jpg";
        break;
      case 3:
      case 7:
        downloadInfo.extension = ".gif";
        break;
      case 4:
        downloadInfo.extension = ".png";
        break;
      case 8:
        downloadInfo.extension = ".webp";
        break;
    }

    return downloadInfo;
  }

}
