/*
 * Shows a grid of fixed-size image and video cells built from a CharSequence array. setImages
 * swaps the array and clears the visible cells. onMeasure and setImageSize both call updateLayout,
 * which derives the column count from the available width and sets the measured height to fit
 * every row. ImageAdapter builds ImageLoadView cells from the grid's images, sizes, autoLoad flag
 * and its own mosaic flag, and clears a cell's URL when the cell is scrapped. Tapping a cell that
 * has an image opens a video link externally or the image list in a viewer, while tapping an empty
 * cell starts its deferred load.
 */
package app;

import jp.lorvavan.a2chMate.R;
import o.ThemeStyle;
import o.MateApplication;
import o.ImageLoadView;
import o.VideoUrl;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import java.util.ArrayList;

public class ImageGridView extends GridView implements AdapterView.OnItemClickListener {
    boolean autoLoad;
    /**
     * A null array counts as an empty grid: getCount returns 0 and the height override is skipped.
     */
    CharSequence[] images;
    private boolean touchable;
    /**
     * Two density-independent pixels converted to pixels; at density 3.0 this gives 6 px, used for
     * spacing and for the column and row arithmetic.
     */
    private int spacing = (int) (getResources().getDisplayMetrics().density * 2.0f);
    ImageAdapter adapter = new ImageAdapter();
    /**
     * Both stay 0 until setImageSize runs, and while columnWidth is 0 updateLayout does not
     * override the measured height.
     */
    int columnWidth = 0;
    int rowHeight = 0;

    public ImageGridView(Context context) {
        this(context, null);
    }

