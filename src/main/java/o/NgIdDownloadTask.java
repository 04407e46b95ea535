/*
 * Downloads a shared NG-ID list and merges it into the local NG word list. doInBackground fetches
 * the gzip file into the cache directory; after the first successful download it sends
 * If-Modified-Since. onPostExecute reads the file and adds entries newer than the stored "last"
 * time that are not already present. It then saves the list, stores the newest time and deletes
 * the file.
 */
package o;

import jp.lorvavan.a2chMate.task.MyAsyncTask;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

import jp.lorvavan.a2chMate.Prefs;
import jp.lorvavan.a2chMate.client.MyHttpUtils;
import jp.lorvavan.a2chMate.ng.NGWord;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class NgIdDownloadTask extends MyAsyncTask<Object, Object, Object> {
    /**
     * Static, so it lasts only as long as the process; 0 means nothing has been downloaded yet,
     * and no conditional header is sent.
     */
    private static long lastModified;
    private MateApplication ngStore;
    private File cacheFile;

    public NgIdDownloadTask(Context context, MyAsyncTask.TaskCallbacks<Object> callback) {
        super(callback);
        this.ngStore = MateApplication.from(context);
        this.cacheFile = new File(context.getCacheDir(), "shared_ngid");
    }

    @Override
    protected final Object doInBackground(Object... params) {
        OkHttpClient httpClient = MyHttpUtils.getClient();
        Request.Builder builder = new Request.Builder()
                .url(new StringBuilder("https://ngid.example/ng/").append("list.gz").toString());
        try {
            long lastModified = NgIdDownloadTask.lastModified;
            if (lastModified != 0L) {
                MyHttpUtils.setIfModifiedSinceTime(builder, lastModified);
            }
            Request request = builder.build();
            try (Response response = httpClient.newCall(request).execute()) {
                // Any status other than 200, including 304 Not Modified, writes no file and keeps
                // lastModified unchanged.
                if (response.code() != 200) {
                    return null;
                }
                try (InputStream stream = MyHttpUtils.openBodyStream(response, null)) {
                    FileUtils.copy(stream, new File(this.cacheFile.getPath()));
                }
                // Recorded only after the copy finishes; an IOException during the copy skips
                // this, so the next run requests the full file again.
                NgIdDownloadTask.lastModified = MyHttpUtils.getLastModified(response);
            }
        } catch (IOException e) {
            // download errors are ignored
        }
        return null;
    }

    @Override
    public final void onPostExecute(Object result) {
        super.onPostExecute(result);
        // No file means nothing new was downloaded, so the stored list and the "last" time are
        // left untouched.
        if (!this.cacheFile.exists()) {
            return;
        }
        int flags = Prefs.getIntPref(Prefs.shareNgFlag);
        SharedPreferences sharedPreferences = this.ngStore.getSharedPreferences("shared_ngid", 0);
        long last = sharedPreferences.getLong("last", 0);
        ArrayList<NGWord.Item> items = NgWordFiles.readNgWords(this.cacheFile);
        NGWord ngWordCache = MateApplication.getNgWord();
        ArrayList<NGWord.Item> currentItems = ngWordCache.loadItems();
        Iterator<NGWord.Item> iterator = items.iterator();
        long latest = last;
        while (iterator.hasNext()) {
            NGWord.Item next = iterator.next();
            // Example: with last = 100 and items at times 90, 120 and 150, the 90 is skipped, 120
            // and 150 are added unless already present, and latest becomes 150; duplicates still
            // advance latest.
            if (next.time > last) {
                if (NGWord.indexOfItem(currentItems, next) == -1) {
                    // New items get the share-flag bits from preferences and are put at the front
                    // of the list.
                    next.flags |= flags;
                    currentItems.add(0, next);
                }
                latest = Math.max(latest, next.time);
            }
        }
        ngWordCache.saveItems(currentItems);
        sharedPreferences.edit().putLong("last", latest).apply();
        // The file is deleted so that a later run getting a non-200 response finds no file and
        // skips the merge.
        this.cacheFile.delete();
    }
}
