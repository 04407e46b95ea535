/*
 * An Android text view that shows a thumbnail loaded from a URL and uses its own text for status
 * messages while loading or after a failure. setImageUrl first looks for an already decoded image
 * in the shared ImageRegistry. On a miss, loadImage schedules decodeRunnable through TaskUtils,
 * which runs a ThumbnailLoadTask on BackgroundTask.EXECUTOR; its callback either hands the result
 * to applyResult or shows a message and may retry. A MediaManager listener, registered per URL by
 * rebindCallback, restarts the load when download events arrive. Images whose hash matches the
 * image filter are drawn as a mosaic covered by bars, which clicks remove one level at a time.
 */
package o;

import jp.lorvavan.a2chMate.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

public class ImageLoadView extends AppCompatTextView
{
    /**
     * Static, so one lock is shared by every instance; it guards the decoding flag and start time
     * that setDecoding changes from the task callbacks.
     */
    private static Object decodeLock = new Object();

    /**
     * The requested URL. Null means there is nothing to load, and setImageUrl compares against it
     * to skip reloading the same URL.
     */
    String url;
    /**
     * The URL whose MediaManager listener is currently registered, kept apart from url so
     * rebindCallback can remove the old registration.
     */
    private String currentUrl;
    /**
     * Owned by this view: every place that replaces it first releases the old image unless it is
     * already recycled.
     */
    public CachedImage image;
    /**
     * Cached draw transform; null makes onDraw rebuild it from the current image and content size.
     */
    private Matrix matrix;
    private Drawable foregroundDrawable;
    private int foregroundResId;
    /**
     * Set by the task's onFailed and cleared in result states 0 and 1; while set,
     * startDeferredLoad does nothing.
     */
    boolean loadFailed;
    boolean autoLoad = true;
    /**
     * Set only by refreshCachedState. When true, onDraw shows the mosaic instead of the image.
     */
    public boolean cached;
    /**
     * Passed to the next ThumbnailLoadTask and reset to false as soon as that task is created.
     */
    boolean showPlaceholder;
    boolean showCaption;
    public ExifData source;
    /**
     * The caption shows specText when it is set and falls back to hintText, which applyResult
     * takes from the result message.
     */
    private String specText, hintText;
    private final Paint paint = new Paint();
    private MediaManager cacheManager;
    private float density;
    boolean drawGrid;
    private int gridColor;
    private Drawable loadingDrawable;
    private boolean decoding;
    /**
     * The time at which the spinner may appear, 250 ms after decoding started, so short decodes
     * never show it.
     */
    private long decodeStartTime;
    private int overlayResId;
    private Drawable overlayDrawable;
    private ThemeStyle theme;
    private int captionBgColor, captionColor;
    /**
     * Requested decode size, passed to the task and made part of the registry key.
     */
    private int reqWidth, reqHeight;

    private boolean allowCache;
    private boolean forceReload;
    /**
     * Ranges from 0 to 3; each click while cached adds one, and at 3 no bars are drawn.
     */
    public int mosaicLevel;
    private boolean mosaicEnabled = false;
    private Bitmap mosaicBitmap;
    /**
     * Bar counts for mosaic levels 0, 1 and 2.
     */
    private static int[] sampleSizes = new int[] { 4, 6, 8 };

    /**
     * Format bit mask for supportsFormat; 0xffff includes the JPEG, GIF, PNG and WebP bits and the
     * 0x8000 bit for any image type.
     */
    private int decodeType = 0xffff;
    public ThumbnailLoadTask decodeTask;

    /**
     * onError follows an error or out-of-memory result, onLoaded follows applyResult, and
     * onComplete follows a result that had no image and no error.
     */
    public interface ImageLoadListener
    {
        void onError(ImageLoadView view);
        void onLoaded(ImageLoadView iv, LoadResult r);
        void onComplete(ImageLoadView iv);
    }
    ImageLoadListener listener;

    public void setSpecText(String text)
    {
        specText = text;
    }

    public void setOnEventListener(ImageLoadListener l)
    {
        listener = l;
    }

