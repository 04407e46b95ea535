/*
 * Runs image uploads one at a time from a process-wide queue and keeps a saved history of the
 * links. enqueue adds one QueueItem per URI and calls processQueue, which takes the first item and
 * checks a limit of 50 uploads per 24 hours stored in preferences. If the same source with the
 * same options was uploaded before, it answers from history; otherwise it starts an
 * ImageUploadTask. That task's result callback records the link, updates the counter, schedules a
 * save and calls processQueue again for the next item. history is loaded lazily from upload.json
 * and written back by saveRunnable on the main-thread handler; the history screen reads and edits
 * the same list.
 */
package o;

import app.ErrorMessages;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.JsonWriter;
import android.util.MalformedJsonException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;

public class ImageUploader {
    private static ImageUploader instance;
    /**
     * Progress counters for the current batch: totalCount grows for each enqueued URI and
     * processedCount for each item taken off the queue. Both go back to 0 when the queue empties
     * or when an error or the limit stops it.
     */
    int totalCount;
    int processedCount;
    /**
     * Non-null while an upload runs; processQueue returns early in that case, so only one task
     * runs at a time.
     */
    public ImageUploadTask currentTask;
    /**
     * Null until first needed; callers that may run first fill it with loadHistory.
     */
    public ArrayList<LinkRecord> history;
    public final ArrayList<QueueItem> queue = new ArrayList<>();
    public final Handler handler = new Handler(Looper.getMainLooper());
    public Runnable saveRunnable;
    final Context appContext;
    final ImageUploadPrefs settings;

    public static final class QueueItem {
        /**
         * Held weakly, so a queued item does not keep the caller alive; once the reference is
         * cleared, the callbacks for that item are skipped.
         */
        public WeakReference<UploadCallback> callback;
        public TextOptions options;
        public String target;
        public Uri uri;

        public QueueItem(String target, Uri uri, TextOptions textOptions, UploadCallback uploadCallback) {
            this.target = target;
            this.uri = uri;
            this.options = textOptions;
            this.callback = new WeakReference<>(uploadCallback);
        }
    }

    /**
     * Creates the single instance lazily under a class lock; later calls ignore the context they
     * pass.
     */
    public static ImageUploader getInstance(Context context) {
        ImageUploader uploader;
        synchronized (ImageUploader.class) {
            if (instance == null) {
                instance = new ImageUploader(context);
            }
            uploader = instance;
        }
        return uploader;
    }

