/*
 * Downloads the shared NG list and merges new entries into the user's NG words. In the background
 * it sends a conditional GET for list.gz and, on a 200 response, saves the body to a cache file.
 * Then onPostExecute reads that file on the main thread, merges it and deletes it. The
 * Last-Modified time sits in a static field, so it lasts only for the process and is shared by
 * every instance.
 */
package jp.lorvavan.a2chMate.task;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import jp.lorvavan.a2chMate.Prefs;
import jp.lorvavan.a2chMate.client.MyHttpUtils;
import jp.lorvavan.a2chMate.ng.NGWord;

import o.MateApplication;
import o.FileUtils;
import common.HttpCall;
import common.HttpClient;
import common.HttpHelper;
import common.HttpResponse;
import common.NGDownloadRequest;
import common.NGListFiles;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadSharedNGTask extends MyAsyncTask<Object, Object, Object> {

    private MateApplication appHelper;
    private File ngCacheFile;
    private static long lastModified;

    public DownloadSharedNGTask(Context context, MyAsyncTask.TaskCallbacks<Object> rc) {
        super(rc);
        appHelper = MateApplication.from(context);
        ngCacheFile = new File(context.getCacheDir(), "shared_ngid");
    }

    @Override
    public final Object doInBackground(Object ... params2) {
        OkHttpClient client = MyHttpUtils.getClient();

        Request.Builder builder = new Request.Builder()
                .url(NGListFiles.buildUrl("list.gz"));

        try {
            long lm = lastModified;
            // Zero means no download has succeeded yet in this process, so the request goes out
            // unconditionally.
            if (lm != 0) {
                MyHttpUtils.setIfModifiedSinceTime(builder, lm);
            }
            Call call = client.newCall(builder.build());
            try (Response response = call.execute()) {
                // Any other status, such as 304 Not Modified, writes no file, so onPostExecute
                // returns early.
                if (response.code() == 200) {
                    try (InputStream in = MyHttpUtils.openBodyStream(response, null)) {
                        FileUtils.copy(in, new File(ngCacheFile.getPath()));
                    }
                    lastModified = MyHttpUtils.getLastModified(response);
                }
            }
        } catch (IOException ignored) {
            return null;
        }
        return null;
    }

    @Override
    public final void onPostExecute(Object obj) {
        super.onPostExecute(obj);

        if (!ngCacheFile.exists()) return;

        int ngFlag = Prefs.getIntPref(Prefs.NG_ID_FLAG);

        SharedPreferences sp =
                appHelper.getSharedPreferences("shared_ngid", 0);
        long lastNGID = sp.getLong("last", 0);
        long lastSavedItem = lastNGID;

        ArrayList<NGWord.Item> downloadedItems = NGListFiles.read(
                ngCacheFile);

        NGWord ngWord = MateApplication.getNgWord();
        ArrayList<NGWord.Item> savedItems = ngWord.getItems();

        for (NGWord.Item item : downloadedItems) {
            // Example: with last = 100 and downloaded timestamps 90, 120 and 150, only the last
            // two are considered and last becomes 150. The watermark moves even for items already
            // saved, so they are not checked again.
            if (item.timestamp > lastNGID) {
                if (NGWord.find(savedItems, item) == -1) {
                    item.flags |= ngFlag;
                    // Each new item carries the NG_ID_FLAG bits and is inserted at the front, so
                    // new items end up in reverse order of the downloaded list.
                    savedItems.add(0, item);
                }
                lastSavedItem = Math.max(lastSavedItem, item.timestamp);
            }
        }

        ngWord.save(savedItems);

        sp.edit().putLong("last", lastSavedItem).apply();
        // Deleting the file keeps a later run with no 200 response from merging the same data
        // again.
        ngCacheFile.delete();
    }
}