    public void setAutoDecodeType(int formats)
    {
        decodeType = formats;
    }

    /**
     *
     * @param context Context
     */
    public ImageLoadView(Context context)
    {
        this(context, null);
    }

    public ImageLoadView(final Context context, AttributeSet attrs)
    {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, AttrIds.Attrs.imageLoadView);
        // One dimension attribute sets both width and height; its default is the current reqWidth,
        // which is still 0 here.
        reqHeight = reqWidth = a.getDimensionPixelOffset(AttrIds.Attrs.imageLoadViewSize, reqWidth);
        allowCache = a.getBoolean(AttrIds.Attrs.imageLoadViewAllowCache, allowCache);
        a.recycle();

        DisplayMetrics dm = getResources().getDisplayMetrics();
        density = dm.density;
        cacheManager = MediaManager.getInstance(context);

        paint.setFilterBitmap(true);
        paint.setAntiAlias(true);

        // 14 sp in pixels, given to both the caption paint and the view's own text so the two
        // match.
        float fs = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP, 14, dm);
        paint.setTextSize(fs);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, fs);

        theme = ThemeStyle.from(context);
        captionColor = theme.textPrimaryColor;
        // The caption background is the inverse text color at 75% of its alpha.
        captionBgColor = ColorUtils.scaleAlpha(theme.textPrimaryColorInverse, 0.75f);

    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // Rebinding to null unregisters the MediaManager listener; setImageUrl registers it again
        // on reuse.
        rebindCallback(null);
    }

    @Override
    public void setVisibility(int vis)
    {
        super.setVisibility(vis);
        if (vis == View.GONE)
        {
            // A hidden view drops the pending one-second retry posted for state 2.
            removeCallbacks(reloadRunnable);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int ow, int oh)
    {
        super.onSizeChanged(w, h, ow, oh);
        // The fit-and-center matrix depends on the content size, so it is rebuilt on the next
        // draw.
        matrix = null;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        Paint p = paint;
        if (image != null && !image.isRecycled())
        {
            if (matrix == null)
            {
                // scale the image to fit the content area and center it
                Matrix m = new Matrix();
                if (image != null)
                {
                    int iw = image.width;
                    int ih = image.height;
                    int cw = getWidth() - getPaddingLeft() - getPaddingRight();
                    int ch = getHeight() - getPaddingTop() - getPaddingBottom();
                    float scale;
                    if (iw > 0 && ih > 0)
                    {
                        // Example: a 200x100 image in 100x100 content gives scale min(0.5, 1.0) =
                        // 0.5, a 100x50 image, and a translation of (0, 25).
                        scale = Math.min((float)cw / iw, (float)ch / ih);
                        m.preScale(scale, scale);
                    }else{
                        // With an unknown size no scaling is applied, and the translation centers
                        // the zero-size image in the content.
                        scale = 1.0f;
                    }
                    m.postTranslate((cw - (int)(iw * scale)) / 2, (ch - (int)(ih * scale)) / 2);
                }
                matrix = m;
            }
            p.setAlpha(255);
            if (cached)
            {
                if (mosaicBitmap == null && image != null)
                {
                    // The mosaic is made by shrinking the first bitmap to 16x16 and scaling it
                    // back to its full size. It is built once and kept until refreshCachedState
                    // or applyResult clears it.
                    Bitmap b = image.bitmaps[0];
                    if (b == null)
                        mosaicBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
                    else
                    {
                        b = Bitmap.createScaledBitmap(image.bitmaps[0], 16, 16, true);
                        Bitmap b2 = Bitmap.createScaledBitmap(b, image.bitmaps[0].getWidth(), image.bitmaps[0].getHeight(), true);
                        // The 16x16 copy is only an intermediate step, so it is recycled once the
                        // enlarged copy exists.
                        b.recycle();
                        mosaicBitmap = b2;
                    }
                }
                if (mosaicBitmap != null)
                {
                    canvas.drawBitmap(mosaicBitmap, matrix, p);
                    p.setColorFilter(null);
                    // Matches the limit in performClick.
                    int maxLevel = 3;
                    if (mosaicLevel < maxLevel)
                    {
                        // horizontal bars over the mosaic; the gaps between them widen with each level
                        int lineCount = sampleSizes[mosaicLevel];
                        // Example for a 500 px high view: level 0 gives 4 bars and divh 100, level
                        // 1 gives 6 and divh 71 with gap 17, and level 2 gives 8 and divh 55 with
                        // gap 27.
                        int divh = getHeight() / (lineCount + 1);
                        int w = getWidth();
                        int gap = (int)Math.ceil(density);
                        if (mosaicLevel > 0)
                        {
                            switch (mosaicLevel)
                            {
                            case 1:
                                gap = divh * (100 - 75) / 100;
                                break;
                            case 2:
                                gap = divh * (100 - 50) / 100;
                                break;
                            }
                        }
                        // The paint is shared with the caption and the grid, so its color is saved
                        // here and restored after the bars.
                        final int color = p.getColor();
                        p.setColor(0xFF333333);
                        // The loop runs lineCount + 1 times, so the rows cover nearly the whole
                        // height, apart from the remainder of the integer division.
                        for (int y = 0, i = 0; i <= lineCount; ++i)
                        {
                            int h = divh;
                            // The first row has no gap, so coverage starts at the top edge; later
                            // rows leave a gap above them that shows the mosaic.
                            int skip = (i > 0) ? gap : 0;
                            canvas.drawRect(0, y + skip, w, y + h, p);
                            y += h;
                        }
                        p.setColor(color);
                    }
                }
            }else{
                image.draw(canvas, matrix, p);
            }
        }
        if (showCaption)
        {
            String text = (specText != null) ? specText : hintText;
            if (text != null && text.length() > 0)
            {
                // 2 dp of padding on each side of the caption text.
                int padding = (int)(density * 2);

                int width = (int)p.measureText(text);
                int x = getPaddingLeft();
                int y = getHeight() - getPaddingBottom();
                p.setColor(captionBgColor);
                // The background strip is one text line high (descent minus ascent) and sits on
                // the bottom padding edge.
                canvas.drawRect(
                        x,
                        y - (p.descent() - p.ascent()),
                        x + padding * 2 + width,
                        y,
                        p);
                p.setColor(captionColor);
                canvas.drawText(text, x + padding, y - p.descent(), p);
            }
        }
        if (foregroundDrawable != null)
        {
            foregroundDrawable.setBounds(0, 0, getWidth(), getHeight());
            foregroundDrawable.draw(canvas);
        }
        if (overlayDrawable != null)
        {
            overlayDrawable.setBounds(0, 0, getWidth(), getHeight());
            overlayDrawable.draw(canvas);
        }
        // Drawing order: image, caption, foreground, overlay, the label (the text view's own text), spinner,
        // grid border. Each later layer draws on top of the earlier ones.
        super.onDraw(canvas);

        // setDecoding posts a redraw after 251 ms, one past the 250 ms delay, so this check can
        // pass on that frame.
        if (decoding && System.currentTimeMillis() > decodeStartTime)
        {
            if (loadingDrawable == null)
            {
                loadingDrawable = theme.getProgressDrawable();
                // The callback lets the animated drawable invalidate this view; verifyDrawable
                // accepts it for that reason.
                loadingDrawable.setCallback(this);
                if (loadingDrawable instanceof Animatable)
                    ((Animatable)loadingDrawable).start();
            }
            int w = loadingDrawable.getIntrinsicWidth();
            int h = loadingDrawable.getIntrinsicHeight();
            int x = getWidth() / 2 - w / 2;
            int y = getHeight() / 2 - h / 2;
            loadingDrawable.setBounds(x, y, x + w, y + h);
            loadingDrawable.draw(canvas);
        }else{
            if (loadingDrawable != null)
            {
                // Detaching the callback stops a finished spinner from invalidating the view.
                loadingDrawable.setCallback(null);
                loadingDrawable = null;
            }
        }
        if (drawGrid)
        {
            // Four strips of thickness theme.lineWidth form a border around the view without overlapping
            // at the corners.
            int w = theme.lineWidth;
            int width = getWidth(), height = getHeight();
            p.setColor(gridColor);
            // Example with width 100, height 50 and line width 2: top (0,0)-(100,2), right
            // (98,2)-(100,50), bottom (0,48)-(98,50), left (0,2)-(2,48).
            canvas.drawRect(0, 0, width, w, p);
            canvas.drawRect(width - w, w, width, height, p);
            canvas.drawRect(0, height - w, width - w, height, p);
            canvas.drawRect(0, w, w, height - w, p);
        }
    }

    @Override
    protected void drawableStateChanged()
    {
        super.drawableStateChanged();
        // Passes pressed, focused and other states on to a stateful foreground.
        if (foregroundDrawable != null && foregroundDrawable.isStateful())
            foregroundDrawable.setState(getDrawableState());
    }

    @Override
    protected boolean verifyDrawable(Drawable dr)
    {
        // Invalidations from these drawables redraw the view only if verifyDrawable accepts them.
        return (loadingDrawable == dr)
                || (foregroundDrawable == dr) || super.verifyDrawable(dr);
    }

    public void setAutoLoad(boolean flag)
    {
        autoLoad = flag;
    }

    public void setMosaic(boolean mosaic)
    {
        mosaicEnabled = mosaic;
    }

    public void setImageUrl(String url)
    {
        // Reuses the size from the last call or from the layout attribute.
        setImageUrl(url, reqWidth, reqHeight);
    }

    @Override
    public boolean performClick()
    {
        // While cached, each click removes one mosaic level and consumes the click; from level 3
        // on, clicks reach normal click handling.
        if (cached && mosaicLevel < 3)
        {
            ++mosaicLevel;
            invalidate();
            return true;
        }
        return super.performClick();
    }

    public void setImageUrl(final String url, int width, int height)
    {
        // The same URL does not reload. It only registers the listener again and rechecks whether
        // the image is now in the cached state.
        if (this.url != null && this.url.equals(url))
        {
            rebindCallback(url);
            refreshCachedState();
            return;
        }
        // frameTimes[0] marks the request; [1] and [2] are later set by the stop and isActive
        // callbacks, and [3] by applyResult.
        frameTimes[0] = System.currentTimeMillis();
        frameTimes[1] = frameTimes[0];
        frameTimes[2] = frameTimes[0];

        mosaicLevel = 0;
        removeCallbacks(reloadRunnable);
        showPlaceholder = false;
        hintText = null;
        source = null;
        setText("");
        if (this.image != null)
        {
            if (!image.isRecycled())
                image.release();
            image = null;
        }
        matrix = null;
        invalidate();
        this.url = url;
        reqWidth = width;
        reqHeight = height;
        rebindCallback(url);
        if (this.url != null)
        {
            ImageRegistry registry = ImageRegistry.getInstance();
            // The key includes the mosaic and caption flags, so the same URL with different
            // options is a separate registry entry.
            final String key = ImageRegistry.makeKey(this.url, width, height,
                    mosaicEnabled, showCaption);
            CachedImage img = registry.images.get(key);
            gridColor = theme.listDividerColor;
            if (img == null)
            {
                loadImage(false);
            }else{
                // On a hit, pending work is cancelled and a LoadResult is built from the registry
                // entry, so the normal applyResult path handles it.
                cancelDecode();
                final LoadResult res = new LoadResult();
                res.details = new DownloadInfo();
                res.image = img;
                res.timestamp = img.timestamp;
                res.details.type = img.type;
                res.message = img.message;
                res.source = img.source;
                applyResult(res);
            }
        }else{
            // With a null URL only pending work is stopped; the old image was already released
            // above.
            cancelDecode();
        }
    }

    private void rebindCallback(String url)
    {
        // TextUtils.equals treats two nulls as equal, so repeated unbinding does nothing.
        if (!TextUtils.equals(currentUrl, url))
        {
            if (currentUrl != null)
                cacheManager.removeListener(currentUrl, callbacks);
            currentUrl = url;
            if (this.currentUrl != null)
                cacheManager.addListener(url, callbacks);
        }
    }

    /**
     * start shows a downloading message; isActive and stop both call loadImage, so a fresh decode
     * runs after these download events.
     */
    private MediaLoadListener callbacks = new MediaLoadListener()
    {
        @Override
        public void start()
        {
            getResources();
            setText("ダウンロード中…");
        }
        @Override
        public boolean isActive()
        {
            frameTimes[2] = System.currentTimeMillis();
            loadImage(false);
            return false;
        }
        @Override
        public void stop()
        {
            frameTimes[1] = System.currentTimeMillis();
            loadImage(false);
        }
    };
    final Runnable reloadRunnable = new Runnable(){
        @Override
        public void run()
        {
            loadImage(false);
        }
    };

    private final Runnable decodeRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            if (getText() == null || getText().length() == 0)
                setText(null);
            // The task copies the current fields when it is created, so later changes to size or
            // flags only take effect through a new loadImage.
            decodeTask = new ThumbnailLoadTask(getContext(), url,
                    reqWidth, reqHeight, mosaicEnabled, decodeType, showCaption,
                    allowCache, autoLoad, forceReload, showPlaceholder, new ThumbnailLoadTask.Callback()
                {
                    @Override
                    public void onStart()
                    {
                        setDecoding(true);
                    }
                    @Override
                    public void onFinish()
                    {
                        setDecoding(false);
                    }

                    @Override
                    public void onResult(Object r)
                    {
                        final LoadResult res = (LoadResult)r;
                        super.onResult(res);

                        setDecoding(false);
                        removeCallbacks(reloadRunnable);
                        // An error wins; otherwise an image or a nonzero flags or status is
                        // applied, and everything else is handled by details.state.
                        if (res.error != null)
                        {
                            setText("読み込みエラー:" + res.error.getMessage());

                            if (listener != null)
                                listener.onError(ImageLoadView.this);
                        }else
                        if (res.image != null || res.flags != 0 || res.status != 0)
                        {
                            try
                            {
                                applyResult(res);
                            }catch (OutOfMemoryError e){
                                setText("メモリ不足");
                                if (listener != null)
                                {
                                    res.error = new Exception("メモリ不足");
                                    listener.onError(ImageLoadView.this);
                                }
                            }
                        }else{
                            switch (res.details.state)
                            {
                            // State 2 shows the URL and tries again after one second through
                            // reloadRunnable, which loadImage and GONE cancel.
                            case 2:
                                setText(res.details.url != null ? res.details.url : "aa");
                                postDelayed(reloadRunnable, 1000);
                                break;
                            case 3:
                                getResources();
                                setText("処理中…");
                                break;
                            case 0:
                            {
                                if (autoLoad)
                                {
                                    setText(R.string.no_image_available);
                                }else{
                                    // The deferred message includes the text between "//" and "/"
                                    // of the raw URL.
                                    setText(getResources().getString(R.string.aborted_or_deferred, CharsetSniffer.substringBetween(res.rawUrl, "//", "/")));
                                }
                                loadFailed = false;
                                break;
                            }
                            case 1:
                                loadFailed = false;
                                switch (res.details.statusCode)
                                {
                                case 4:
                                    setText(DownloadDatabase.FileColumns.getStatusMessage(res.details.statusCode));
                                    break;
                                case 5:
                                case 6:
                                case 10:
                                    setText(DownloadDatabase.FileColumns.getStatusMessage(res.details.statusCode) +
                                            (res.details.url != null ? "\n" + res.details.url : ""));
                                    break;
                                case 7:
                                case 8:
                                    setText(res.details.url != null ? res.details.url : "");
                                    break;
                                default:
                                    setText(DownloadDatabase.FileColumns.getStatusMessage(res.details.statusCode) +
                                            (res.details.url != null ? "\n" + res.details.url : ""));
                                    // A generic status retries once per raw URL: markRetried runs
                                    // either way, so a second failure for the same URL gets no
                                    // retry. Type 6, or autoLoad set to false, never retries.
                                    if (!TaskUtils.isRetried(getContext(), res.rawUrl) &&
                                            res.details.type != 6 &&
                                            autoLoad)
                                    {
                                        showPlaceholder = true;

                                        loadImage(false);
                                    }
                                    TaskUtils.markRetried(getContext(), res.rawUrl);
                                }
                                break;
                            }
                            if (listener != null)
                                listener.onComplete(ImageLoadView.this);
                        }
                        // Both this and onCancel clear decodeTask and report to TaskUtils, so
                        // startDeferredLoad can schedule again afterwards.
                        decodeTask = null;
                        TaskUtils.taskFinished();
                    }

                    @Override
                    public void onFailed()
                    {
                        // Blocks startDeferredLoad until a later result clears it.
                        loadFailed = true;
                    }
                    @Override
                    public void onCancel()
                    {
                        decodeTask = null;
                        TaskUtils.taskFinished();
                    }
                });
            showPlaceholder = false;
            decodeTask.execute(BackgroundTask.EXECUTOR);
        }
    };

    public final void loadImage(boolean placeholderIfNotExist)
    {
        removeCallbacks(reloadRunnable);
        // The flag is stored so decodeRunnable passes it to the task as forceReload.
        forceReload = placeholderIfNotExist;
        cancelDecode();
        if (image != null)
        {
            if (!image.isRecycled())
                image.release();
            image = null;
        }
        matrix = null;
        invalidate();

        if (url == null)
            return;

        // The runnable is queued with TaskUtils rather than run at once; cancelDecode removes it
        // again.
        TaskUtils.schedule(decodeRunnable, placeholderIfNotExist);
    }

    private final void cancelDecode()
    {
        if (decodeTask != null)
        {
            // Sets the task's own cancel flag and interrupts its future, then removes any queued
            // runnable.
            decodeTask.cancelled.set(true);
            decodeTask.future.cancel(true);
        }
        TaskUtils.unschedule(decodeRunnable);
    }

    public void setDecoding(boolean flag)
    {
        synchronized (decodeLock)
        {
            // Only real transitions change state and post a redraw.
            if (decoding != flag)
            {
                if (flag)
                {
                    decoding = true;
                    decodeStartTime = System.currentTimeMillis() + 250;
                    postInvalidateDelayed(251);
                }else{
                    decoding = false;
                    postInvalidate();
                }
            }
        }
    }

    protected final void applyResult(LoadResult r)
    {
        hintText = r.message;
        source = r.source;
        // Type 7 shows the zip overlay when captions are on; otherwise only that overlay is
        // removed, and any other overlay stays.
        if (r.details.type == 7 && showCaption)
            setOverlayResource(R.drawable.ic_overlay_ziparchive_96px);
        else if (overlayResId == R.drawable.ic_overlay_ziparchive_96px)
            setOverlayDrawable(null);

        setText("");

        CachedImage oldImage = this.image;
        // The same image instance is not released, and the mosaic is only discarded when the image
        // really changes.
        if (oldImage != r.image)
        {
            if (oldImage != null && !oldImage.isRecycled())
                oldImage.release();
            this.image = r.image;
            if (mosaicBitmap != null)
                mosaicBitmap.recycle();
            mosaicBitmap = null;
        }
        matrix = null;

        invalidate();
        // The cached state is checked again because the image hash may only become known after
        // loading.
        refreshCachedState();

        if (listener != null)
            listener.onLoaded(this, r);

        frameTimes[3] = System.currentTimeMillis();
    }

    private void refreshCachedState()
    {
        MediaManager cacheManager = this.cacheManager;
        String url = this.url;
        // A hash of 0 means none is known, which counts as not cached.
        long ihash = cacheManager.getDatabase().getIhashByUrl(url);
        boolean f = (ihash != 0 ?
                MateApplication.getImageFilterWriter().matches(ihash)
                : false);
        if (this.cached != f)
        {
            this.cached = f;
            // Turning cached on drops any old mosaic so it is rebuilt from the current image.
            if (f)
            {
                if (mosaicBitmap != null)
                    mosaicBitmap.recycle();
                mosaicBitmap = null;
            }
            invalidate();
        }
    }

    public void setImageBitmap(String key, CachedImage img)
    {
        // Setting url to the key makes a later setImageUrl with the same key take the no-reload
        // path; the listener and cached state are not touched here.
        url = key;
        cancelDecode();
        if (image != img)
        {
            if (image != null && !image.isRecycled())
                image.release();
            image = img;
        }
        matrix = null;
        invalidate();
    }

    public final void startDeferredLoad()
    {
        // Starts only when nothing is loaded, queued or running and the last attempt did not fail.
        if (url != null && image == null && !loadFailed &&
            !TaskUtils.isScheduled(decodeRunnable) && decodeTask == null)
        {
            autoLoad = true;
            showPlaceholder = true;

            getResources();
            setText("ダウンロード待ち…");
            // Passing true stores forceReload for the task this call schedules.
            loadImage(true);
        }
    }

    public void setForegroundResource(int resId)
    {
        if (foregroundResId != resId)
        {
            setForegroundDrawable(getResources().getDrawable(resId));
            // setForegroundDrawable resets the id to 0, so the id is stored afterwards; this lets
            // a repeated call with the same id skip reloading.
            foregroundResId = resId;
        }
    }

    public void setForegroundDrawable(Drawable dr)
    {
        if (foregroundDrawable != dr)
        {
            if (foregroundDrawable != null)
                foregroundDrawable.setCallback(null);
            foregroundResId = 0;
            foregroundDrawable = dr;
            if (foregroundDrawable != null)
                foregroundDrawable.setCallback(this);
            invalidate();
        }
    }

    public void setOverlayResource(int resId)
    {
        if (overlayResId != resId)
        {
            setOverlayDrawable(getResources().getDrawable(resId));
            // As with the foreground, the id is stored after setOverlayDrawable resets it.
            overlayResId = resId;
        }
    }

    public void setOverlayDrawable(Drawable dr)
    {
        if (overlayDrawable != dr)
        {
            overlayResId = 0;
            overlayDrawable = dr;
            invalidate();
        }
    }

    /**
     * Example: decodeType 5 accepts JPEG and PNG but not GIF; bit 0x8000 accepts any "image/"
     * type, and a null mime is always rejected.
     */
    public static boolean supportsFormat(int decodeType, String mime)
    {
        if ("image/jpeg".equals(mime) && (decodeType & 1) != 0)
            return true;
        if ("image/png".equals(mime) && (decodeType & 4) != 0)
            return true;
        if ("image/gif".equals(mime) && (decodeType & 2) != 0)
            return true;
        if ("image/webp".equals(mime) && (decodeType & 0x10) != 0)
            return true;
        if (mime != null && mime.startsWith("image/") && (decodeType & 0x8000) != 0)
            return true;
        return false;
    }

    /**
     * Doubles q until the sampled pixel count drops below maxPixels. Example: 4000x3000 with a
     * limit of 1,000,000 gives 12M at q=1, 3M at q=2 and 750,000 at q=4, so the result is 4. After
     * 16 doublings, for example when maxPixels is at most 0, it returns 65536.
     */
    public static int calcSampleSize(int width, int height, int maxPixels)
    {
        int q = 1, i;
        for (i = 0; i < 16; ++i)
        {
            if ((width / q) * (height / q) < maxPixels)
                return q;
            q <<= 1;
        }
        return 65536;
    }

    public void setAllowCache(boolean b)
    {
        allowCache = b;
    }

    /**
     * Carries one decode outcome from the task or the registry into the callback and applyResult.
     */
    public static final class LoadResult
    {
        public DownloadInfo details;
        public CachedImage image;
        public String message;
        public ExifData source;
        public String rawUrl;
        public int status;
        public int flags;
        public long timestamp;
        public Throwable error;
    }

    /**
     * Load timestamps, written only by setImageUrl, the MediaManager callbacks and applyResult.
     */
    long[] frameTimes = new long[4];

    public void setShowCaption(boolean show)
    {
        showCaption = show;
    }

    public void setDrawGrid(boolean draw)
    {
        drawGrid = draw;
    }
}
