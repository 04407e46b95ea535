/*
 * Background task that asks MediaManager to fetch or locate media for a path and turns the outcome
 * into an ImageLoadView.LoadResult. For state 1 it chooses by status code and media type: it
 * either writes a text message into the download details, or decodes the stored file into a
 * CachedImage. On the decode path it can add a size and EXIF description and registers
 * high-quality images in ImageRegistry. onStart and onFinish bracket only that decoding path, and
 * exceptions after a successful load go into the result's error field instead of escaping.
 */
package o;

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

final class ThumbnailLoadTask extends MyAsyncTask {
    private MateApplication app;
    private ThumbnailLoadTask.Callback callback;
    private boolean decodeFull;
    private boolean allowNetwork;
    /**
     * Decode mode: 65535 skips the bounds probe and decodes directly, while any other value is
     * first checked against the file's MIME type.
     */
    private int flags;
    private int height;
    private boolean highQuality;
    private String path;
    private boolean refresh;
    private boolean saveToDisk;
    private boolean thumbnail;
    private int width;

    public ThumbnailLoadTask(Context context, String path, int width, int height, boolean decodeFull,
                             int flags, boolean thumbnail, boolean highQuality, boolean allowNetwork,
                             boolean saveToDisk, boolean refresh,
                             ThumbnailLoadTask.Callback callback) {
        super(callback);

        this.callback = callback;

        app = MateApplication.from(context);
        this.path = path;
        this.width = width;
        this.height = height;
        this.decodeFull = decodeFull;
        this.flags = flags;
        this.thumbnail = thumbnail;
        this.highQuality = highQuality;
        this.allowNetwork = allowNetwork;
        this.saveToDisk = saveToDisk;
        this.refresh = refresh;
    }

    @Override
    public final Object doInBackground(Object[] paramsArray) {
        // The parameters are ignored; all input comes from the constructor.
        return loadImage();
    }

