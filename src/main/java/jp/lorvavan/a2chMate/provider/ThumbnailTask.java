/*
 * Builds a thumbnail for one source image in the background. It reads the image size, decodes the
 * image subsampled toward the size limits, shrinks it by hand if the decoder ignored the sample
 * size, and writes it to the destination file. Success is judged only by whether the destination
 * file exists afterwards; if it does not, that id's row in the "file" table gets type 6.
 */
package jp.lorvavan.a2chMate.provider;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import jp.lorvavan.a2chMate.task.MyAsyncTask;

import o.MateApplication;
import o.MediaManager;
import o.DownloadDatabase;

public class ThumbnailTask extends MyAsyncTask {

    private DownloadDatabase db;

    /**
     * 返り値
     * error = 成功したかどうか (Boolean) または OutOfMemoryError
     */
    public static final class Result {
        public final Object error;
        public final Bitmap bitmap;

        public Result(Object error, Bitmap bitmap) {
            this.error = error;
            this.bitmap = bitmap;
        }
    }

    public static final class Params {
        public final long id;
        public final File sourceFile;
        public final File destFile;
        public final String key;
        public final int maxWidth;
        public final int maxHeight;
        public String mimeType;
        private int priority;

        public Params(long id, File sourceFile, File destFile, String key,
                int priority, int maxWidth, int maxHeight) {
            this.id = id;
            this.sourceFile = sourceFile;
            this.destFile = destFile;
            this.key = key;
            this.priority = priority;
            this.maxWidth = maxWidth;
            this.maxHeight = maxHeight;
        }

        /**
         * Two Params are equal when key and both size limits match; id, files, mimeType and
         * priority are ignored. A non-Params object falls back to identity comparison.
         */
        @Override
        public final boolean equals(Object obj) {
            if (obj instanceof Params) {
                Params o = (Params)obj;
                return key.equals(o.key) &&
                        this.maxWidth == o.maxWidth &&
                        this.maxHeight == o.maxHeight;
            }
            return super.equals(obj);
        }
    }

    public ThumbnailTask(DownloadDatabase db,
                         MyAsyncTask.TaskCallbacks<Result> rc) {
        super(rc);
        this.db = db;
    }

    @Override
    public final Object doInBackground(Object... params) {
        // Callers must pass ThumbnailTask.Params objects; the varargs array is cast and only its
        // first element is used.
        return generateThumbnail((ThumbnailTask.Params[]) params);
    }

    private ThumbnailTask.Result generateThumbnail
            (ThumbnailTask.Params... params2) {
        ThumbnailTask.Params p = params2[0];

        try {
            File srcFile = p.sourceFile;
            File dstFile = p.destFile;
            Bitmap bmp = null;
            if (srcFile.exists()) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // This first pass only reads dimensions and MIME type into options, without
                // allocating pixels.
                options.inJustDecodeBounds = true;
                options.inPreferQualityOverSpeed = true;
                BitmapFactory.decodeFile(srcFile.getPath(), options);
                int originalWidth = options.outWidth;
                int originalHeight = options.outHeight;
                // Skipped when the bounds pass found no dimensions, as with an unreadable file,
                // which leaves bmp null so only the file check below decides the result.
                if (originalWidth > 0 && originalHeight > 0) {
                    // Integer division happens before ceil, so ceil changes nothing, and maxWidth
                    // and maxHeight must be nonzero. Example: 1000x500 with limits 300x300 gives
                    // max(3, 1) = 3. An image within the limits gives 0, which the decoder treats
                    // as 1.
                    int thumnailScale = (int) Math.ceil(Math.max(
                            originalWidth / p.maxWidth, originalHeight / p.maxHeight));
                    options.inJustDecodeBounds = false;
                    options.inPreferredConfig = MateApplication.intentDataDefaults;
                    options.inSampleSize = thumnailScale;
                    bmp = BitmapFactory.decodeFile(
                            srcFile.getPath(), options);
                    // Tried when BitmapFactory returns null; it is not given the sample size,
                    // hence the size check below.
                    if (bmp == null) {
                        bmp = MediaManager.decodeDrawableFile(srcFile);
                    }

                    // inSampleSize で指定された以外のスケールになったとき、
                    // スケールする
                    if (bmp != null &&
                            thumnailScale > 1 &&
                            originalWidth == bmp.getWidth() &&
                            originalHeight == bmp.getHeight()) {
                        // Example: a 1000x500 bitmap with scale 3 becomes 333x166.
                        bmp = scaleBitmap(bmp, thumnailScale);
                    }

                    if (bmp != null) {
                        try {
                            // Stores the decoded MIME type on the shared params object, where the
                            // caller can read it.
                            p.mimeType = options.outMimeType;

                            try (FileOutputStream out = new FileOutputStream(dstFile)) {
                                int quality = 90;
                                Bitmap.CompressFormat format;
                                // Bitmaps with alpha go to PNG, where the quality argument has no
                                // effect; the others go to JPEG at 90.
                                if (bmp.hasAlpha()) {
                                    format = Bitmap.CompressFormat.PNG;
                                    quality = 0;
                                } else {
                                    format = Bitmap.CompressFormat.JPEG;
                                }
                                bmp.compress(format, quality, out);
                            }
                        } catch (IOException e) {
                            // A write failure drops the bitmap from the result; the success flag
                            // still comes only from the file check.
                            bmp = null;
                        }
                    }
                }
            }

            boolean successed = dstFile.exists();
            if (!successed) {
                ContentValues values = new ContentValues();
                values.put("type", Integer.valueOf(6));
                db.database.update("file", values, "_id=?", new String[]{String.valueOf(p.id)});
            }
            return new Result(successed, bmp);

        } catch (OutOfMemoryError e) {
            // Running out of memory at any step, compression included, returns the error with no
            // bitmap and skips the database update.
            return new Result(e, null);
        }
    }

    private static Bitmap scaleBitmap(Bitmap src, int scale) {
        try {
            int width = src.getWidth();
            int height = src.getHeight();
            // The floor of 1 keeps each side at least one pixel, e.g. width 2 at scale 3 gives 1.
            int dstWidth = Math.max(1, width / scale);
            int dstHeight = Math.max(1, height / scale);
            // RGB_565 has no alpha channel, so a scaled bitmap always takes the JPEG branch.
            Bitmap bmp = Bitmap.createBitmap(dstWidth, dstHeight,
                    Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bmp);
            Paint paint = new Paint();
            paint.setFilterBitmap(true);
            canvas.drawBitmap(src,
                    new Rect(0, 0, src.getWidth(), src.getHeight()),
                    new Rect(0, 0, dstWidth, dstHeight),
                    paint);
            // The source is recycled only after a successful draw; it must not be used after this.
            src.recycle();
            return bmp;

        } catch (final OutOfMemoryError ignored) {
            // If the smaller bitmap can't be allocated, the full-size source comes back unscaled
            // and not recycled.
            return src;
        }
    }
}