    private ImageUploader(Context context) {
        final ImageUploader self = this;
        // Writes the whole history as an object with an items array, one object per record. The
        // flags go under the key flag, and setting, when present, is written as a nested object.
        this.saveRunnable = new Runnable() {
            @Override
            public final void run() {
                File uploadFile = ImageUploader.getUploadFile();
                StringBuilder sb = new StringBuilder();
                sb.append(uploadFile.getPath());
                sb.append(".tmp");
                File file = new File(sb.toString());
                IOException error;
                try {
                    try (JsonWriter writer = new JsonWriter(new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8))) {
                        writer.beginObject();
                        writer.name("items");
                        writer.beginArray();
                        for (LinkRecord linkRecord : self.history) {
                            writer.beginObject();
                            String target = linkRecord.target;
                            writer.name("target");
                            writer.value(target);
                            String source = linkRecord.source;
                            writer.name("source");
                            writer.value(source);
                            String link = linkRecord.link;
                            writer.name("link");
                            writer.value(link);
                            String key = linkRecord.key;
                            writer.name("key");
                            writer.value(key);
                            int flags = linkRecord.flags;
                            writer.name("flag");
                            writer.value(flags);
                            long time = linkRecord.time;
                            writer.name("time");
                            writer.value(time);
                            if (linkRecord.setting != null) {
                                writer.name("setting");
                                writer.beginObject();
                                TextOptions textOptions = linkRecord.setting;
                                int size = textOptions.size;
                                writer.name("size");
                                writer.value(size);
                                int optionFlags = textOptions.flags;
                                writer.name("flags");
                                writer.value(optionFlags);
                                String text = textOptions.text;
                                writer.name("text");
                                writer.value(text);
                                int textSize = textOptions.textSize;
                                writer.name("textSize");
                                writer.value(textSize);
                                writer.endObject();
                            }
                            writer.endObject();
                        }
                        writer.endArray();
                        writer.endObject();
                        error = null;
                    }
                } catch (MalformedJsonException e) {
                    error = e;
                } catch (IOException e) {
                    error = e;
                } catch (Throwable th) {
                    file.renameTo(uploadFile);
                    throw th;
                }
                // the temporary file replaces the history only when it was written completely
                if (error == null) {
                    file.renameTo(uploadFile);
                    return;
                }
                // On an I/O or JSON error the partly written temporary file is deleted and
                // upload.json stays unchanged.
                file.delete();
            }
        };
        // Only the application context is kept, so the long-lived singleton does not hold on to an
        // activity.
        this.appContext = context.getApplicationContext();
        this.settings = new ImageUploadPrefs(context);
    }

    /**
     * Creates the root directory on every call, because it is called just before the file is
     * written.
     */
    static File getUploadFile() {
        File dir = new File(MateApplication.getCommonHolder().rootPath);
        dir.mkdirs();
        return new File(dir, "upload.json");
    }

    /**
     * Returns a new list on each call and does not store it, so callers assign the result to
     * history themselves; a missing file gives an empty list.
     */
    public static ArrayList<LinkRecord> loadHistory() {
        ArrayList<LinkRecord> arrayList = new ArrayList<>();
        File dir = new File(MateApplication.getCommonHolder().rootPath);
        dir.mkdirs();
        File historyFile = new File(dir, "upload.json");
        try {
            if (historyFile.exists()) {
                // Expects a top-level object with an items array. Any other shape throws, and the
                // catch below leaves the list empty.
                JsonParser.JsonArray items = (JsonParser.JsonArray) JsonParser.parseFileAsObject(historyFile).get("items");
                int size = items.size();
                for (int i = 0; i < size; i++) {
                    try {
                        JsonParser.JsonObject item = (JsonParser.JsonObject) items.get(i);
                        arrayList.add(new LinkRecord(item));
                    } catch (Exception unused) {
                        // unreadable entries are skipped
                    }
                }
            }
        } catch (Exception unused2) {
            // a missing or broken file yields what was read so far
        }
        return arrayList;
    }

    /**
     * Every URI in one call shares the same target, options and callback; processing starts only
     * if no task is running.
     */
    public final void enqueue(String target, Uri[] uriArr, TextOptions textOptions, UploadCallback uploadCallback) {
        for (Uri uri : uriArr) {
            this.queue.add(new QueueItem(target, uri, textOptions, uploadCallback));
            this.totalCount++;
        }
        processQueue();
    }

    final void processQueue() {
        final ImageUploader self = this;
        if (this.currentTask != null) {
            return;
        }
        // An empty queue ends the batch, so the counters start from 0 at the next enqueue.
        if (this.queue.size() == 0) {
            this.queue.clear();
            this.processedCount = 0;
            this.totalCount = 0;
            return;
        }
        // The item is removed and counted before the limit check, so a refused item is not tried
        // again.
        final QueueItem item = this.queue.remove(0);
        final UploadCallback callback = item.callback.get();
        this.processedCount++;
        // Example: with start at T and count at 50, a call at T plus 10 hours is refused and the
        // whole queue is dropped. A call after T plus 24 hours passes, and the count is reset only
        // when that upload succeeds.
        long start = this.settings.prefs.getLong("start", 0L);
        long currentTimeMillis = System.currentTimeMillis();
        int count = this.settings.prefs.getInt("count", 0);
        // at most 50 uploads within 24 hours
        if (currentTimeMillis < start + 86400000) {
            if (count >= 50) {
                this.queue.clear();
                this.processedCount = 0;
                this.totalCount = 0;
                if (callback != null) {
                    String str = item.target;
                    Uri uri = item.uri;
                    callback.onError("アップロードしすぎです");
                    return;
                }
                return;
            }
        }
        if (this.history == null) {
            this.history = loadHistory();
        }
        // The key is the URI string followed by the options as a string, matched against each
        // record's source and setting in the same form. Null options and a null setting both
        // become the text null, so they match each other.
        String key = item.uri + "" + item.options;
        Iterator<LinkRecord> it = this.history.iterator();
        LinkRecord linkRecord = null;
        // reuse an earlier upload of the same source and options unless it was deleted from the server
        while (true) {
            if (it.hasNext()) {
                LinkRecord next = it.next();
                if (TextUtils.equals(next.source + "" + next.setting, key) && (next.flags & 1) == 0) {
                    linkRecord = next;
                    break;
                }
            } else {
                break;
            }
        }
        // A reused link counts as processed but is not reported through onProgress, and the next
        // item is handled right away by a recursive call.
        if (linkRecord != null) {
            if (callback != null) {
                String str3 = linkRecord.target;
                Uri parse = Uri.parse(linkRecord.source);
                callback.onComplete(linkRecord.link);
            }
            processQueue();
            return;
        }
        if (callback != null) {
            String str4 = item.target;
            Uri uri2 = item.uri;
            callback.onProgress(this.processedCount, this.totalCount);
        }
        // The task is stored before execute, so a processQueue call that arrives during the upload
        // sees it and returns.
        this.currentTask = new ImageUploadTask(this.appContext, item, new TaskCallback() {
            @Override
            public final void onResult(Object result) {
                ImageResponse response = (ImageResponse) result;
                self.currentTask = null;
                UploadCallback uploadCallback = callback;
                if (uploadCallback != null) {
                    String str5 = item.target;
                    Uri uri3 = item.uri;
                    uploadCallback.onComplete(response.data.link);
                }
                ImageUploader uploader = self;
                // The 24-hour window restarts at the first success after it has run out. Example:
                // with start at T, a success at T plus 25 hours sets start to that time and count
                // to 1.
                long now = System.currentTimeMillis();
                int uploadCount = uploader.settings.prefs.getInt("count", 0);
                if (now > uploader.settings.prefs.getLong("start", 0L) + 86400000) {
                    uploader.settings.prefs.edit().putLong("start", now).apply();
                    uploadCount = 0;
                }
                uploader.settings.prefs.edit().putInt("count", uploadCount + 1).apply();
                final ImageUploader queueOwner = self;
                QueueItem queueItem = item;
                if (queueOwner.history == null) {
                    queueOwner.history = ImageUploader.loadHistory();
                }
                // keep the history at 100 entries before adding the new one
                while (true) {
                    if (queueOwner.history.size() <= 100) {
                        break;
                    }
                    // New records are appended, so index 0 holds the oldest entry and is the one
                    // dropped.
                    queueOwner.history.remove(0);
                }
                queueOwner.history.add(new LinkRecord(queueItem.target, queueItem.uri.toString(), response.data.link, response.data.key, System.currentTimeMillis(), queueItem.options));
                // Any pending save is replaced, so a burst of uploads less than 1.5 seconds apart
                // leads to one write of the file.
                queueOwner.handler.removeCallbacks(queueOwner.saveRunnable);
                queueOwner.handler.postDelayed(queueOwner.saveRunnable, 1500L);
                self.processQueue();
            }

            @Override
            public final void onError(Throwable th) {
                // An error drops the rest of the queue and resets the counters. Only the failing
                // item's caller is told, with a message built from the throwable.
                super.onError(th);
                self.currentTask = null;
                ImageUploader uploader = self;
                uploader.queue.clear();
                uploader.processedCount = 0;
                uploader.totalCount = 0;
                UploadCallback uploadCallback = callback;
                if (uploadCallback != null) {
                    String str5 = item.target;
                    Uri uri3 = item.uri;
                    uploadCallback.onError(ErrorMessages.getErrorMessage(self.appContext, th));
                }
            }

            @Override
            public final void onFinish() {
                super.onFinish();
                self.currentTask = null;
                ImageUploader uploader = self;
                uploader.queue.clear();
                uploader.processedCount = 0;
                uploader.totalCount = 0;
            }
        });
        this.currentTask.execute();
    }
}
