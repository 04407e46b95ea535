/*
 * Shows a list of image URLs as rows whose height comes from the loaded image scaled to screen
 * width, capped near the screen height. getView sizes each row in one of three ways: the fixed
 * height after setScreenSize, a height cached from an earlier load, or the screen height as a
 * placeholder. It then shows a cached decoded image if one is still usable, or starts a load. The
 * load listener records the real height, resizes the row and shifts the list so visible content
 * does not jump. In selection mode each row shows a checkbox and is marked activated from a
 * caller-owned set of positions.
 */
package o;

import jp.lorvavan.a2chMate.R;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AlphaAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.WeakHashMap;

public final class ImageGridAdapter extends BaseAdapter {

    private ArrayList<String> urls;
    public boolean selectionMode;
    private Context context;
    /**
     * Row heights measured after a load, keyed by buildCacheKey, so heights measured at one screen
     * size are not reused at another.
     */
    HashMap<String, Integer> heightCache = new HashMap<String, Integer>();
    /**
     * Weak keys: an entry can vanish once its key string is no longer strongly reachable
     * elsewhere, so a lookup may miss at any time.
     */
    WeakHashMap<String, CachedImage> bitmapCache = new WeakHashMap<String, CachedImage>();
    /**
     * Read on each bind in selection mode but never modified here; the caller updates it and must
     * refresh the adapter.
     */
    private HashSet<Integer> selectedPositions;
    int screenWidth;
    int screenHeight;
    int padding;
    /**
     * Set by setScreenSize; once true, every row gets exactly screenHeight and the height cache is
     * ignored when binding.
     */
    private boolean sizeFixed;
    /**
     * May be null; when present, a nonzero value at a position turns mosaic on for that row.
     */
    private SparseIntArray mosaicFlags;

    public ImageGridAdapter(Context context, ArrayList<String> urls, SparseIntArray sparseIntArray, HashSet<Integer> hashSet) {
        this.context = context;
        this.selectedPositions = hashSet;
        if (urls != null) {
            this.urls = urls;
        } else {
            this.urls = new ArrayList();
        }
        this.mosaicFlags = sparseIntArray;
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        this.screenWidth = displayMetrics.widthPixels;
        this.screenHeight = displayMetrics.heightPixels;
        // Density times 2, truncated, then doubled: at density 2.625, (int) 5.25 = 5, and shifting
        // left once gives 10 pixels.
        this.padding = ((int) (displayMetrics.density * 2.0f)) << 1;
    }

    /**
     * The fixed flag is set even when the size is unchanged; a refresh happens only when width or
     * height actually differs.
     */
    public final void setScreenSize(int screenWidth, int screenHeight) {
        this.sizeFixed = true;
        if (screenWidth != this.screenWidth || screenHeight != this.screenHeight) {
            this.screenWidth = screenWidth;
            this.screenHeight = screenHeight;
            notifyDataSetChanged();
        }
    }

