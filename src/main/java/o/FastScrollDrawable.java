/*
 * Draws a vertical scroll bar for a post list. It shows the visible range as a live thumb and
 * overlays per-item marks: dividers, separators, search matches, popular posts, links, flagged
 * posts and an optional posting-rate graph. As the list's scroll listener, onScroll stores
 * fractional first, last and center positions, and draw turns them into the thumb and a center bar
 * on each call. The marks are rendered once into a cached bitmap whenever needsRedraw is set by a
 * bounds change or an adapter data change, and that bitmap is reused until the next change. While
 * rendering, each mark records its y and item index into hitPositions, and getPositionAt maps a
 * touch y back to an item index with the same proportional scale.
 */
package o;

import core.Post;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;
import android.widget.AbsListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.regex.Matcher;

import jp.lorvavan.a2chMate.Prefs;

/**
 * Acts both as the drawable and as the list's scroll listener. Until an adapter is set through
 * setAdapter, draw paints only the bare track, because both the thumb and the bitmap rebuild
 * require mAdapter.
 */
public final class FastScrollDrawable extends Drawable implements AbsListView.OnScrollListener {
    /**
     * Item indexes that get a full-width line on the bar. They are read only during a bitmap
     * rebuild, so a change shows after the next redraw is triggered.
     */
    ArrayList<Integer> dividers;
    /**
     * Fractional index of the first visible item, set in onScroll; for example 10.3 when item 10
     * is scrolled 30% out of view.
     */
    private float firstVisible;
    /**
     * Holds the rendered marks plus the track. It is rebuilt only while needsRedraw is set, and
     * the old bitmap is recycled before being replaced.
     */
    private Bitmap mCachedBitmap;
    private int mMarkerSize;
    /**
     * Midpoint between firstVisible and lastVisible. draw puts a bar three track widths tall
     * there.
     */
    private float visibleCenter;
    final ThemeStyle theme;
    private SettingsHolder.ViewSettings mDisplayOptions;
    private Paint mPaint;
    private PostListAdapter mAdapter;
    /**
     * Set by the data observer and by onBoundsChange. draw clears it and then rebuilds the cached
     * bitmap.
     */
    boolean needsRedraw;
    /**
     * When true the track sits on the right edge and marks start at x 0; otherwise the track sits
     * on the left and marks start one track width in.
     */
    boolean alignRight;
    /**
     * Empty margin at both ends of the bar, equal to two track widths. Every y mapping subtracts
     * it twice from the height and adds it once as an offset.
     */
    private int mInset;
    private int mTrackWidth;
    /**
     * Smallest thumb height in pixels; a shorter thumb is grown equally at both ends.
     */
    private int mMinThumbGap;
    private int mTrackColor;
    // Pairs of (y position, item index) for every mark drawn on the bar.
    final core.IntList hitPositions = new core.IntList();
    private int mArrowWidth;
    private int mArrowHeight;
    private int mThumbSize;
    private int mBoxSize;
    private int mFlags;
    /**
     * Percentage from the bar width preference, held within 100..200. It scales the intrinsic size
     * and the spacing between link dots.
     */
    private int mAlphaPercent;
    private int mIntrinsicSize;
    /**
     * Diamond mBoxSize wide and tall, defined at its own origin; callers translate the canvas to
     * the mark position before drawing it and translate back afterwards.
     */
    private Path mArrowTop;
    /**
     * Right-pointing triangle mArrowWidth wide and twice as tall, used to mark popular posts.
     */
    private Path mArrowBottom;
    /**
     * Any adapter change only flags a rebuild; the cached bitmap is redrawn on the next draw call.
     */
    private DataSetObserver mDataSetObserver = new DataSetObserver() {
        @Override // android.database.DataSetObserver
        public final void onChanged() {
            FastScrollDrawable.this.needsRedraw = true;
        }

        @Override // android.database.DataSetObserver
        public final void onInvalidated() {
            FastScrollDrawable.this.needsRedraw = true;
        }
    };
    private float lastVisible;

