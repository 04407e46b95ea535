/*
 * Background task that fetches an image through a cache session, reads the cached file and returns
 * a DecodeResult carrying the image, its size, an error or a message. loadImage picks the resized
 * or original cached file and then branches on fetch status, fetch code and content kind. For
 * image kinds it either decodes a bitmap now or prepares options for sampled decoding. It calls
 * onLoadStarted before that work and onLoadFinished after it when nothing throws. Text kinds and
 * other codes only fill fetchInfo.message, and exceptions end up in result.error.
 */
package jp.lorvavan.a2chMate.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import jp.lorvavan.a2chMate.Prefs;
import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.task.MyAsyncTask;
import jp.lorvavan.utils.NativeUtils;

import o.MateApplication;
import o.BitmapLoader;
import o.CacheSession;
import o.CachedImage;
import o.FetchInfo;
import o.GifUtils;
import o.ImageDecodeUtils;
import o.ImageDecodeUtils.DecodeResult;
import o.MemoryCache;
import o.StreamUtils;

public class ImageLoadTask extends MyAsyncTask {
    private int width, height;
    private ImageLoadCallback callback;
    private MateApplication cache;
    private boolean fullSize, allowDownload, forceReload, allowRemote, storeInfo, preferQuality;
    /**
     * The value 65535 requests a full decode straight away. Any other value is first probed for
     * bounds, and bit value 8 decides whether an animated GIF still gets the full-decode value.
     */
    private int flags;
    private String url;

    @Override
    public final Object doInBackground(Object[] params) {
        return loadImage();
    }

    public ImageLoadTask(Context context, String url,
                         int width, int height, boolean fullSize, int flags,
                         boolean storeInfo, boolean preferQuality,
                         boolean allowDownload, boolean forceReload,
                         boolean allowRemote, ImageLoadCallback callback) {
        // The callback is also kept as ImageLoadCallback so loadImage can call onLoadStarted and
        // onLoadFinished on it.
        super(callback);
        this.callback = callback;
        this.cache = MateApplication.from(context);
        this.url = url;
        this.width = width;
        this.height = height;
        this.fullSize = fullSize;
        this.flags = flags;
        this.storeInfo = storeInfo;
        this.preferQuality = preferQuality;
        this.allowDownload = allowDownload;
        this.forceReload = forceReload;
        this.allowRemote = allowRemote;

    }

