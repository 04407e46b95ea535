package o;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.io.FileDescriptor;
import java.io.IOException;

/**
 * A decoded image held in memory under its registry key, with what the loader learnt about its
 * file (size in bytes, type, info text, exif).
 */
public final class CachedImage {
    public final String key;
    public final Bitmap[] bitmaps;
    public final int width;
    public final int height;
    /** inSampleSize the bitmap was decoded with; 1 for a full-size decode. */
    public int sampleSize = 1;
    /** size of the file in bytes */
    public long timestamp;
    public int type;
    public String message;
    public ExifData source;
    public boolean highQuality;
    private boolean recycled;

    public CachedImage(Bitmap bitmap, String key) {
        this.key = key;
        this.bitmaps = new Bitmap[] { bitmap };
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();
    }

    /**
     * Decodes the file with the given options. Throws IOException when nothing could be decoded.
     */
    public CachedImage(FileDescriptor fd, BitmapFactory.Options options, String key) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeFileDescriptor(fd, null, options);
        if (bitmap == null) {
            throw new IOException("decode failed: " + key);
        }
        this.key = key;
        this.bitmaps = new Bitmap[] { bitmap };
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();
        if (options.inSampleSize > 1) {
            this.sampleSize = options.inSampleSize;
        }
    }

    public final boolean isRecycled() {
        return recycled;
    }

    /**
     * Frees the bitmaps unless the registry still holds this image for other views.
     */
    public final void release() {
        if (recycled || ImageRegistry.getInstance().images.get(key) == this) {
            return;
        }
        recycled = true;
        for (Bitmap b : bitmaps) {
            if (b != null) {
                b.recycle();
            }
        }
    }

    final int byteCount() {
        int n = 0;
        for (Bitmap b : bitmaps) {
            if (b != null) {
                n += b.getByteCount();
            }
        }
        return n;
    }

    public final void draw(Canvas canvas, Matrix matrix, Paint paint) {
        Bitmap b = bitmaps[0];
        if (b != null && !b.isRecycled()) {
            canvas.drawBitmap(b, matrix, paint);
        }
    }
}