    /**
     * Derives every size from the theme's density. For example, with densityScale 2 and
     * dividerHeight 2: track width 2, inset 4, min thumb 32, marker 12, arrow 12x24, thumb and box
     * 14.
     */
    public FastScrollDrawable(Context context) {
        this.theme = ThemeStyle.from(context);
        this.mDisplayOptions = (SettingsHolder.ViewSettings) MateApplication.dispatch(new Object[0], -517908556, 517908567, (int) System.currentTimeMillis());
        this.mPaint = new Paint();
        this.mPaint.setAntiAlias(true);
        this.mTrackWidth = this.theme.dividerHeight;
        this.mInset = this.mTrackWidth << 1;
        this.mMinThumbGap = this.theme.dividerHeight << 4;
        this.mTrackColor = this.theme.listDividerColor;
        // mThumbSize doubles as the diamond's height when centring a diamond on a y, since
        // mBoxSize is set equal to it.
        this.mMarkerSize = (int) (this.theme.densityScale * 6.0f);
        this.mArrowWidth = (int) (this.theme.densityScale * 6.0f);
        this.mArrowHeight = this.mArrowWidth << 1;
        this.mThumbSize = (int) (this.theme.densityScale * 7.0f);
        this.mBoxSize = this.mThumbSize;
        this.mArrowTop = new Path();
        this.mArrowTop.moveTo(this.mBoxSize / 2.0f, 0.0f);
        this.mArrowTop.lineTo(this.mBoxSize, this.mBoxSize / 2.0f);
        this.mArrowTop.lineTo(this.mBoxSize / 2.0f, this.mBoxSize);
        this.mArrowTop.lineTo(0.0f, this.mBoxSize / 2.0f);
        this.mArrowBottom = new Path();
        this.mArrowBottom.moveTo(0.0f, 0.0f);
        this.mArrowBottom.lineTo(this.mArrowWidth, this.mArrowHeight / 2.0f);
        this.mArrowBottom.lineTo(0.0f, this.mArrowHeight);
        // Bit flags that select which mark kinds draw renders; they are decoded at the start of
        // each rebuild.
        this.mFlags = Prefs.getRadarScrollBarFlags();
        int percent = Prefs.getIntPref(Prefs.radarScrollBarWidth);
        // Clamps the preference to 100..200, so a missing or out-of-range value still gives a
        // usable scale.
        if (percent < 100) {
            percent = 100;
        }
        this.mAlphaPercent = percent > 200 ? 200 : percent;
        // With the sizes above and a percentage of 150: (6 + 12 + 12 + 14) * 150 / 100 = 66
        // pixels, used for both intrinsic width and height.
        this.mIntrinsicSize = (((this.mTrackWidth * 3) + this.mArrowWidth + this.mMarkerSize + this.mBoxSize) * this.mAlphaPercent) / 100;
    }

    @Override // android.graphics.drawable.Drawable
    public final int getIntrinsicHeight() {
        return this.mIntrinsicSize;
    }

    @Override // android.graphics.drawable.Drawable
    public final int getIntrinsicWidth() {
        return this.mIntrinsicSize;
    }

    /**
     * Moves the data observer from the old adapter to the new one, so changes in a replaced
     * adapter no longer trigger rebuilds. It does not itself set needsRedraw.
     */
    public final void setAdapter(PostListAdapter adapter) {
        if (this.mAdapter != null) {
            this.mAdapter.unregisterDataSetObserver(this.mDataSetObserver);
        }
        this.mAdapter = adapter;
        if (this.mAdapter != null) {
            this.mAdapter.registerDataSetObserver(this.mDataSetObserver);
        }
    }

    @Override // android.graphics.drawable.Drawable
    public final void setAlpha(int alpha) {
    }

