package jp.lorvavan.a2chMate.saveimage;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import jp.lorvavan.a2chMate.Prefs;
import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.activity.ImageListActivity;

import androidx.lifecycle.Lifecycle;
import o.BitmapUtils;
import o.CharsetSniffer;
import androidx.work.Constraints;
import o.CrashReporter;
import o.DownloadDatabase;
import o.DownloadInfo;
import androidx.work.ExistingWorkPolicy;
import o.FileUtils;
import o.ImageSaver;
import androidx.work.Data;
import com.fasterxml.jackson.core.JsonGenerator;
import o.JsonParser;
import o.MateApplication;
import o.MediaManager;
import app.MediaScanHelper;
import androidx.work.NetworkType;
import o.NotificationHelper;
import androidx.work.OneTimeWorkRequest;
import o.PendingIntentFlags;
import androidx.lifecycle.ProcessLifecycleOwner;
import o.RequestCodeGenerator;
import com.google.common.util.concurrent.ListenableFuture;
import o.SaveImageReceiver;
import app.FileLocator;
import o.TextUtils2;
import o.ThemeStyle;
import o.ToastHelper;
import timber.log.Timber;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

/**
 * A worker instance handles one enqueued list; savedCount and successCount accumulate across that
 * list and only feed the final summary text.
 */
public class SaveImageWork extends Worker {

    private MateApplication context;
    /**
     * Filled once in the constructor; its order fixes the index shown as "n of size" in the
     * notification.
     */
    private ArrayList<Uri> uris = new ArrayList<>();
    private String saveDir;
    /**
     * Used as the notification id and as the request code of the finished notification's content
     * intent.
     */
    private int notificationId;
    private MediaManager imageCache;

    /**
     * Broadcast to SaveImageReceiver whose MIME type is this work's UUID; Intent equality includes
     * the type, so each work gets its own PendingIntent even though the request code is always 1.
     */
    private PendingIntent cancelIntent;
    /**
     * Counts images that passed the status, format and type checks, including ones skipped as
     * duplicates; shown in the summary beside successCount.
     */
    private int savedCount;
    private int successCount;
    /**
     * Created lazily by the first updateNotification call; saveImages treats a non-null value as
     * "a progress notification was shown" before posting the summary.
     */
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    /**
     * Last text shown, kept so repeated polling calls with unchanged text skip notify().
     */
    private String lastTitle;
    private String lastText;

    public SaveImageWork(Context context, WorkerParameters params) {
        super(context, params);

        this.context = MateApplication.from(context);
        // getString yields a String or null, so saveDir ends up null when the key is missing.
        Object to = params.getInputData().getString("to");
        this.saveDir = to instanceof String ? (String) to : null;
        // The file was written by enqueue under the same UUID; if it cannot be read, loadSavedUris
        // returns an empty list and the work saves nothing.
        for (String uri : loadSavedUris(context, getId())) {
            this.uris.add(Uri.parse(uri));
        }
        notificationId = RequestCodeGenerator.nextRequestCode();
        imageCache = MediaManager.getInstance(context);

        Intent intent = new Intent(getApplicationContext(), SaveImageReceiver.class);
        intent.setType(getId().toString());
        cancelIntent = PendingIntent.getBroadcast(getApplicationContext(), 1, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_MUTABLE);
    }

    public static UUID enqueue(Context context, List<String> workList, String to) {
        Timber.d("画像保存リクエスト");
        Data.Builder dataBuilder = new Data.Builder();
        dataBuilder.putString("to", to);
        Data data = dataBuilder.build();
        OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(SaveImageWork.class);
        Constraints.Builder constraintsBuilder = new Constraints.Builder();
        // The work waits for a connected network because saveImages may still have to download
        // images.
        constraintsBuilder.setRequiredNetworkType(NetworkType.CONNECTED);
        builder.setConstraints(constraintsBuilder.build());
        builder.setInputData(data);
        OneTimeWorkRequest request = builder.build();
        try {
            File file = cacheFile(context, request.getId());
            try (FileWriter fileWriter = new FileWriter(file);
                 JsonGenerator generator = JsonParser.getParser().createGenerator(fileWriter)) {
                generator.writeStartArray();
                for (String work : workList) {
                    generator.writeString(work);
                }
                generator.writeEndArray();
                generator.flush();
            }
        } catch (IOException e) {
            // On a write failure the error is reported and rethrown unchecked, so no work is
            // enqueued for a list that could not be stored.
            CrashReporter.reportException(e);
            throw new RuntimeException(e);
        }

        WorkManager.getInstance(context)
                .enqueueUniqueWork("siw", ExistingWorkPolicy.APPEND_OR_REPLACE, Collections.singletonList(request));
        return request.getId();
    }

