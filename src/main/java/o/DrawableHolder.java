package o;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.IOException;

/**
 * Drawables that hold decoded image data until released.
 */
public final class DrawableHolder {
    private DrawableHolder() {
    }

    /**
     * The image of a file, drawn scaled to the bounds. release() frees the bitmap.
     */
    public static final class FileDrawable extends Drawable {
        private Bitmap bitmap;
        private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

        /**
         * The byte argument only selects this constructor. Throws IOException when the file
         * cannot be decoded.
         */
        public FileDrawable(File file, byte b) throws IOException {
            bitmap = BitmapFactory.decodeFile(file.getPath());
            if (bitmap == null) {
                throw new IOException("cannot decode " + file);
            }
        }

        @Override
        public int getIntrinsicWidth() {
            return bitmap != null ? bitmap.getWidth() : -1;
        }

        @Override
        public int getIntrinsicHeight() {
            return bitmap != null ? bitmap.getHeight() : -1;
        }

        @Override
        public void draw(Canvas canvas) {
            if (bitmap != null && !bitmap.isRecycled()) {
                canvas.drawBitmap(bitmap, null, getBounds(), paint);
            }
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
            invalidateSelf();
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
            invalidateSelf();
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }

        public void release() {
            if (bitmap != null) {
                bitmap.recycle();
                bitmap = null;
            }
        }
    }
}
