/*
 * Copies an image that was already downloaded from the app's disk cache into the device's shared
 * pictures storage. saveImage finds the cached file by the download's file id, hashes it, and
 * builds a file name from the URL, the hash and the extension. It then picks a Saver by API level:
 * from API 29 it writes through the MediaStore; below that it copies into a subdirectory of the
 * public Pictures directory and asks the media scanner to index the file. Both savers refuse to
 * overwrite and throw AlreadySavedException when a file of that name exists.
 */
package o;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import app.MediaScanHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.security.NoSuchAlgorithmException;

public final class ImageSaver {

    /**
     * Carries the URL, so callers can tell a duplicate save apart from other I/O failures.
     */
    public static final class AlreadySavedException extends IOException {
        public String url;

        public AlreadySavedException(String url) {
            super(url + " の画像はすでに保存されています");
            this.url = url;
        }
    }

    public abstract static class Saver {
        Saver() {
        }

        public abstract void save(Context context, String url, File file, String fileName) throws IOException;
    }

    /** Copies the image into the public Pictures directory (used below API 29). */
    public static final class LegacySaver extends Saver {
        @Override
        public final void save(Context context, String url, File file, String fileName) throws IOException {
            File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "ChMate");
            // An IOException is thrown only when the directory is missing and cannot be created;
            // an existing directory is used as it is.
            if (!directory.exists() && !directory.mkdirs()) {
                StringBuilder sb = new StringBuilder();
                sb.append("ディレクトリ");
                sb.append(directory.getPath());
                sb.append("を作成できません");
                throw new IOException(sb.toString());
            }
            File destination = new File(directory, fileName);
            if (destination.exists()) {
                throw new AlreadySavedException(url);
            }
            FileUtils.copyFile(file, destination);
            MediaScanHelper.scanFile(context, destination);
        }
    }

    /** Writes the image through the MediaStore (used from API 29). */
    public static final class MediaStoreSaver extends Saver {
        @Override
        public final void save(Context context, String url, File file, String fileName) throws IOException {
            if (MediaStoreHelper.queryImageId(context.getContentResolver(), fileName) != null) {
                throw new AlreadySavedException(url);
            }
            // try-with-resources closes the MediaStore stream even if the copy fails.
            try (OutputStream openImageStream = MediaStoreHelper.openImageStream(context.getContentResolver(), fileName, "ChMate", url)) {
                FileUtils.copyFileTo(file, openImageStream);
            }
        }
    }

    private static String buildFileName(String url, DownloadInfo downloadInfo, String hash) {
        String sanitize = FileNameSanitizer.sanitize(url.replaceAll("^https?://", "").replaceAll("/", "_"));
        String extension = FileUtils.getExtension(sanitize);
        String removeExtension = FileUtils.removeExtension(sanitize);
        // leave room for "_" + hash within the file name limit
        int length = 246 - (hash != null ? hash.length() + 1 : 0);
        // With a 40-character hash the stem is cut to 246 - 41 = 205 characters; without a hash
        // the limit is 246.
        if (removeExtension.length() > length) {
            removeExtension = removeExtension.substring(0, length);
        }
        // An extension recorded for the download overrides the one taken from the URL, and .jpg is
        // used when both are empty.
        if (downloadInfo.extension != null) {
            extension = downloadInfo.extension;
        }
        if (TextUtils.isEmpty(extension)) {
            extension = ".jpg";
        }
        StringBuilder sb = new StringBuilder();
        sb.append(removeExtension);
        if (hash != null) {
            hash = "_" + hash;
        } else {
            hash = "";
        }
        sb.append(hash);
        sb.append(extension);
        return sb.toString();
    }

    public static void saveImage(Context context, String url, DownloadInfo downloadInfo) throws IOException {
        DiskCache store = MediaManager.getInstance(context).fileStore;
        long fileId = downloadInfo.fileId;
        File cachedFile = new File(store.dir, String.valueOf(fileId));
        String hash = null;
        // The image must already be in the file store; if it is not, a FileNotFoundException
        // naming the cache path and the URL is thrown.
        if (!cachedFile.exists()) {
            StringBuilder sb = new StringBuilder();
            sb.append(cachedFile.getPath());
            sb.append("が存在しません(");
            sb.append(url);
            sb.append("はダウンロードされていません)");
            throw new FileNotFoundException(sb.toString());
        }
        try {
            byte[] sha1Of = FileUtils.sha1(cachedFile);
            StringBuilder sb2 = new StringBuilder();
            // Each byte becomes two uppercase hex digits, so a 20-byte digest gives a 40-character
            // hash.
            for (byte b : sha1Of) {
                sb2.append(String.format("%02X", Byte.valueOf(b)));
            }
            hash = sb2.toString();
        } catch (NoSuchAlgorithmException unused) {
            // the file name is then built without the hash
        }
        (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? new MediaStoreSaver() : new LegacySaver()).save(context, url, cachedFile, buildFileName(url, downloadInfo, hash));
    }
}