    /**
     * The one place that maps a work UUID to its list file, shared by enqueue, loadSavedUris and
     * deleteFiles; the name is "saveImageWork-" followed by the UUID text.
     */
    private static File cacheFile(Context context, UUID id) {
        return new File(context.getCacheDir(),
                "saveImageWork-" + id);
    }

    /**
     * Entries that are not strings are dropped. An IOException from parsing is reported and yields
     * an empty list instead of failing the worker.
     */
    private static ArrayList<String> loadSavedUris(Context context, UUID id) {
        ArrayList<String> list = new ArrayList<>();
        File file = cacheFile(context, id);
        try {
            for (Object o : JsonParser.parseFileAsArray(file)) {
                if (o instanceof String) {
                    list.add((String) o);
                }
            }
        } catch (IOException e) {
            CrashReporter.reportException(e);
        }
        return list;
    }

    /**
     * Deletes list files for every finished work in the chain. doneId covers the caller's own
     * work, which is still RUNNING when doWork calls this and so matches none of the three
     * finished states. A failed delete is only logged.
     */
    static void deleteFiles(Context context, List<WorkInfo> states, UUID doneId) {
        for (WorkInfo state : states) {
            if (state.getState() == WorkInfo.State.SUCCEEDED ||
                    state.getState() == WorkInfo.State.FAILED ||
                    state.getState() == WorkInfo.State.CANCELLED ||
                    (doneId != null && doneId.equals(state.getId()))) {
                File saveImageWorkList = cacheFile(context, state.getId());
                if (saveImageWorkList.exists()) {
                    if (saveImageWorkList.delete()) {
                        Timber.d("画像リストファイル削除: %s", saveImageWorkList.getPath());
                    } else {
                        Timber.d("画像リストファイル削除失敗: %s", saveImageWorkList.getPath());
                    }
                }
            }
        }
    }

    /**
     * Returns success even when the job was stopped midway; the cancel outcome is reported only
     * through the summary title.
     */
    @Override
    public Result doWork() {
        Timber.d("画像保存開始");
        try {
            saveImages();
        } finally {
            Timber.d("画像保存終了");
        }

        Context applicationContext = getApplicationContext();
        UUID id = getId();
        ListenableFuture<List<WorkInfo>> future =
                WorkManager.getInstance(applicationContext).getWorkInfosForUniqueWork("siw");
        // Runnable::run runs the cleanup on whichever thread completes the future, so it may run
        // after doWork has returned.
        future.addListener(new Runnable() {
            @Override
            public void run() {
                try {
                    // Passing this work's id deletes its own list file, since its state is not yet
                    // SUCCEEDED when the query is answered.
                    deleteFiles(applicationContext, future.get(), id);
                } catch (Exception e) {
                    CrashReporter.reportException(e);
                }
            }
        }, Runnable::run);

        return Result.success();
    }

    /**
     * Builds the builder once, with an ongoing flag, a cancel action and the download icon, then
     * updates title and text. With index 2 and five URLs the title gets arguments 3 and 5. When
     * currentUrl is given, the text becomes "[currentUrl] uri".
     */
    private void updateNotification(int index, String currentUrl) {
        if (notificationManager == null) {
            notificationManager = (NotificationManager)
                    context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "saveImage")
                    .setOngoing(true);
            getApplicationContext();
            notificationBuilder = builder
                    .addAction(0,
                            "キャンセル",
                            cancelIntent)
                    .setSmallIcon(android.R.drawable.stat_sys_download);
        }

        Context ctx = context;
        int size = uris.size();

        String title = ctx.getString(R.string.saveImageNoti,
                index + 1, size);
        // The ticker is set only for the first image; the builder keeps it for later builds.
        if (index == 0) {
            notificationBuilder.setTicker(title);
        }
        String text = uris.get(index).toString();
        if (currentUrl != null) {
            text = "[" + currentUrl + "] " + text;
        }

        // Polling calls this every 500 ms with the same values while a download runs; equal title
        // and text skip rebuilding and re-posting.
        if (TextUtils.equals(lastTitle, title) && TextUtils.equals(lastText, text)) {
            return;
        }
        lastTitle = title;
        lastText = text;

        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(text);

