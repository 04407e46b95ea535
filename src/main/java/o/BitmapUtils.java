/*
 * Decodes images with BitmapFactory, reads their MIME type, and can turn a decoded image into a
 * pixelated copy. When BitmapFactory returns null, the decode helpers fall back to a
 * BuiltInDecoder. Both MIME lookups share one bounds-only Options object under the class lock. The
 * pixelation shares a Paint and two Rects under the Paint's lock, so concurrent calls do not
 * overwrite each other's values.
 */
package o;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import rapid.decoder.builtin.BuiltInDecoder;

public class BitmapUtils {
    private static final Paint paint = new Paint();
    private static final Rect srcRect = new Rect();
    private static final Rect dstRect = new Rect();
    /**
     * Shared by both MIME lookups. Each call overwrites outMimeType, so it is read inside the same
     * lock that guarded the decode.
     */
    private static final BitmapFactory.Options decodeOptions = new BitmapFactory.Options();

    static {
        // With inJustDecodeBounds set, BitmapFactory only reads the header and fills outWidth,
        // outHeight and outMimeType, without allocating pixels.
        decodeOptions.inJustDecodeBounds = true;
    }

    public static String getMimeTypeFromFile(File imageFile) {
        synchronized (BitmapUtils.class) {
            String imagePath = imageFile.getPath();
            // The return value is ignored because a bounds-only decode returns no bitmap; the
            // result lives in decodeOptions.
            BitmapFactory.decodeFile(imagePath, decodeOptions);

            return decodeOptions.outMimeType;
        }
    }

    public static String getMimeTypeFromUri(Context context, Uri uri) throws IOException {
        synchronized (BitmapUtils.class) {
            // The stream is closed even if decoding throws. A failure to open the URI propagates
            // as an IOException.
            try (InputStream stream = context.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(stream, null, decodeOptions);
                return decodeOptions.outMimeType;
            }
        }
    }

    /**
     * Decodes with the caller's options and then pixelates: the image is drawn into a small
     * RGB_565 bitmap and stretched back to full size. The decoded bitmap is recycled and a new one
     * is returned. A failed decode returns null.
     */
    public static Bitmap downsample(Context context, FileDescriptor fileDesc,
            BitmapFactory.Options bitmapOptions) {
        Bitmap decodedBitmap = BitmapFactory.decodeFileDescriptor(fileDesc, null, bitmapOptions);
        if (decodedBitmap != null) {
            // srcRect, dstRect and paint are static and shared by every call, so the whole shrink
            // and enlarge sequence holds the Paint's lock.
            synchronized (paint) {
                // Size of one block of the pixelated result
                int sampleSize = (int) Math.max(decodedBitmap.getWidth() / 20,
                        context.getResources().getDisplayMetrics().density * 4);

                // The Rects' left and top stay 0, so srcRect covers the whole decoded image.
                srcRect.right = decodedBitmap.getWidth();
                srcRect.bottom = decodedBitmap.getHeight();

                // The target is never below 8 pixels unless the image itself is smaller. For
                // example, width 1000 at density 2 gives sampleSize max(50, 8.0) = 50, so the
                // width is max(8, 20) = 20. Width 100 at density 3 gives sampleSize 12, so the
                // width is max(8, 8) = 8. Width 4 stays 4.
                dstRect.right = Math.max(Math.min(8, srcRect.right), srcRect.right / sampleSize);
                dstRect.bottom = Math.max(Math.min(8, srcRect.bottom), srcRect.bottom / sampleSize);

                // shrink the image, then scale it back up to its original size
                Bitmap tempBmp = Bitmap.createBitmap(dstRect.right, dstRect.bottom, Bitmap.Config.RGB_565);
                new Canvas(tempBmp).drawBitmap(decodedBitmap, srcRect, dstRect, paint);
                // The full-size original is no longer needed once it is drawn into the small
                // bitmap.
                decodedBitmap.recycle();

                decodedBitmap = Bitmap.createBitmap(srcRect.right, srcRect.bottom,
                        Bitmap.Config.RGB_565);
                // Drawing the small bitmap back into the full-size rect enlarges each of its
                // pixels into a block of the result.
                new Canvas(decodedBitmap).drawBitmap(tempBmp, dstRect, srcRect, paint);
                tempBmp.recycle();
            }
        }

        return decodedBitmap;
    }

    /**
     * Falls back to the built-in decoder when BitmapFactory cannot decode the image.
     */
    public static Bitmap decodeDescriptor(FileDescriptor descriptor, BitmapFactory.Options options) {
        // If the fallback throws an IOException, including on close, it is swallowed, so the
        // result stays null.
        Bitmap bitmap = BitmapFactory.decodeFileDescriptor(descriptor, null, options);
        if (bitmap == null) {
            try (InputStream stream = new FileInputStream(descriptor)) {
                bitmap = decodeWithBuiltIn(stream, options);
            } catch (IOException ex) {

            }
        }
        return bitmap;
    }

    /**
     * Tries BitmapFactory with default options first, then reopens the path for the built-in
     * decoder. Any IOException leaves the result null.
     */
    public static Bitmap decodePath(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            try (InputStream stream = new FileInputStream(path)) {
                bitmap = decodeWithBuiltIn(stream, null);
            } catch (IOException ex) {

            }
        }
        return bitmap;
    }

    /**
     * A null options argument is replaced with fresh defaults. The decoder is closed whether
     * decode returns or throws.
     */
    private static Bitmap decodeWithBuiltIn(InputStream stream, BitmapFactory.Options options) {
        try (BuiltInDecoder decoder = new BuiltInDecoder(stream)) {
            return decoder.decode(options == null ? new BitmapFactory.Options() : options);
        }
    }
}
