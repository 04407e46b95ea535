/*
 * Names, writes and reads saved drawing PNGs. On Android Q and later, images go through MediaStore
 * under a Pictures/oekaki folder. On older releases plain files are used: writes go to the public
 * Pictures/oekaki directory, and reads come from the app's oekaki directory.
 */
package o;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;

import jp.lorvavan.a2chMate.client.BBSUrlInfo;

public final class OekakiImageStore {
    public static String buildFileName(final BBSUrlInfo bbsUrlInfo) {
        // Yields boardId_threadId_oekaki_<timestamp>.png, where the timestamp is the current time
        // in the yyyyMMddkkmmss pattern.
        return bbsUrlInfo.getBoardId().toString() + "_" + bbsUrlInfo.threadId + "_" + "oekaki" + "_" + DateFormat.format("yyyyMMddkkmmss", System.currentTimeMillis()).toString() + ".png";
    }

    public static OutputStream openOutputStream(final Context context, final File file) throws FileNotFoundException {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Only the file's name is used on this path; its directory is ignored.
            return MediaStoreHelper.openImageStream(context.getContentResolver(), file.getName(), "oekaki", null);
        }
        final File externalStoragePublicDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        final File dir = new File(externalStoragePublicDirectory, "oekaki");
        // If the directory still does not exist, the FileOutputStream constructor throws
        // FileNotFoundException.
        dir.mkdirs();
        return new FileOutputStream(new File(dir, file.getName()));
    }

    public static Bitmap loadBitmap(final Context context, final String fileName) {
        if (fileName == null || fileName.length() <= 0) {
            return null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                final ContentResolver contentResolver = context.getContentResolver();
                // Looks up the image's MediaStore id by name inside Pictures/oekaki/ and appends
                // it to the images content URI.
                final String imageId = MediaStoreHelper.queryImageIdInFolder(contentResolver, fileName, "Pictures/oekaki/");
                final Uri contentUri = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) ? MediaStore.Images.Media.getContentUri("external_primary") : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                return BitmapFactory.decodeStream(contentResolver.openInputStream(contentUri.buildUpon().appendPath(imageId).build()));
            }
            catch (FileNotFoundException e) {}
            catch (Exception e) {
                CrashReporter.reportException(e);
            }
            return null;
        }
        final File file = new File(MateApplication.getCommonHolder().getOekakiDir(), fileName);
        if (file.exists()) {
            return BitmapFactory.decodeFile(file.getPath());
        }
        return null;
    }
}
