package o;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.LruCache;

import java.io.File;
import java.io.IOException;

/**
 * Drawables that hold decoded image data until released.
 */
public final class DrawableHolder {
    private DrawableHolder() {
    }

    /**
     * The image of a file, drawn scaled to the bounds. A format that BitmapRegionDecoder reads
     * (JPEG, PNG, WebP) is drawn in tiles: only the tiles inside the canvas clip are decoded, at
     * the power-of-two sample size that the canvas scale allows, so a picture too large to decode
     * whole can still be zoomed (ZoomImageView's tile path). Other formats are decoded whole.
     * release() frees the decoder, the tiles and the bitmap.
     */
    public static final class FileDrawable extends Drawable {
        /** Tile side in sampled pixels. */
        private static final int TILE_SIZE = 512;
        private Bitmap bitmap;
        private BitmapRegionDecoder decoder;
        private final int width;
        private final int height;
        private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        private final LruCache<String, Bitmap> tiles;
        private final Rect clip = new Rect();
        private final Rect region = new Rect();
        private final RectF dst = new RectF();
        private final float[] values = new float[9];

        /**
         * The byte argument only selects this constructor. Throws IOException when the file
         * cannot be decoded.
         */
        public FileDrawable(File file, byte b) throws IOException {
            try {
                decoder = BitmapRegionDecoder.newInstance(file.getPath(), false);
            } catch (IOException e) {
                decoder = null;
            }
            if (decoder != null) {
                width = decoder.getWidth();
                height = decoder.getHeight();
            } else {
                bitmap = BitmapFactory.decodeFile(file.getPath());
                if (bitmap == null) {
                    throw new IOException("cannot decode " + file);
                }
                width = bitmap.getWidth();
                height = bitmap.getHeight();
            }
            // Decoded tiles are kept up to an eighth of the heap; evicted tiles are recycled.
            int maxBytes = (int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8);
            tiles = new LruCache<String, Bitmap>(Math.max(1, maxBytes)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }

                @Override
                protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
                    oldValue.recycle();
                }
            };
        }

        @Override
        public int getIntrinsicWidth() {
            return width;
        }

        @Override
        public int getIntrinsicHeight() {
            return height;
        }

        public Paint getPaint() {
            return paint;
        }

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            if (bounds.isEmpty()) {
                return;
            }
            if (decoder == null) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    canvas.drawBitmap(bitmap, null, bounds, paint);
                }
                return;
            }
            if (!canvas.getClipBounds(clip) || !clip.intersect(bounds)) {
                return;
            }
            // Bounds units per image pixel, and screen pixels per bounds unit.
            float unitX = (float) bounds.width() / width;
            float unitY = (float) bounds.height() / height;
            canvas.getMatrix().getValues(values);
            float screenScale = (float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]);
            float pixelScale = screenScale * Math.max(unitX, unitY);
            // The largest power of two that still gives at least one decoded pixel per screen pixel.
            int sample = 1;
            while (pixelScale > 0 && sample * 2 * pixelScale <= 1f) {
                sample *= 2;
            }
            // The visible part in image pixels.
            int left = Math.max(0, (int) ((clip.left - bounds.left) / unitX));
            int top = Math.max(0, (int) ((clip.top - bounds.top) / unitY));
            int right = Math.min(width, (int) Math.ceil((clip.right - bounds.left) / unitX));
            int bottom = Math.min(height, (int) Math.ceil((clip.bottom - bounds.top) / unitY));
            int step = TILE_SIZE * sample;
            for (int ty = top / step; ty * step < bottom; ty++) {
                for (int tx = left / step; tx * step < right; tx++) {
                    region.set(tx * step, ty * step, Math.min(width, (tx + 1) * step),
                            Math.min(height, (ty + 1) * step));
                    Bitmap tile = getTile(sample, tx, ty);
                    if (tile == null) {
                        continue;
                    }
                    dst.set(bounds.left + region.left * unitX, bounds.top + region.top * unitY,
                            bounds.left + region.right * unitX, bounds.top + region.bottom * unitY);
                    canvas.drawBitmap(tile, null, dst, paint);
                }
            }
        }

        private Bitmap getTile(int sample, int tx, int ty) {
            String key = sample + "/" + tx + "/" + ty;
            Bitmap tile = tiles.get(key);
            if (tile == null || tile.isRecycled()) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = sample;
                try {
                    tile = decoder.decodeRegion(region, options);
                } catch (OutOfMemoryError e) {
                    tiles.evictAll();
                    tile = null;
                } catch (IllegalArgumentException e) {
                    tile = null;
                }
                if (tile != null) {
                    tiles.put(key, tile);
                }
            }
            return tile;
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
            tiles.evictAll();
            if (decoder != null) {
                decoder.recycle();
                decoder = null;
            }
            if (bitmap != null) {
                bitmap.recycle();
                bitmap = null;
            }
        }
    }
}