        Context ctx2 = context;
        int id = notificationId;
        Notification notification = notificationBuilder.build();
        NotificationManager notificationManager = (NotificationManager)
                ctx2.getSystemService(Context.NOTIFICATION_SERVICE);
        // The theme's primary color is applied on each build, because it is set on the built
        // Notification, not on the builder.
        notification.color = ThemeStyle.from(ctx2).primaryColor;
        notificationManager.notify(id, notification);
    }

    /**
     * Per URL: show progress, wait for the download, filter on status and type, pick a target
     * name, copy, then request a media scan. Stopping is checked before each URL and on each
     * polling pass.
     */
    private void saveImages() {
        String uri;
        int index = -1;
        for (Uri u : uris) {
            index++;
            // Called before the stop check for every URL visited, so notificationManager is
            // non-null whenever uris is non-empty.
            updateNotification(index, u.toString());
            if (isStopped()) {
                break;
            }
            uri = u.toString();
            int retry = 0;
            DownloadInfo info = null;
            // Polls MediaManager.getFileInfo. A state 1 result ends the wait, except that on the
            // first pass statusCode 7 or 8 triggers one evict and reload. State 0 starts a load on
            // each pass. States 2 and 3 start a load only on the first pass, then update the
            // notification and sleep 500 ms between polls.
            while (true) {
                if (isStopped()) {
                    break;
                }
                // retry counts passes, so the evict-and-reload and the first-pass load each happen
                // at most once per URL.
                retry++;
                DownloadInfo current = imageCache.getFileInfo(uri);
                if (current.state == 1) {
                    if (retry == 1 && (current.statusCode == 7 || current.statusCode == 8)) {
                        imageCache.evict(uri);
                        imageCache.loadMedia(uri, 0, 0, true, true, false, false,
                                new DownloadInfo());
                    } else {
                        info = current;
                        break;
                    }
                } else if (current.state == 0) {
                    imageCache.loadMedia(uri, 0, 0, true, true, false, false,
                            new DownloadInfo());
                } else if (current.state == 2 || current.state == 3) {
                    if (retry == 1) {
                        imageCache.loadMedia(uri, 0, 0, true, true, false, false,
                                new DownloadInfo());
                    }

                    updateNotification(index, current.url);
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        // ignored
                    }
                }
            }
            if (info == null) {
                // stopped before the image was loaded
                continue;
            }

            try {
                // Integer division keeps only 2xx codes: 200/100 is 2 and passes, 404/100 is 4 and
                // skips. Skipped images change neither counter.
                if ((info.statusCode / 100) != 2 || !DownloadDatabase.FileColumns.isImageFormat(info.type)) {
                    continue;
                }
                // With this preference on, ImageSaver does the saving and saveDir is not used.
                if (Prefs.getBooleanPref(Prefs.saveImage2)) {
                    copyToMediaStore(uri, info);
                    continue;
                }
                String filePath;
                if (Integer.parseInt(MateApplication.getBootPrefs().defaultPrefs.getString("imageFilename", "0")) != 0) {
                    filePath = CharsetSniffer.substringBefore(uri, "?");
                    filePath = Uri.decode(CharsetSniffer.substringAfterLast(filePath, File.separator));
                    filePath = CharsetSniffer.substringAfter(filePath, "//");
                    filePath = filePath.replaceAll("[/#\\\\:*?\"<>|]+", "_");
                    filePath = CharsetSniffer.substringBefore(filePath, "?");
                } else {
                    filePath = uri;
                    filePath = Uri.decode(filePath);
                    filePath = CharsetSniffer.substringAfter(filePath, "//");
                    filePath = filePath.replaceAll("[/#\\\\:*?\"<>|]+", "_");
                    filePath = CharsetSniffer.substringBefore(filePath, "?");
                }
                // ext keeps its leading dot, as the ".jpg" default and the name + ext joins show;
                // an extension reported by the download overrides the one taken from the URL.
                String ext = FileUtils.getExtension(filePath);
                String name = FileUtils.removeExtension(filePath);
                if (info.extension != null) {
                    ext = info.extension;
                }
                if (TextUtils.isEmpty(ext)) {
                    ext = ".jpg";
                }

                // Only these type codes are written; other types pass through without touching
                // either counter.
                if (info.type == 2 ||
                        info.type == 3 ||
                        info.type == 4 ||
                        info.type == 7 ||
                        info.type == 8) {
                    if (saveDir.startsWith("content://")) {
                        FileLocator location;
                        String mimeType;
                        FileLocator inputLocation;
                        location = new FileLocator.TreeFile(saveDir, name + ext);

                        DownloadDatabase database = imageCache.getDatabase();
                        // The cached download is the file named by its database id in
                        // fileStore.dir; without a database the id is -1. The MIME type is sniffed
                        // from that file, not taken from the URL.
                        long id = database == null ? -1 : database.getIdByUrl(uri);
                        File file = new File(imageCache.fileStore.dir, String.valueOf(id));
                        mimeType = BitmapUtils.getMimeTypeFromFile(file);
                        inputLocation = new FileLocator.LocalFile(file.getParent(), file.getName());
                        // On a clash, name(1)ext through name(999)ext are tried. The first free
                        // name is used. A candidate with the same content stops the search with
                        // null, so nothing is written. For example, if "a.jpg" differs and
                        // "a(1).jpg" is missing, the copy goes to "a(1).jpg".
                        if (location.exists2(context)) {
                            // an existing target with the same content, or no free name, means nothing is saved
                            FileLocator freeLocation = null;
                            if (!inputLocation.contentEquals(context, location)) {
                                String baseName = FileUtils.removeExtension(location.name);
                                String ext1 = FileUtils.getExtension(location.name);
                                for (int i = 1; i < 1000; i++) {
                                    String dir = location.dir;
                                    FileLocator contentLocation = new FileLocator.TreeFile(dir, baseName + "(" + i + ")" + ext1);
                                    if (!contentLocation.exists2(context)) {
                                        freeLocation = contentLocation;
                                        break;
                                    }
                                    if (inputLocation.contentEquals(context, contentLocation)) {
                                        break;
                                    }
                                }
                            }
                            location = freeLocation;
                        }

                        // Incremented before the null check, so a duplicate that is not written
                        // still counts as saved but not as a success.
                        savedCount++;
                        if (location != null) {
                            InputStream input = imageCache.openStream(uri);
                            try {
                                database = imageCache.getDatabase();
                                if (database != null) {
                                    database.getIdByUrl(uri);
                                }
                                // The output is closed in the inner finally before the input in
                                // the outer one, and successCount rises only when the copy reports
                                // true.
                                OutputStream output = location.openOutput(context, mimeType);
                                try {
                                    if (FileUtils.copyStreamSafely(input, output)) {
                                        successCount++;
                                    }
                                } finally {
                                    if (output != null) {
                                        output.close();
                                    }
                                }

                                // The scan is requested only for locations that are not URI based,
                                // and it is given the directory path with the sniffed MIME type.
                                if (!location.isUriBased()) {
                                    MediaScanHelper.ScanClient scanTask = new MediaScanHelper.ScanClient(
                                            new String[]{location.dir},
                                            new String[]{mimeType}, null);
                                    MediaScannerConnection msc = new MediaScannerConnection(
                                            context,
                                            scanTask);
                                    scanTask.scannerConnection = msc;
                                    msc.connect();
                                }
                            } finally {
                                input.close();
                            }
                        }
                    } else {
                        // uniqueFile returns the target, a numbered alternative, or null when the
                        // same content already exists or no name is free.
                        File file = new File(saveDir, name + ext);
                        File dst = uniqueFile(uri, file);
                        savedCount++;
                        if (dst != null) {
                            InputStream input = imageCache.openStream(uri);
                            try {
                                DownloadDatabase database = imageCache.getDatabase();
                                if (database != null) {
                                    database.getIdByUrl(uri);
                                }

                                if (FileUtils.copyToFile(input, dst)) {
                                    successCount++;
                                }

                                // The scan client is handed its connection before connect(), and
                                // it gets the exact file path with the MIME type sniffed from the
                                // written file.
                                MediaScanHelper.ScanClient scanTask = new MediaScanHelper.ScanClient(
                                        new String[]{Uri.fromFile(dst).getPath()},
                                        new String[]{BitmapUtils.getMimeTypeFromFile(dst)}, null);
                                MediaScannerConnection msc = new MediaScannerConnection(
                                        context,
                                        scanTask);
                                scanTask.scannerConnection = msc;
                                msc.connect();
                            } finally {
                                input.close();
                            }
                        }
                    }
                }
            } catch (IOException e) {
                // ignored
            }
        }

        // The summary is built only when at least one progress notification was shown, which is
        // whenever uris was non-empty.
        if (notificationManager != null) {
            Context ctx = context;
            int size = uris.size();

            // The arguments are total, saved and succeeded; for example 5, 4, 3 when one image
            // failed the checks and one duplicate was skipped.
            String text = ctx.getString(R.string.saveImageNotiDone,
                    size, savedCount, successCount);
            String title = this.context.getString(
                    isStopped() ? R.string.saveImageNotiCanceled : R.string.saveImageDone);

            ArrayList<String> urlList = new ArrayList<>();
            for (Uri imageUri : uris) {
                urlList.add(imageUri.toString());
            }

            notificationBuilder.setOngoing(false);
            notificationBuilder.setAutoCancel(true);
            notificationBuilder.setTicker(title);
            notificationBuilder.setSmallIcon(android.R.drawable.stat_sys_download_done);

            notificationBuilder.setContentTitle(title);
            notificationBuilder.setContentText(text);
            // Tapping the finished notification opens the full URL list in grid mode;
            // FLAG_ONE_SHOT lets the intent fire once.
            Intent intent = ImageListActivity.createIntent(context, urlList, 0);
            intent.putExtra("grid", true);
            notificationBuilder.setContentIntent(PendingIntent.getActivity(context,
                    notificationId, intent, PendingIntentFlags.DEFAULT | PendingIntent.FLAG_ONE_SHOT));

            // The ongoing notification is removed first; the summary is then shown as a toast
            // while the app is at least STARTED, and otherwise posted again under the same id.
            notificationManager.cancel(notificationId);

            if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                ToastHelper.showToast(context, title + "\n" + text, Toast.LENGTH_SHORT);
            } else {
                Context ctx2 = context;
                int id = notificationId;
                Notification notification = notificationBuilder.build();
                NotificationManager notificationManager = (NotificationManager)
                        ctx2.getSystemService(Context.NOTIFICATION_SERVICE);
                notification.color = ThemeStyle.from(ctx2).primaryColor;
                notificationManager.notify(id, notification);
            }
        }
        return;
    }

    /**
     * Always counts one saved image and always returns true. Only a save without ImageSaver.AlreadySavedException
     * adds to successCount.
     */
    private boolean copyToMediaStore(String uri, DownloadInfo info) throws IOException {
        try {
            // An IOException other than AlreadySavedException propagates to saveImages' catch, so
            // neither counter changes for that image.
            ImageSaver.saveImage(context, uri, info);
            successCount++;
        } catch (ImageSaver.AlreadySavedException ee) {

        }

        savedCount++;

        return true;
    }

    /**
     * Size and SHA-1 digest of the cached download; uniqueFile compares the cheap length first and
     * hashes a candidate only when the lengths match.
     */
    static final class FileDigest {
        public long size;
        public byte[] hash;

        public FileDigest(long size, byte[] hash) {
            this.size = size;
            this.hash = hash;
        }
    }

    /**
     * The source digest is computed before the existence check, so the whole cached file is read
     * even when the target name is free. Returns null after 999 occupied names with different
     * content, or when hashing or reading fails.
     */
    private File uniqueFile(String uri, File file) {
        try {
            FileDigest src = computeDigest(uri);
            if (!file.exists()) {
                // ファイルが存在しないならそのまま使う
                return file;
            }
            // Files of different length cannot match, so a size mismatch skips hashing and goes on
            // to numbered names.
            if (file.length() == src.size) {
                byte[] dstHash = FileUtils.sha1(file);
                if (Arrays.equals(src.hash, dstHash)) {
                    // 同じ内容のファイルが存在するので保存しない
                    return null;
                }
            }

            File dir = file.getParentFile();
            String base = FileUtils.removeExtension(file.getName());
            String ext = FileUtils.getExtension(file.getName());

            // Numbered names keep the original extension: base "a", ext ".jpg" gives "a(1).jpg",
            // "a(2).jpg" and so on.
            for (int i = 1; i < 1000; i++) {
                File dst = new File(dir, base + "(" + i + ")" + ext);
                if (!dst.exists()) {
                    // ファイルが存在しないなら dst をそのまま使う
                    return dst;
                }
                if (dst.length() == src.size) {
                    byte[] dstHash = FileUtils.sha1(dst);
                    if (Arrays.equals(src.hash, dstHash)) {
                        // 同じ内容のファイルが存在するので保存しない
                        return null;
                    }
                }
            }
        } catch (NoSuchAlgorithmException | IOException e) {
            // ignored
        }
        return null;
    }

    private FileDigest computeDigest(String uri) throws IOException, NoSuchAlgorithmException {
        // The digest is compared with FileUtils.sha1, so both sides must use the same algorithm,
        // whatever the variable's name says.
        MessageDigest md5 = MessageDigest.getInstance("SHA1");
        // Reads the stream in 2048-byte chunks, adding each count returned by read: 5000 bytes
        // come in as 2048, 2048 and 904, for size 5000. Try-with-resources closes the stream even
        // on failure.
        try (InputStream is = imageCache.openStream(uri)) {
            long size = 0;
            byte[] buff = new byte[2048];
            while (true) {
                int size2 = is.read(buff, 0, buff.length);
                if (size2 == -1) {
                    break;
                }
                md5.update(buff, 0, size2);
                size += size2;
            }
            return new FileDigest(size, md5.digest());
        }
    }
}