    @Override
    public final int getCount() {
        return this.urls.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.urls.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return (long) position;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup viewGroup) {
        final adapter adapter;
        // A new row gets its holder as tag, a foreground, centred image gravity and a load
        // listener. A recycled row reuses all of these through the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.grid_item_image, null);
            adapter = new adapter(convertView);
            convertView.setTag(adapter);
            // The foreground StateListDrawable is built once per ThemeStyle and kept on it. Each
            // row gets its own instance via newDrawable, so one row's pressed or activated state
            // does not show on others.
            final ThemeStyle from = ThemeStyle.from(context);
            if (from.gridForeground == null) {
                final BorderDrawable borderDrawable = new BorderDrawable(from.displayMetrics.density * 2.0f, 0.0f, from.pressedColors);
                final BorderDrawable borderDrawable2 = new BorderDrawable(from.displayMetrics.density * 2.0f, 0.0f, new int[] { from.listActivatedBackgroundColor, from.listActivatedBackgroundColor });
                final BorderDrawable borderDrawable3 = new BorderDrawable(from.displayMetrics.density * 2.0f, 0.0f, from.focusedColors);
                final StateListDrawable foreground = new StateListDrawable();
                // StateListDrawable picks the first matching entry, so the combined
                // activated-and-focused entry must precede the separate activated and focused
                // ones.
                foreground.addState(ThemeStyle.STATE_PRESSED, borderDrawable);
                foreground.addState(ThemeStyle.STATE_ACTIVATED_FOCUSED, new LayerDrawable(new Drawable[] { borderDrawable2, borderDrawable3}));
                foreground.addState(ThemeStyle.STATE_ACTIVATED, borderDrawable2);
                foreground.addState(ThemeStyle.STATE_FOCUSED, borderDrawable3);
                from.gridForeground = foreground;
            }
            ((FrameLayout) convertView).setForeground(from.gridForeground.getConstantState().newDrawable());
            adapter.imageView.setGravity(Gravity.CENTER);
            adapter.imageView.setOnEventListener(new ImageLoadView.ImageLoadListener() {
                @Override
                public final void onLoaded(final ImageLoadView imageLoadView, final ImageLoadView.LoadResult result) {
                    // Only results with an image and a positive flags value are handled; flags is
                    // the divisor below, so zero would throw.
                    if (result.image != null && result.flags > 0) {
                        final CachedImage image = result.image;
                        // Only images decoded without downsampling (sample size 1 or less) go into
                        // the bitmap cache.
                        if (image.sampleSize <= 1) {
                            ImageGridAdapter.this.bitmapCache.put(result.rawUrl, result.image);
                        }
                        // Example: status 600, flags 800, screenWidth 1080, padding 10 gives
                        // 600*1080/800+10 = 820. With screenHeight 1920 that stands; status 2000
                        // would give 2710, which is capped to 1930.
                        int n = result.status * ImageGridAdapter.this.screenWidth / result.flags + ImageGridAdapter.this.padding;
                        if (n > ImageGridAdapter.this.screenHeight) {
                            n = ImageGridAdapter.this.padding + ImageGridAdapter.this.screenHeight;
                        }
                        // Walks up the parents to the nearest ListView; caching and resizing
                        // happen only when the row sits inside one.
                        ViewParent parent = imageLoadView.getParent();
                        ListView listView;
                        while (true) {
                            if (parent == null) {
                                listView = null;
                                break;
                            }
                            if (parent instanceof ListView) {
                                listView = (ListView)parent;
                                break;
                            }
                            parent = parent.getParent();
                        }
                        if (listView != null) {
                            // Stored under the current screen size so later binds of this URL
                            // start at the right height without waiting for a load.
                            ImageGridAdapter.this.heightCache.put(buildCacheKey(result.rawUrl, ImageGridAdapter.this.screenWidth, ImageGridAdapter.this.screenHeight), n);
                            if (imageLoadView.getHeight() != n) {
                                // The old height is kept to work out how far the list must shift
                                // once the row takes its new height.
                                final int height = imageLoadView.getHeight();
                                if (imageLoadView.getLayoutParams().height != n) {
                                    imageLoadView.getLayoutParams().height = n;
                                    imageLoadView.requestLayout();
                                }
                                // Compensate the scroll offset so the visible content does not jump after the resize
                                final int firstVisiblePosition = listView.getFirstVisiblePosition();
                                // Nothing is shifted for an empty list or when the first visible
                                // position is 0.
                                if (listView.getChildCount() > 0 && firstVisiblePosition != 0) {
                                    // b: the resized row is the first child and partly scrolled
                                    // off the top. lastRowAtBottom: the list is at its last item, the last
                                    // child reaches the bottom edge, and that child is not the
                                    // resized row.
                                    boolean b = listView.getChildAt(0) == imageLoadView && listView.getChildAt(0).getTop() < 0;
                                    final boolean lastRowAtBottom = !(listView.getLastVisiblePosition() != listView.getCount() - 1 || listView.getChildAt(listView.getChildCount() - 1).getBottom() < listView.getMeasuredHeight() || listView.getChildAt(listView.getChildCount() - 1) == imageLoadView);
                                    if (!b) {
                                        b = lastRowAtBottom;
                                    }
                                    if (b) {
                                        // Offsets the first row's top by the height change.
                                        // Example: top -50, old height 1930, new 820 gives top
                                        // -50+1110 = 1060. The resized row's bottom stays at 1880,
                                        // so content below it does not move.
                                        listView.setSelectionFromTop(firstVisiblePosition, listView.getChildAt(0).getTop() + (height - n));
                                    }
                                }
                            }
                        }
                        // The 250 ms fade-in runs only when MateApplication.isSomeFeatureEnabled
                        // returns true for the view's context.
                        if (MateApplication.isSomeFeatureEnabled(imageLoadView.getContext())) {
                            final AlphaAnimation startAnimation = new AlphaAnimation(0.0f, 1.0f);
                            startAnimation.setDuration(250L);
                            imageLoadView.startAnimation(startAnimation);
                        }
                    }
                }

                @Override
                public final void onComplete(final ImageLoadView imageLoadView) {
                }

                @Override
                public final void onError(final ImageLoadView imageLoadView) {
                }
            });
        }
        else {
            adapter = (adapter)convertView.getTag();
        }
        final ImageLoadView imageView = adapter.imageView;
        final String url = this.urls.get(position);
        final String cacheKey = buildCacheKey(url, this.screenWidth, this.screenHeight);
        final int screenHeight;
        if (this.sizeFixed) {
            screenHeight = this.screenHeight;
        }
        else {
            final Integer n = this.heightCache.get(cacheKey);
            if (n != null) {
                screenHeight = n;
            }
            else {
                screenHeight = this.screenHeight + this.padding;
            }
        }
        // Layout params are touched only when the height differs, avoiding a layout request on
        // each bind.
        if (imageView.getLayoutParams().height != screenHeight) {
            imageView.getLayoutParams().height = screenHeight;
            imageView.requestLayout();
        }
        final CachedImage bitmapDrawable = this.bitmapCache.get(cacheKey);
        if (this.mosaicFlags != null) {
            // When mosaicFlags is null, the view's mosaic setting is left as it is.
            imageView.setMosaic(this.mosaicFlags.get(position) != 0);
        }
        // A cached image that has been recycled is not reused; the row loads from the URL instead.
        if (bitmapDrawable != null && !bitmapDrawable.isRecycled()) {
            imageView.setImageBitmap(url, bitmapDrawable);
        }
        else {
            imageView.setImageUrl(url, this.screenWidth, this.screenHeight);
        }
        // Both branches set the checkbox visibility and activated state, since a recycled row may
        // carry the previous row's values.
        if (this.selectionMode) {
            adapter.checkBox.setVisibility(View.VISIBLE);
            // The activated state drives the activated border in the row'url foreground.
            adapter.itemView.setActivated(this.selectedPositions.contains(position));
        }
        else {
            adapter.checkBox.setVisibility(View.GONE);
            adapter.itemView.setActivated(false);
        }
        return convertView;
    }

    /**
     * Example: url "a.jpg" at 1080x1920 gives "1080/1920/a.jpg".
     */
    static String buildCacheKey(final String url, final int width, final int height) {
        final StringBuilder sb = new StringBuilder();
        sb.append(width);
        sb.append("/");
        sb.append(height);
        sb.append("/");
        sb.append(url);
        return sb.toString();
    }

    /**
     * Row holder stored as each row's tag. When a list calls onMovedToScrapHeap for a row, the
     * holder clears the image URL so the scrapped row stops showing or loading its old image.
     */
    public static final class adapter implements AbsListView.RecyclerListener
    {
        public View itemView;
        public ImageLoadView imageView;
        public CheckBox checkBox;

        public adapter(final View itemView) {
            this.itemView = itemView;
            // Looked up by the platform ids android.R.id.icon and android.R.id.checkbox, so
            // grid_item_image must use those ids.
            this.imageView = (ImageLoadView)itemView.findViewById(android.R.id.icon);
            this.checkBox = (CheckBox)itemView.findViewById(android.R.id.checkbox);
        }

        @Override
        public final void onMovedToScrapHeap(final View view) {
            this.imageView.setImageUrl(null);
        }
    }
}