    @Override // android.graphics.drawable.Drawable
    protected final void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // The cached bitmap is sized to the bounds, so any bounds change forces a rebuild at the
        // new size.
        this.needsRedraw = true;
    }

    @Override // android.graphics.drawable.Drawable
    public final void setColorFilter(ColorFilter cf) {
    }

    @Override // android.graphics.drawable.Drawable
    public final int getOpacity() {
        // -3 is PixelFormat.TRANSLUCENT, since the bar has transparent areas.
        return -3;
    }

    @Override // android.graphics.drawable.Drawable
    public final void draw(Canvas canvas) {
        Paint paint = this.mPaint;
        Rect bounds = getBounds();
        int left = bounds.left;
        int top = bounds.top;
        int right = bounds.right;
        int bottom = bounds.bottom;
        if (this.mAdapter != null) {
            int count = this.mAdapter.getCount();
            // With zero or one item there is no range to show, so the thumb is skipped.
            if (count > 1) {
                paint.setColor(this.theme.seedColor);
                int inset = this.mInset;
                int trackLeft = (this.alignRight ? 0 : this.mTrackWidth) + left;
                float trackLength = (bottom - top) - (inset << 1);
                // Maps item positions onto the track. For example, with height 1000 and inset 4,
                // trackLength is 992; with 100 items, firstVisible 10 gives 99.2 + 4 = 103.2 and
                // lastVisible 15 gives 152.8.
                float thumbTop = this.firstVisible * trackLength / count + inset;
                float thumbBottom = this.lastVisible * trackLength / count + inset;
                float centerTop = this.visibleCenter * trackLength / count + inset - ((this.mTrackWidth * 3) / 2);
                float minGap = this.mMinThumbGap;
                float extend;
                // A 20-pixel thumb with a 32-pixel minimum gets 6 pixels added at each end; the
                // 49.6-pixel thumb from the example above is left as is.
                if (thumbBottom - thumbTop < minGap) {
                    extend = (minGap - (thumbBottom - thumbTop)) / 2.0f;
                } else {
                    extend = 0.0f;
                }
                int width = right - left;
                // The thumb is drawn before the cached bitmap, so marks paint over it.
                canvas.drawRect(trackLeft, (thumbTop + top) - extend, (width - this.mTrackWidth) + trackLeft, top + thumbBottom + extend, paint);
                paint.setColor(this.theme.lastColor);
                canvas.drawRect(trackLeft, centerTop, trackLeft + (width - this.mTrackWidth), centerTop + (this.mTrackWidth * 3), paint);
                // -1 is opaque white.
                paint.setColor(-1);
            }
        }
        // Before the first rebuild there is no bitmap, so only the track is drawn.
        if (this.mCachedBitmap == null) {
            drawTrack(canvas, paint, left, top, right, bottom);
        } else {
            canvas.drawBitmap(this.mCachedBitmap, left, top, paint);
        }
        if (this.needsRedraw && this.mAdapter != null) {
            this.needsRedraw = false;
            // Recycles the old bitmap right away to free its pixels before the new bitmap is
            // allocated.
            if (this.mCachedBitmap != null && !this.mCachedBitmap.isRecycled()) {
                this.mCachedBitmap.recycle();
                this.mCachedBitmap = null;
            }
            Paint paint2 = this.mPaint;
            PostListAdapter adapter = this.mAdapter;
            ThemeStyle themeStyle = this.theme;
            Rect bounds2 = getBounds();
            int height = bounds2.height();
            int width = bounds2.width();
            // ARGB_8888 keeps the areas without marks transparent, so the thumb drawn underneath
            // shows through.
            Bitmap createBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas2 = new Canvas(createBitmap);
            int inset = this.mInset;
            int trackLength = height - (inset << 1);
            int itemCount = adapter.getCount();
            int markLeft = this.alignRight ? 0 : this.mTrackWidth;
            int markWidth = width - this.mTrackWidth;
            int popularThreshold = Prefs.getIntPref(Prefs.filterPopularThreshold);
            int markerSize = this.mMarkerSize;
            HashSet<String> seenLinks = new HashSet<>();
            int flags = this.mFlags;
            // Bits 1, 2, 4, 8, 16 and 32 switch on popular arrows, the three link groups, search
            // matches and the rate graph.
            boolean markPopular = (flags & 1) != 0;
            boolean markType2Links = (flags & 2) != 0;
            boolean markType1Links = (flags & 4) != 0;
            boolean markOtherLinks = (flags & 8) != 0;
            boolean markMatches = (flags & 16) != 0;
            boolean drawSpeedGraph = (flags & 32) != 0;
            boolean markLinks = markType2Links || markType1Links || markOtherLinks;
            // Indexed by the value getUrlType returns for a line. Each slot records whether that
            // link type appears in the current post.
            int[] linkStates = new int[ThemeStyle.LEVEL_INDEXES.length];
            Matcher matcher = null;
            if (markMatches) {
                matcher = adapter.highlightMatcher;
            }
            RectF rectF = new RectF();
            // Drops the entries from the previous rebuild without reallocating.
            this.hitPositions.size = 0;
            if (drawSpeedGraph) {
                // Any exception abandons only the rate graph, for example an integer division by
                // zero when both ends of a time window share the same millisecond; the marks below
                // are still drawn.
                try {
                    PostList postList = adapter.responses;
                    int size = postList.size();
                    // The statusCode of the last post sets the size of the per-number arrays.
                    // Because the filter below needs numbers below this value, the last post
                    // itself gets no rate.
                    int maxNumber = size > 0 ? postList.get(postList.size() - 1).statusCode : 0;
                    int[] rates = new int[maxNumber];
                    long[] times = new long[maxNumber];
                    int[] numbers = new int[maxNumber];
                    DateParser dateParser = new DateParser();
                    int timeCount = 0;
                    for (int index = 0; index < postList.size(); index++) {
                        Post post = postList.get(index);
                        if (post.statusCode >= 0 && post.statusCode < maxNumber) {
                            times[timeCount] = dateParser.parseMillis(post.date);
                            numbers[timeCount] = post.statusCode;
                            timeCount++;
                        }
                    }
                    // Only the times are sorted, so the window below spans neighbouring post
                    // times.
                    Arrays.sort(times, 0, timeCount);
                    for (int index = 0; index < timeCount; index++) {
                        int number = numbers[index];
                        // Each rate window reaches up to 5 entries back and 10 ahead, clipped to
                        // the ends of the list.
                        int from = Math.max(index - 5, 0);
                        int to = Math.min(index + 10, timeCount - 1);
                        if (number > 0 && number < maxNumber) {
                            long fromTime = times[from];
                            long toTime = times[to];
                            if (fromTime != 0L && toTime != 0L) {
                                // The rate is posts per window scaled by 1e8 per millisecond. For
                                // example, 15 steps across 60000 ms gives 15 * 100000000 / 60000 =
                                // 25000.
                                rates[number] = (int) (((to - from) * 100000000L) / (toTime - fromTime));
                            }
                        }
                    }
                    this.mPositions = rates;
                    // Fewer than 10 numbers give too little data, so no graph is drawn.
                    if (rates.length >= 10) {
                        long total = 0L;
                        int totalCount = 0;
                        int maxRate = 0;
                        int minRate = -1;
                        // Index 0 is skipped. The first value read only seeds minRate and is left
                        // out of the total, so with at least 10 slots totalCount is at least 8.
                        for (int index = 1; index < this.mPositions.length; index++) {
                            int rate = this.mPositions[index];
                            if (rate > maxRate) {
                                maxRate = rate;
                            }
                            if (minRate == -1) {
                                minRate = rate;
                            } else {
                                if (rate < minRate) {
                                    minRate = rate;
                                }
                                total += rate;
                                totalCount++;
                            }
                        }
                        // The graph's scale is at least twice the average rate.
                        int doubleAverage = ((int) (total / totalCount)) << 1;
                        if (maxRate < doubleAverage) {
                            maxRate = doubleAverage;
                        }
                        // When every rate is zero there is no scale, so nothing is drawn.
                        if (maxRate != 0) {
                            int graphWidth = canvas2.getWidth() - this.mMarkerSize;
                            Paint graphPaint = new Paint();
                            graphPaint.setColor(-1);
                            Path path = new Path();
                            float strokeWidth = Math.max(1.0f, this.theme.densityScale);
                            int graphCount = adapter.getCount();
                            float graphHeight = trackLength;
                            // The path starts at the bottom-left corner and climbs item by item to
                            // the top-left corner, giving a filled area whose width at each height
                            // is the rate.
                            path.moveTo(0.0f, graphHeight);
                            graphPaint.setStyle(Paint.Style.FILL);
                            graphPaint.setAntiAlias(true);
                            graphPaint.setStrokeWidth(0.0f);
                            float graphX = 0.0f;
                            for (int position = graphCount - 1; position >= 0; position--) {
                                AdNode postEntry = adapter.items.get(position);
                                // The factors of 100 cancel, so this is position * graphHeight /
                                // graphCount; the graph spans the track length starting at y 0.
                                float graphY = position * 100.0f * graphHeight / graphCount / 100.0f;
                                // Only entries with a post and rank 0 move the line. Entries with
                                // cost above 0 take the rate of the next item's post, and other
                                // entries keep the previous x, so the outline stays continuous.
                                if (postEntry.node != null && postEntry.rank == 0) {
                                    int rate = 0;
                                    if (postEntry.cost > 0) {
                                        int next = position + 1;
                                        if (next < graphCount) {
                                            int number = adapter.items.get(next).node.statusCode;
                                            if (number >= 0 && number < this.mPositions.length) {
                                                rate = this.mPositions[number];
                                            }
                                        }
                                    } else {
                                        int number = postEntry.node.statusCode;
                                        if (number >= 0 && number < this.mPositions.length) {
                                            rate = this.mPositions[number];
                                        }
                                    }
                                    if (rate != 0) {
                                        graphX = (float) rate * graphWidth / maxRate;
                                    }
                                }
                                path.lineTo(graphX, graphY);
                            }
                            // Closing the path at the top-left corner lets the fill cover the area
                            // between the left edge and the rate line.
                            path.lineTo(0.0f, 0.0f);
                            int[] colors = new int[6];
                            float[] stops = new float[6];
                            // Colour stops are placed at rates of 100000, 500000 and 1000000
                            // across the graph width. For example, with maxRate 300000: stop 1 is
                            // at 1/3 in full tabColors[1]; then rest is 200000, so stop 2 is at
                            // 1.0, halfway blended toward tabColors[2]; the third band is skipped
                            // and 3 colours are used.
                            long peak = maxRate;
                            long lastStop = 100000L;
                            colors[0] = themeStyle.tabColors[0];
                            int color1;
                            if (peak < 100000L) {
                                // When the peak is below the first threshold, the second colour
                                // fades in proportion; a peak of 50000 gives half alpha at stop
                                // 1.0 and only 2 colours.
                                color1 = ColorUtils.scaleAlpha(themeStyle.tabColors[1], peak / 100000.0f);
                            } else {
                                color1 = themeStyle.tabColors[1];
                            }
                            colors[1] = color1;
                            stops[1] = peak < 100000L ? 1.0f : 100000.0f / maxRate;
                            long rest = peak - 100000L;
                            int colorCount;
                            if (rest > 0L) {
                                int color2 = themeStyle.tabColors[2];
                                if (rest < 400000L) {
                                    color2 = ColorUtils.blend(colors[1], color2, rest / 400000.0f);
                                }
                                colors[2] = color2;
                                stops[2] = rest < 400000L ? 1.0f : 500000.0f / maxRate;
                                rest = peak - 500000L;
                                lastStop = 500000L;
                                colorCount = 3;
                            } else {
                                colorCount = 2;
                            }
                            if (rest > 0L) {
                                int color3 = themeStyle.tabColors[4];
                                if (rest < 500000L) {
                                    color3 = ColorUtils.blend(colors[colorCount - 1], color3, rest / 500000.0f);
                                }
                                colors[colorCount] = color3;
                                stops[colorCount] = rest < 500000L ? 1.0f : (float) (lastStop + 500000L) / maxRate;
                                colorCount++;
                            }
                            float gradientWidth = graphWidth;
                            // The fill uses only the colours that were set; CLAMP extends the last
                            // colour past the final stop.
                            graphPaint.setShader(new LinearGradient(0.0f, 0.0f, gradientWidth, 0.0f, Arrays.copyOf(colors, colorCount), Arrays.copyOf(stops, colorCount), Shader.TileMode.CLAMP));
                            graphPaint.setStyle(Paint.Style.FILL);
                            canvas2.drawPath(path, graphPaint);
                            graphPaint.setStrokeWidth(strokeWidth);
                            graphPaint.setStyle(Paint.Style.STROKE);
                            // The outline is drawn over the fill, fading from half to full alpha
                            // across 80% of the width.
                            graphPaint.setShader(new LinearGradient(0.0f, 0.0f, gradientWidth, 0.0f, new int[]{ColorUtils.scaleAlpha(themeStyle.tabColors[3], 0.5f), themeStyle.tabColors[3]}, new float[]{0.0f, 0.8f}, Shader.TileMode.CLAMP));
                            canvas2.drawPath(path, graphPaint);
                        }
                    }
                } catch (Exception ignored) {
                }
            }
            // Posts flagged in the adapter's cache entry get diamonds, with mask 1 and mask 16
            // each in their own colour.
            FlagIndex snapshot = this.mAdapter.adapterState.getCacheEntry();
            if (snapshot != null) {
                drawSectionMarkers(paint2, adapter, canvas2, inset, trackLength, markLeft, markWidth, snapshot, 1, themeStyle.resMarkedBackgroundColor);
                drawSectionMarkers(paint2, adapter, canvas2, inset, trackLength, markLeft, markWidth, snapshot, 16, themeStyle.resMark2BackgroundColor);
            }
            SparseArray<LinearGradient> gradients = new SparseArray<>();
            if (this.dividers != null && this.dividers.size() > 0 && itemCount > 0) {
                paint2.setColor(this.theme.textHitBackgroundColor);
                Iterator<Integer> it = this.dividers.iterator();
                while (it.hasNext()) {
                    Integer next = it.next();
                    int divider = next.intValue();
                    // Centres the mark in the item's slot on the track. For example, with
                    // trackLength 992 and 100 items, item 10 spans 99..109, so y = 99 + 4 + 5 =
                    // 108.
                    int dividerY = (((trackLength * divider) / itemCount) + inset) + ((((divider + 1) * trackLength) / itemCount) - ((divider * trackLength) / itemCount)) / 2;
                    float lineTop = dividerY - (this.mTrackWidth / 2.0f);
                    canvas2.drawRect(markLeft, lineTop, markLeft + markWidth, this.mTrackWidth + lineTop, paint2);
                    this.hitPositions.append(dividerY);
                    this.hitPositions.append(next.intValue());
                }
            }
            // Each item can add several hit entries, one per mark kind drawn for it.
            for (int position = 0; position < itemCount; position++) {
                AdNode postEntry2 = adapter.items.get(position);
                if (postEntry2.node == null) {
                    // Items without a post get a diamond only when the adapter reports a separator
                    // at that position.
                    if (this.mAdapter.isSeparatorAt(position)) {
                        int separatorY = (((trackLength * position) / itemCount) + inset) + ((((position + 1) * trackLength) / itemCount) - ((position * trackLength) / itemCount)) / 2;
                        int boxX = (markWidth / 2) + markLeft - (this.mBoxSize / 2);
                        this.hitPositions.append(separatorY);
                        this.hitPositions.append(position);
                        int boxY = separatorY - (this.mThumbSize / 2);
                        int fillColor = themeStyle.resCategoryStyle.lightColor;
                        // A colour whose alpha byte is zero would be invisible, so the theme's
                        // fallback colour is used instead.
                        if (fillColor >>> 24 == 0) {
                            fillColor = themeStyle.resDividerColor;
                        }
                        paint2.setColor(fillColor);
                        paint2.setShader(null);
                        paint2.setStyle(Paint.Style.FILL);
                        canvas2.translate(boxX, boxY);
                        canvas2.drawPath(this.mArrowTop, paint2);
                        canvas2.translate(-boxX, -boxY);
                        int edgeColor = themeStyle.resCategoryStyle.topBorderColor;
                        if (edgeColor >>> 24 == 0) {
                            edgeColor = themeStyle.resCategoryTextColor;
                        }
                        // The edge-coloured diamond is drawn one track width higher over the fill
                        // diamond, leaving a strip of the fill colour visible along its lower
                        // edges.
                        int upperBoxY = boxY - this.mTrackWidth;
                        canvas2.translate(boxX, upperBoxY);
                        paint2.setColor(edgeColor);
                        canvas2.drawPath(this.mArrowTop, paint2);
                        canvas2.translate(-boxX, -upperBoxY);
                    }
                } else {
                    Post post2 = postEntry2.node;
                    // The adapter's matcher is reset to each post body in turn, and the first
                    // match is enough to mark the post.
                    if (matcher != null && matcher.reset(post2.body).find()) {
                        int matchY = (((trackLength * position) / itemCount) + inset) + ((((position + 1) * trackLength) / itemCount) - ((position * trackLength) / itemCount)) / 2;
                        paint2.setColor(this.theme.textHitBackgroundColor);
                        float lineTop = matchY - (this.mTrackWidth / 2.0f);
                        canvas2.drawRect(this.mTrackWidth + markLeft, lineTop, (markLeft + markWidth) - this.mTrackWidth, this.mTrackWidth + lineTop, paint2);
                        this.hitPositions.append(matchY);
                        this.hitPositions.append(position);
                    }
                    // Only posts at or above the preference threshold with cost 0 get an arrow.
                    if (markPopular && post2.readCount >= popularThreshold && postEntry2.cost == 0) {
                        int popularY = (((trackLength * position) / itemCount) + inset) + ((((position + 1) * trackLength) / itemCount) - ((position * trackLength) / itemCount)) / 2;
                        this.hitPositions.append(popularY);
                        this.hitPositions.append(position);
                        int arrowY = popularY - (this.mArrowHeight / 2);
                        // Level 0 to 5 is how far the count exceeds the threshold. With an arrow
                        // width of 12 the shift is 6 * (5 - level) / 5: level 0 moves the arrow 6
                        // pixels left, level 2 moves it 3, and level 5 does not move it.
                        int level = Math.min(5, post2.readCount - popularThreshold);
                        // Less popular posts have their arrow shifted partly out of view.
                        int arrowX = markLeft - this.mArrowWidth / 2 * (5 - level) / 5;
                        ThemeStyle.ColorTable palette = themeStyle.remoteActionFactory.get();
                        int readCount = post2.readCount;
                        int[] paletteColors = palette.colors;
                        int arrowColor;
                        // The count is clamped into the palette's range, so very high counts share
                        // the last colour.
                        if (readCount < 0) {
                            arrowColor = paletteColors[0];
                        } else if (readCount >= paletteColors.length) {
                            arrowColor = paletteColors[paletteColors.length - 1];
                        } else {
                            arrowColor = paletteColors[readCount];
                        }
                        // Gradients are cached per colour for this rebuild, so arrows of the same
                        // colour reuse one shader.
                        LinearGradient gradient = gradients.get(arrowColor);
                        if (gradient == null) {
                            float gradientWidth = this.mArrowWidth;
                            gradient = new LinearGradient(0.0f, 0.0f, gradientWidth, 0.0f, new int[]{ColorUtils.scaleAlpha(arrowColor, 0.2f), ColorUtils.scaleAlpha(arrowColor, 0.7f)}, new float[]{0.0f, 1.0f}, Shader.TileMode.CLAMP);
                            gradients.put(arrowColor, gradient);
                        }
                        paint2.setStyle(Paint.Style.FILL);
                        paint2.setColor(-1);
                        paint2.setShader(gradient);
                        canvas2.translate(arrowX, arrowY);
                        canvas2.drawPath(this.mArrowBottom, paint2);
                        canvas2.translate(-arrowX, -arrowY);
                        // The shader is cleared so later marks use plain colours.
                        paint2.setShader(null);
                    }
                    if (markLinks && post2.getBodyLines().length > 0) {
                        // Link state is tracked per post, so it is reset before each post.
                        Arrays.fill(linkStates, 0);
                        String[] lines = post2.getBodyLines();
                        int typeCount = 0;
                        for (String str : lines) {
                            // Type 1 follows bit 4, type 2 follows bit 2, and types 0, 3 and 4
                            // follow bit 8; any other type is always shown.
                            int urlType = ThemeStyle.getUrlType(str);
                            boolean enabled;
                            switch (urlType) {
                                case 0:
                                    enabled = markOtherLinks;
                                    break;
                                case 1:
                                    enabled = markType1Links;
                                    break;
                                case 2:
                                    enabled = markType2Links;
                                    break;
                                case 3:
                                    enabled = markOtherLinks;
                                    break;
                                case 4:
                                    enabled = markOtherLinks;
                                    break;
                                default:
                                    enabled = true;
                                    break;
                            }
                            if (enabled) {
                                int state = linkStates[urlType];
                                // typeCount counts distinct link types in this post and sets how
                                // many dots are drawn.
                                if (state == 0) {
                                    typeCount++;
                                }
                                // Bit 1: link not seen in an earlier post, bit 2: link seen before.
                                linkStates[urlType] = (seenLinks.add(str) ? 1 : 2) | state;
                            }
                        }
                        if (typeCount > 0) {
                            int start = (position * trackLength) / itemCount;
                            int end = ((position + 1) * trackLength) / itemCount;
                            int dotRight = (markLeft + markWidth) - markerSize;
                            int linkY = inset + start + (end - start) / 2;
                            int dotTop = linkY - (markerSize / 2);
                            this.hitPositions.append(linkY);
                            this.hitPositions.append(position);
                            // Dots overlap at two thirds of their size, scaled by the percentage;
                            // a marker of 12 at 150% gives a step of 8 * 150 / 100 = 12.
                            int step = (markerSize << 1) / 3 * this.mAlphaPercent / 100;
                            paint2.setStyle(Paint.Style.FILL);
                            typeCount--;
                            // Dots are right-aligned: the first type with links starts furthest
                            // left and each following type moves one step right, ending at
                            // dotRight.
                            int offset = typeCount * step;
                            for (int type = 0; type < ThemeStyle.LEVEL_INDEXES.length; type++) {
                                if (linkStates[type] != 0) {
                                    paint2.setColor(ColorUtils.scaleAlpha(themeStyle.linkTextColors[type], 0.7f));
                                    int dotLeft = dotRight - offset;
                                    rectF.set(dotLeft, dotTop, dotLeft + markerSize, dotTop + markerSize);
                                    // A full circle means at least one link of this type is new in
                                    // this post; otherwise a 225-degree wedge from the top shows
                                    // links already seen.
                                    if ((linkStates[type] & 1) == 1) {
                                        paint2.setStyle(Paint.Style.FILL);
                                        canvas2.drawOval(rectF, paint2);
                                    } else {
                                        canvas2.drawArc(rectF, 270.0f, 225.0f, true, paint2);
                                    }
                                    offset -= step;
                                }
                            }
                        }
                    }
                }
            }
            // Clears any colour filter before the track is drawn.
            paint2.setColorFilter(null);
            // The track is drawn last so it stays on top of every mark in the bitmap.
            drawTrack(canvas2, paint2, 0, 0, bounds2.width(), bounds2.height());
            this.mCachedBitmap = createBitmap;
            // Requests another draw so the new bitmap is shown.
            invalidateSelf();
        }
    }

    @Override // android.widget.AbsListView.OnScrollListener
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override // android.widget.AbsListView.OnScrollListener
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int height = view.getHeight();
        int childCount = view.getChildCount();
        this.firstVisible = firstVisibleItem;
        this.lastVisible = firstVisibleItem + visibleItemCount;
        if (childCount > 0) {
            View childAt = view.getChildAt(0);
            int height2 = childAt.getHeight();
            if (height2 > 0) {
                // For example, firstVisibleItem 10 with a 100-pixel child at top -30 gives 10.3.
                this.firstVisible += (float) (-childAt.getTop()) / height2;
            }
            View childAt2 = view.getChildAt(childCount - 1);
            int height3 = childAt2.getHeight();
            // A last child that reaches past the bottom edge is counted only in part: with a view
            // height of 1000, a child bottom of 1050 and a child height of 100, this subtracts
            // 0.5.
            if (height3 > 0 && childAt2.getBottom() >= height) {
                this.lastVisible -= (float) (childAt2.getBottom() - height) / height3;
            }
            // Without children the center keeps its previous value.
            this.visibleCenter = this.firstVisible + ((this.lastVisible - this.firstVisible) / 2.0f);
        }
    }

    /**
     * Inverts the y mapping used for the marks, returning an item index clamped to the list. It
     * returns -1 when there is no adapter, the track has no length or the list is empty.
     */
    public final int getPositionAt(int y) {
        if (this.mAdapter == null) {
            return -1;
        }
        int count = this.mAdapter.getCount();
        int height = getBounds().height();
        int inset = this.mInset;
        int trackLength = height - (inset << 1);
        if (trackLength > 0) {
            // For example, y 500 with inset 4, trackLength 992 and 100 items gives 496 * 100 / 992
            // = 50; a y in the top inset clamps to 0.
            int position = ((y - inset) * count) / trackLength;
            if (position < 0) {
                position = 0;
            }
            if (position >= count) {
                return count - 1;
            }
            return position;
        }
        return -1;
    }

    private int[] mPositions;

    /**
     * Paints a stripe one track width wide along the edge chosen by alignRight, using the track
     * colour.
     */
    private void drawTrack(Canvas canvas, Paint paint, int left, int top, int right, int bottom) {
        paint.setColor(this.mTrackColor);
        if (this.alignRight) {
            canvas.drawRect(right - this.mTrackWidth, top, right, bottom, paint);
        } else {
            canvas.drawRect(left, top, left + this.mTrackWidth, bottom, paint);
        }
        // -16777216 is opaque black; the paint is left in this colour for its next user.
        paint.setColor(-16777216);
    }

    /**
     * For each key the flag index returns for the mask, scans every item for a post whose
     * statusCode equals that key and centres a diamond in that item's slot. The work grows with
     * keys times items.
     */
    private void drawSectionMarkers(Paint paint, PostListAdapter adapter, Canvas canvas, int top, int trackLength, int markLeft, int markWidth, FlagIndex adapterIndex, int mask, int color) {
        int count = adapter.getCount();
        int markX = (markLeft + (markWidth / 2)) - (this.mBoxSize / 2);
        Iterator<Integer> it = adapterIndex.findKeys(mask, mask).iterator();
        while (it.hasNext()) {
            Integer num = it.next();
            for (int position = 0; position < count; position++) {
                AdNode postEntry = adapter.items.get(position);
                if (postEntry.node != null && postEntry.node.statusCode == num.intValue()) {
                    long length = trackLength;
                    long total = count;
                    // Long arithmetic keeps position times length from overflowing int; the
                    // factors of 100 cancel, leaving the same slot start as the other mark kinds.
                    long start = position * 100L * length / total / 100L;
                    int markY = (int) (top + start + ((position + 1) * 100L * length / total / 100L - start) / 2L);
                    this.hitPositions.append(markY);
                    this.hitPositions.append(position);
                    int boxY = markY - (this.mThumbSize / 2);
                    paint.setColor(color);
                    canvas.translate(markX, boxY);
                    canvas.drawPath(this.mArrowTop, paint);
                    canvas.translate(-markX, -boxY);
                }
            }
        }
    }
}