    public ImageGridView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Scrapped cells go through the adapter so their image URL is cleared before reuse.
        setRecyclerListener(new AbsListView.RecyclerListener() {
            @Override
            public final void onMovedToScrapHeap(View view) {
                ImageGridView.this.adapter.onMovedToScrapHeap(view);
            }
        });
        setAdapter(adapter);
        setSelector(ThemeStyle.from(context).getTabPressedDrawable());
        setDrawSelectorOnTop(true);
        setOnItemClickListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Only handle touches that start on an item, so empty space passes through.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            // The decision made here holds for the rest of the gesture.
            this.touchable = pointToPosition((int) motionEvent.getX(), (int) motionEvent.getY()) != -1;
        }
        if (this.touchable) {
            return super.onTouchEvent(motionEvent);
        }
        return false;
    }

    /**
     * Runs updateLayout right away against the last measured width; before the first measure that
     * width is 0, so the row height only takes effect after onMeasure.
     */
    public void setImageSize(int width, int height) {
        this.columnWidth = width;
        this.rowHeight = height;
        updateLayout();
    }

    public void setImages(CharSequence[] charSequenceArr, boolean autoLoad, boolean mosaic) {
        // Clears every visible cell's URL, through the same handler used for scrapped views,
        // before the array is replaced.
        for (int childCount = getChildCount() - 1; childCount >= 0; childCount--) {
            this.adapter.onMovedToScrapHeap(getChildAt(childCount));
        }
        this.images = charSequenceArr;
        this.autoLoad = autoLoad;
        this.adapter.mosaic = mosaic;
        this.adapter.notifyDataSetChanged();
        // Asks for a new measure so the height override is recomputed for the new item count.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Runs after super has measured, so the fixed-row height overrides the GridView's own
        // result.
        updateLayout();
    }

    // Fixed-width columns; the measured height covers every row.
    private void updateLayout() {
        int measuredWidth = (getMeasuredWidth() - getPaddingLeft()) - getPaddingRight();
        int cellWidth = this.columnWidth;
        // Each column takes its width plus one spacing; for example (1080 - 0 padding) / (200 + 6)
        // = 5 columns.
        int numColumns = measuredWidth / (cellWidth + this.spacing);
        setNumColumns(numColumns);
        // Mode 0 is GridView.NO_STRETCH, so cells keep exactly columnWidth.
        setStretchMode(0);
        setColumnWidth(this.columnWidth);
        if (this.columnWidth > 0 && numColumns > 0) {
            CharSequence[] images = this.images;
            if (images != null) {
                // Rounds the row count up: 11 images in 5 columns gives (11 + 4) / 5 = 3 rows, so
                // the height is 3 × (rowHeight + spacing) plus top and bottom padding.
                setMeasuredDimension(getMeasuredWidth(), ((((images.length + numColumns) - 1) / numColumns) * (this.rowHeight + this.spacing)) + getPaddingTop() + getPaddingBottom());
            }
        }
        setHorizontalSpacing(this.spacing);
        setVerticalSpacing(this.spacing);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Every cell comes from getView, which only creates ImageLoadView instances.
        ImageLoadView imageLoadView = (ImageLoadView) view;
        if (imageLoadView.image != null) {
            CharSequence charSequence = (CharSequence) adapterView.getItemAtPosition(position);
            if (charSequence instanceof VideoUrl) {
                // A video opens its url field externally and never reaches the image viewer.
                MateApplication.openExternalUrl((Activity) adapterView.getContext(), 0, ((VideoUrl) charSequence).url, true);
                return;
            }
            // Only images go to the viewer, so the position skips videos before it.
            ArrayList<String> arrayList = new ArrayList<>();
            int index = 0;
            int skipped = 0;
            // Example: for [img, vid, img, vid, img] and a tap at position 4, the videos at 1 and
            // 3 are skipped, the list holds 3 images, and the viewer starts at index 2.
            for (CharSequence item : this.images) {
                if (!(item instanceof VideoUrl)) {
                    arrayList.add(item.toString());
                } else if (index < position) {
                    skipped++;
                }
                index++;
            }
            // The viewer opens only when the grid's context is an Activity; otherwise the tap does
            // nothing.
            if (getContext() instanceof Activity) {
                MateApplication.openImages((Activity) getContext(), view, arrayList, position - skipped);
                return;
            }
            return;
        }
        // A cell with no image yet treats the tap as a request to load it.
        imageLoadView.startDeferredLoad();
    }

    public final class ImageAdapter extends BaseAdapter implements AbsListView.RecyclerListener {
        private ImageGridView grid = ImageGridView.this;
        boolean mosaic = false;

        @Override
        public final int getCount() {
            if (this.grid.images != null) {
                return this.grid.images.length;
            }
            return 0;
        }

        @Override
        public final Object getItem(int position) {
            if (this.grid.images != null) {
                return this.grid.images[position];
            }
            return null;
        }

        @Override
        public final long getItemId(int position) {
            // Ids are plain positions, so they do not stay stable across setImages.
            return (long) position;
        }

        @Override
        public final View getView(int position, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            View itemView = view;
            // A new cell stores its holder as the view tag, and recycled cells read it back from
            // there.
            if (itemView == null) {
                View imageLoadView = new ImageLoadView(this.grid.getContext());
                ViewHolder newHolder = new ViewHolder(imageLoadView);
                imageLoadView.setTag(newHolder);
                holder = newHolder;
                itemView = imageLoadView;
            } else {
                holder = (ViewHolder) itemView.getTag();
            }
            CharSequence charSequence = this.grid.images != null ? this.grid.images[position] : null;
            boolean isVideo = charSequence instanceof VideoUrl;
            int width = this.grid.columnWidth;
            int height = this.grid.rowHeight;
            boolean autoLoad = this.grid.autoLoad;
            // Mosaic never applies to videos, whatever the adapter flag says.
            boolean mosaic = !isVideo && this.mosaic;
            // The size is reapplied on every bind because setImageSize may have changed it since
            // the cell was created.
            ViewGroup.LayoutParams layoutParams = holder.image.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            holder.image.setLayoutParams(layoutParams);
            holder.image.setAutoLoad(autoLoad);
            holder.image.setMosaic(mosaic);
            // Caption and overlay are set in both branches because a recycled cell may last have
            // shown the other kind of item.
            if (isVideo) {
                holder.image.setShowCaption(false);
                holder.image.setOverlayResource(R.drawable.ic_sharp_play_circle_outline_24);
            } else {
                holder.image.setShowCaption(true);
                holder.image.setOverlayDrawable(null);
            }
            holder.image.setImageUrl(charSequence.toString(), width, height);
            return itemView;
        }

        @Override
        public final void onMovedToScrapHeap(View view) {
            Object tag = view.getTag();
            // Only views carrying a ViewHolder tag are cleared; any other view is left as it is.
            if (tag instanceof ViewHolder) {
                ((ViewHolder) tag).image.setImageUrl(null);
            }
        }
    }

    static final class ViewHolder {
        final ImageLoadView image;

        public ViewHolder(View view) {
            this.image = (ImageLoadView) view;
            this.image.setDrawGrid(true);
            this.image.invalidate();
            // Gives getView a non-null params object that it resizes on every bind.
            this.image.setLayoutParams(new AbsListView.LayoutParams(0, 0));
        }
    }
}