    private ImageLoadView.LoadResult loadImage() {
        ImageLoadView.LoadResult result = new ImageLoadView.LoadResult();
        result.rawUrl = this.path;

        MediaManager manager = MediaManager.getInstance(this.app);
        DownloadInfo details = new DownloadInfo();

        // When loading fails, the result carries only rawUrl, with no details and no error.
        boolean success = manager.loadMedia(this.path, this.width, this.height, this.allowNetwork, this.saveToDisk, false, this.refresh, details);
        if (success) {
            try {
                result.details = details;

                File file;
                // A sized variant is used only when both dimensions are non-zero; otherwise the
                // plain file named by the id is used.
                if (this.width != 0 && this.height != 0) {
                    file = manager.fileStore.getSizedFile(details.fileId, this.width, this.height);
                } else {
                    file = new File(manager.fileStore.dir, String.valueOf(details.fileId));
                }

                // Only state 1 gets further handling; for any other state the result just carries
                // the details.
                if (details.state == 1) {
                    switch (details.statusCode) {
                        // The size is shown in megabytes, so 3145728 bytes is passed to
                        // thumbnail_size_fmt as 3.0.
                        case 7: {
                            Object[] args = new Object[]{
                                    Float.valueOf(details.size / 1024.0F / 1024.0F)
                            };
                            details.url = this.app.getString(R.string.thumbnail_size_fmt, args);
                            break;
                        }
                        case 8: {
                            // Fixed Japanese message telling the user the size is unknown and to
                            // tap to fetch it.
                            details.url = "サイズ不明なのでタップして取得";
                            break;
                        }

                        case 200:
                            switch (details.type) {

                                case 4:
                                case 7:
                                case 8:
                                case 2:
                                case 3: {
                                    // onStart is paired with onFinish in the finally below, so the
                                    // callback gets both even when decoding throws.
                                    this.callback.onStart();
                                    try {
                                    String key = ImageRegistry.makeKey(
                                            this.path, this.width, this.height, this.decodeFull, this.thumbnail);
                                    result.image = null;

                                    // Opened read-only (the flag is
                                    // ParcelFileDescriptor.MODE_READ_ONLY). A failure to open, or
                                    // the null check, throws outside the decode try and reaches
                                    // the outer catch as result.error.
                                    try (ParcelFileDescriptor fileDescriptor = ParcelFileDescriptor.open(file, 268435456)) {
                                        Bitmap bitmap;
                                        if (fileDescriptor == null) {
                                            throw new FileNotFoundException(file.toString());
                                        }
                                        try {
                                            BitmapFactory.Options options = new BitmapFactory.Options();
                                            options.inPreferredConfig = MateApplication.intentDataDefaults;
                                            if (highQuality) {
                                                options.inPreferQualityOverSpeed = true;
                                            }

                                            int decodeFlags = this.flags;
                                            // Bounds-only probe: flags and status receive the
                                            // pixel width and height and timestamp the file size
                                            // in bytes, then the mode is settled from the MIME
                                            // type.
                                            if (decodeFlags != 65535) {
                                                options.inJustDecodeBounds = true;
                                                BitmapFactory.decodeFileDescriptor(fileDescriptor.getFileDescriptor(), null, options);
                                                result.flags = options.outWidth;
                                                result.status = options.outHeight;
                                                result.timestamp = fileDescriptor.getStatSize();

                                                if ("image/gif".equals(options.outMimeType) &&
                                                        GifUtils.isGifFile(file)) {
                                                    // A real GIF is decoded only when bit 0x8 of the
                                                    // mode is set; otherwise mode 0 leaves image null.
                                                    decodeFlags = ((decodeFlags & 0x8) != 0) ? 65535 : 0;
                                                } else if (ImageLoadView.supportsFormat(decodeFlags, options.outMimeType)) {
                                                    decodeFlags = 65535;
                                                }

                                                options.inJustDecodeBounds = false;
                                            }


                                            // Any mode other than 65535 at this point skips
                                            // decoding, so image stays null.
                                            if (decodeFlags == 65535) {
                                                if (decodeFull) {
                                                    // Full decode through BitmapUtils.downsample; width
                                                    // and height are taken from the resulting bitmap.
                                                    bitmap = BitmapUtils.downsample(this.app, fileDescriptor.getFileDescriptor(), options);
                                                    result.image = new CachedImage(bitmap, key);

                                                    result.flags = bitmap.getWidth();
                                                    result.status = bitmap.getHeight();
                                                } else {
                                                    // Bounds are read again, and a sample size computed
                                                    // from the dimensions and the imageSizeLimit
                                                    // preference times 10000 is set before the
                                                    // CachedImage is built from the descriptor.
                                                    options.inJustDecodeBounds = true;
                                                    BitmapFactory.decodeFileDescriptor(fileDescriptor.getFileDescriptor(), null, options);
                                                    options.inJustDecodeBounds = false;

                                                    result.flags = options.outWidth;
                                                    result.status = options.outHeight;
                                                    int size = Prefs.getIntPref(Prefs.imageSizeLimit);
                                                    options.inSampleSize = ImageLoadView.calcSampleSize(options.outWidth, options.outHeight, size * 10000);

                                                    result.image = new CachedImage(fileDescriptor.getFileDescriptor(), options, key);
                                                }
                                            }

                                            // An image whose width or height is not positive is
                                            // discarded.
                                            if (result.image != null && (result.flags <= 0 || result.status <= 0)) {
                                                result.image = null;
                                            }
                                        } catch (OutOfMemoryError oom) {
                                            // Running out of memory leaves a Japanese "out of
                                            // memory" error, while I/O errors only drop the image.
                                            result.image = null;
                                            result.error = new Exception("メモリ不足");
                                        } catch (IOException e) {
                                            result.image = null;
                                        }
                                    }

                                    // Thumbnails get a description built from the bounds of the
                                    // original file by id, not the sized one: "W×H" followed by
                                    // EXIF parts.
                                    if (this.thumbnail) {
                                        long fileId = details.fileId;
                                        MateApplication.getCommonHolder().getMediaDir();

                                        file = new File(MediaManager.getInstance(this.app).fileStore.dir, Long.toString(fileId));

                                        BitmapFactory.Options options = new BitmapFactory.Options();
                                        options.inJustDecodeBounds = true;
                                        BitmapFactory.decodeFile(file.getPath(), options);

                                        CharSequence desc = "";

                                        // For type 2 the EXIF record for the file id is attached.
                                        // A set focalLength appends a fixed Japanese label and a
                                        // set model appends the model, so 640×480 with model X
                                        // reads "640×480/X".
                                        if (result.details.type == 2) {
                                            result.source = MateApplication.getExitInfoStore().getById(fileId);
                                            if (result.source != null) {
                                                ExifData data = result.source;
                                                if (data.focalLength != null) {
                                                    CharSequence localCharSequence1 = desc;
                                                    String str = "位置";
                                                    desc = localCharSequence1 + "/" + str;
                                                }

                                                if (data.model != null) {
                                                    desc = desc + "/" + data.model;
                                                }
                                            }
                                        }

                                        desc = options.outWidth + "×" + options.outHeight + desc;
                                        result.message = (String) desc;
                                    }

                                    // The decoded image takes its metadata from the result, and
                                    // only high-quality images are stored in ImageRegistry under
                                    // their key.
                                    if (result.image != null) {
                                        CachedImage image = result.image;
                                        long timestamp = result.timestamp;
                                        int type = details.type;
                                        String message = result.message;
                                        ExifData source = result.source;
                                        boolean highQuality = this.highQuality;

                                        image.timestamp = timestamp;
                                        image.type = type;
                                        image.message = message;
                                        image.source = source;
                                        image.highQuality = highQuality;

                                        if (highQuality) {
                                            ImageRegistry cache = ImageRegistry.getInstance();
                                            cache.images.put(image.key, image);

                                            image.bitmaps[0].getRowBytes();
                                            int sampleCount = image.sampleSize;
                                        }
                                    }

                                    } finally {
                                        this.callback.onFinish();
                                    }
                                    break;
                                }
                                case 5:
                                    try {
                                        // Type 5 files are read as HTML and turned into plain
                                        // text, with whitespace runs collapsed to single spaces
                                        // and leading whitespace removed; for example " a\n\n b"
                                        // becomes "a b".
                                        File htmlFile = new File(manager.fileStore.dir, String.valueOf(details.fileId));
                                        try (InputStream input = new FileInputStream(htmlFile)) {
                                            String html = CharsetSniffer.readText(input, 2048);
                                            String s = NativeUtils.htmlToText(html, true);
                                            s = s.replaceAll("[ \t\r\n]+", " ");
                                            s = s.replaceAll("^[ \t\r\n]+", "");

                                            details.url = s;
                                        }
                                    } catch (IOException e) {
                                        // the message stays unset when the page cannot be read
                                    }
                                    break;
                                case 6:
                                    // Fixed Japanese message saying the image is broken or in an
                                    // unsupported format.
                                    details.url = "画像が壊れているか未対応のファイル形式です";
                                    break;
                            }
                            break;
                    }
                }
            } catch (Exception e) {
                // This also receives failures from opening the file for decoding, after onFinish
                // has already run.
                result.error = e;
            }
        }

        return result;
    }

    /**
     * onStart and onFinish are called around the decoding path; onFailed does nothing by default.
     */
    public abstract static class Callback extends MyAsyncTask.TaskCallbacks<Object> {
        public abstract void onStart();

        public abstract void onFinish();

        public void onFailed() {
        }
    }
}