    private DecodeResult loadImage() {
        DecodeResult result = new DecodeResult();
        // The url is set before fetching, so even a failed fetch returns a result that identifies
        // the request.
        result.url = this.url;

        CacheSession session = CacheSession.create(cache);
        FetchInfo fetchInfo = new FetchInfo();
        boolean fetchOK = session.fetch(url, width, height,
                allowDownload, forceReload, false, allowRemote,
                fetchInfo);
        // A failed fetch returns without fetchInfo, image or error being assigned.
        if (!fetchOK) {
            return result;
        }

        try {
            result.fetchInfo = fetchInfo;
            File file;
            // Only when both dimensions are non-zero is the cache's resized copy used. If either
            // is 0, for example 0×300, the original file named by the fetch id is read.
            if (width != 0 && height != 0) {
                file = session.imageCache.getResizedFile(fetchInfo.id, width, height);
            } else {
                file = new File(session.imageCache.dir, String.valueOf(fetchInfo.id));
            }


            // Any status other than 1 returns the result with fetchInfo attached and nothing
            // decoded or set here.
            if (fetchInfo.status == 1) {
                switch (fetchInfo.code) {
                    case 200:
                        switch (fetchInfo.kind) {
                            case 2:
                            case 3:
                            case 4:
                            case 7:
                            case 8:
                            {
                                callback.onLoadStarted();

                                // The key combines url, size, fullSize and storeInfo, so the same
                                // url at another size gets a separate memory-cache entry.
                                String memKey = MemoryCache.createKey(url, width, height, fullSize, storeInfo);
                                result.image = null;

                                try (ParcelFileDescriptor pfd = ParcelFileDescriptor.open(
                                        file, ParcelFileDescriptor.MODE_READ_ONLY)) {
                                    if (pfd == null) {
                                        throw new FileNotFoundException(file.toString());
                                    }
                                    try {
                                        BitmapFactory.Options opts = new BitmapFactory.Options();
                                        opts.inPreferredConfig = MateApplication.intentDataDefaults;
                                        if (preferQuality) {
                                            opts.inPreferQualityOverSpeed = true;
                                        }
                                        // 65535 means the image is decoded here
                                        int tmpFlags = flags;
                                        // This first pass reads only bounds and MIME type, which
                                        // fills the width, height and file size of the result.
                                        if (tmpFlags != 65535) {
                                            opts.inJustDecodeBounds = true;
                                            BitmapFactory.decodeFileDescriptor(pfd.getFileDescriptor(), null, opts);

                                            result.width = opts.outWidth;
                                            result.height = opts.outHeight;
                                            result.size = pfd.getStatSize();

                                            // An animated GIF is decoded only when flags has bit
                                            // value 8. Otherwise tmpFlags becomes 0, no image is
                                            // produced and only the measured size is returned.
                                            if ("image/gif".equals(opts.outMimeType) && GifUtils.isAnimated(file)) {
                                                tmpFlags = (flags & 8) != 0 ? 65535 : 0;
                                            } else if (ImageDecodeUtils.needsFullDecode(tmpFlags, opts.outMimeType)) {
                                                tmpFlags = 65535;
                                            }
                                            // Reset so the later decode produces pixels instead of
                                            // bounds only.
                                            opts.inJustDecodeBounds = false;
                                        }

                                        if (tmpFlags == 65535) {
                                            // fullSize decodes the bitmap now and takes its
                                            // dimensions from it. Otherwise the bounds are read
                                            // again, a sample size is computed, and CachedImage
                                            // gets the descriptor and options instead of a bitmap.
                                            if (fullSize) {
                                                Bitmap bmp = BitmapLoader.decodeBitmap(
                                                    cache, pfd.getFileDescriptor(), opts);
                                                result.image = new CachedImage(bmp, memKey);
                                                result.width = bmp.getWidth();
                                                result.height = bmp.getHeight();
                                            } else {
                                                opts.inJustDecodeBounds = true;
                                                BitmapFactory.decodeFileDescriptor(pfd.getFileDescriptor(), null, opts);
                                                opts.inJustDecodeBounds = false;

                                                result.width = opts.outWidth;
                                                result.height = opts.outHeight;

                                                // The preference counts in units of 10,000 pixels,
                                                // so a setting of 100 gives a limit of 1,000,000.
                                                int maxSize = Prefs.getIntPref(Prefs.IMAGE_MAX_PIXELS) * 10000;

                                                opts.inSampleSize = ImageDecodeUtils.calcSampleSize(
                                                    opts.outWidth, opts.outHeight, maxSize);

                                                result.image = new CachedImage(pfd.getFileDescriptor(), opts, memKey);
                                            }
                                        }

                                        // An image whose dimensions came out non-positive is
                                        // discarded. BitmapFactory reports -1 when it cannot read
                                        // the bounds.
                                        if (result.image != null &&
                                                (result.width <= 0 || result.height <= 0)) {
                                            result.image = null;
                                        }

                                    } catch (OutOfMemoryError oom) {
                                        result.image = null;
                                        // Running out of memory is reported as an error to the
                                        // caller.
                                        result.error = new Exception("メモリ不足");
                                    } catch (IOException e) {
                                        // An I/O failure only drops the image and leaves error
                                        // unset.
                                        result.image = null;
                                    }
                                }

                                // The description always measures the original file, even when a
                                // resized copy was decoded, and is built after storage is flushed.
                                // For kind 2 it adds "/位置" when the exit info has a location and
                                // "/path" when it has a path. For example, an 800×600 image with
                                // both present gives "800×600/位置/path".
                                if (storeInfo) {
                                    long imageId = fetchInfo.id;

                                    MateApplication.getStorage().flush();

                                    File imageFile = new File(CacheSession.create(cache).imageCache.dir,
                                            String.valueOf(imageId));
                                    BitmapFactory.Options opts = new BitmapFactory.Options();
                                    opts.inJustDecodeBounds = true;
                                    BitmapFactory.decodeFile(imageFile.getPath(), opts);

                                    StringBuilder sb = new StringBuilder();
                                    if (result.fetchInfo.kind == 2) {
                                        result.exitInfo = MateApplication.getExitInfoStore().getById(imageId);
                                        if (result.exitInfo != null) {
                                            if (result.exitInfo.location != null) {
                                                sb.append("/").append("位置");
                                            }
                                            if (result.exitInfo.path != null) {
                                                sb.append("/").append(result.exitInfo.path);
                                            }
                                        }
                                    }
                                    result.text = opts.outWidth + "×" + opts.outHeight + sb.toString();
                                }
                                // The collected size, kind, description and exit info are copied
                                // onto the image so they travel with the cached object.
                                if (result.image != null) {
                                    CachedImage im = result.image;
                                    im.size = result.size;
                                    im.kind = fetchInfo.kind;
                                    im.description = result.text;
                                    im.exitInfo = result.exitInfo;
                                    im.preferQuality = preferQuality;
                                    if (preferQuality) {
                                        // With preferQuality the image is placed straight into the
                                        // shared memory cache under its key.
                                        MemoryCache memoryCache = MemoryCache.getInstance();
                                        memoryCache.entries.put(im.key, im);
                                        im.bitmaps[0].getRowBytes();
                                        int sampleSize = im.sampleSize;
                                    }
                                }
                                // Reached only when nothing above threw. An exception skips this
                                // call and goes to the outer catch.
                                callback.onLoadFinished();
                            }
                            break;
                            // Kind 5 treats the cached file as text. It reads it with a limit of
                            // 2048 and converts the HTML to text. Whitespace runs are collapsed to
                            // single spaces, leading whitespace is removed, and the text is stored
                            // as the message. A read error leaves the message unchanged.
                            case 5:
                                try {
                                    File textFile = new File(session.imageCache.dir, String.valueOf(fetchInfo.id));
                                    try (InputStream is = new FileInputStream(textFile)) {
                                        String adStr = StreamUtils.readText(is, 2048);
                                        adStr = NativeUtils.htmlToText(adStr, true);
                                        adStr = adStr.replaceAll("[ \t\r\n]+", " ");
                                        adStr = adStr.replaceAll("^[ \t\r\n]+", "");
                                        fetchInfo.message = adStr;
                                    }
                                } catch (IOException ignored) {
                                }
                                break;
                            case 6:
                                // Kind 6 sets a fixed message saying the image is broken or in an
                                // unsupported format.
                                fetchInfo.message = "画像が壊れているか未対応のファイル形式です";
                                break;
                        }
                        break;
                    case 7: {
                        // The byte size is converted to MiB for the resource, for example
                        // 5,242,880 bytes gives 5.0.
                        fetchInfo.message = cache.getString(
                                R.string.browser_image_load_error_large,
                                fetchInfo.size / 1024.0F / 1024.0F);
                        break;
                    }
                    case 8: {
                        // Code 8 sets a fixed message saying the size is unknown and a tap will
                        // fetch the image.
                        fetchInfo.message = "サイズ不明なのでタップして取得";
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // Exceptions from file selection, the size and description work, or the message
            // branches are returned in the result instead of propagating.
            result.error = e;
        }
        return result;
    }

    /**
     * Adds two notifications that loadImage calls directly from doInBackground, before and after
     * handling an image kind.
     */
    public static abstract class ImageLoadCallback extends TaskCallbacks<DecodeResult> {
        public abstract void onLoadStarted();
        public abstract void onLoadFinished();
    }
}
