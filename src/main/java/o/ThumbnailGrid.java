/*
 * Lays out and draws one list row: an optional header view, a text view, an optional action button
 * anchored bottom-right, and a grid of image thumbnails below the text. onFinishInflate finds the
 * children by id and routes their link, ID and action taps to the SharedElementBinder that set()
 * stores, together with the current dataSource post. setSequences grows or shrinks the
 * ImageLoadView children to match a list of URLs, onMeasure derives a column count from the text
 * width and thumbnail size, and onLayout places the thumbnails row by row from the fields
 * onMeasure stored. Thumbnail taps open the image viewer or an external URL, and long taps show a
 * menu over the download record and the image NG list.
 */
package o;

import jp.lorvavan.a2chMate.R;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Checkable;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import jp.lorvavan.a2chMate.Prefs;
import jp.lorvavan.a2chMate.activity.ImagesViewer2Activity;
import jp.lorvavan.a2chMate.activity.SettingActivity;
import jp.lorvavan.a2chMate.ng.NGWord;

import core.Post;
import core.TextUtil;

/**
 * Implements Checkable so a list in choice mode can mark the row, and RecyclerListener so recycled
 * rows drop their thumbnail URLs.
 */
public class ThumbnailGrid extends ViewGroup
        implements AbsListView.RecyclerListener,
        Checkable, View.OnClickListener, View.OnLongClickListener {
    /**
     * Null only in the layout editor preview; everywhere else it supplies the colors, sizes and
     * shared drawables.
     */
    public final ThemeStyle theme;
    public ArrayList<ImageLoadView> thumbViews;
    /**
     * Passed unchanged to bindSharedElementAt on link and ID long clicks.
     */
    public int mode;
    public int slotIndex = 0;
    public int backgroundColor;
    public int borderColor;
    /**
     * Number of columnWidth units the content is shifted right; onMeasure applies it only when it
     * is zero or more and cellCount is positive.
     */
    public int indentUnits;
    public BoardSession config;
    public TextView idView;
    public Post dataSource;
    public AutoSizeTextView titleView;
    public TextView labelView;
    /**
     * Vertical space above titleView, counted in both onMeasure and onLayout so the two agree.
     */
    public int headerGap;
    /**
     * Divisor in the column width formula; zero or less leaves leftOffset at 0.
     */
    public int cellCount;
    SharedElementBinder clickHandler;
    /**
     * True only when setSequences got exactly one URL on a video host; that thumbnail is measured
     * twice as wide as it is tall.
     */
    boolean doubleWidth;
    /**
     * Shared by every row; each draw sets the color before using it.
     */
    private static Paint paint = new Paint();
    private SettingsHolder.ViewSettings settings;
    public float scale = -1;
    public float density = -1;
    private View topView;
    private View actionButton;
    /**
     * While true, touch events stop at this view and never reach the children.
     */
    private boolean selectionMode = false;
    private boolean checked;
    /**
     * Set by onMeasure and read by onLayout and onDraw, so it always reflects the latest measure
     * pass.
     */
    private int leftOffset;
    /**
     * Cell size plus the twoDp gap; onLayout uses it as both the horizontal and the vertical step
     * between thumbnails.
     */
    private int rowHeight;
    /**
     * Column count from the last measure; onLayout wraps to a new row after this many thumbnails.
     */
    private int itemsPerRow;
    /**
     * Width of one indent unit, used for leftOffset and the divider positions.
     */
    private int columnWidth;
    private int dividerSize;
    /**
     * Fetched from the theme on the first checked draw in selection mode and then reused.
     */
    private Drawable focusOverlay;
    /**
     * Pressed-state header background, drawn over topView's bounds; set only when topView exists.
     */
    private Drawable focusDrawable;

    public ThumbnailGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In the layout editor preview, no theme, settings or resources are read.
        if (isInEditMode()) {
            theme = null;
            settings = null;
            return;
        }
        MateApplication.from(context);
        // The ViewSettings object returned here supplies thumbnailSize, mosaicMode and
        // primaryScale for the later measure and bind steps.
        settings = (SettingsHolder.ViewSettings) MateApplication.dispatch(new Object[0], -517908556, 517908567,
                (int) System.currentTimeMillis());
        theme = ThemeStyle.from(context);
        dividerSize = getResources().getDimensionPixelOffset(R.dimen.divider_height);
        // ViewGroup skips onDraw by default; without this the background, border and dividers
        // would never be drawn.
        setWillNotDraw(false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        topView = findViewById(R.id.top_layout);
        if (topView != null) {
            ThemeStyle theme = this.theme;
            Drawable drawable;
            // A header color whose alpha byte is zero means no pressed drawable at all.
            if (theme.resHeaderBackgroundColor >>> 24 == 0) {
                drawable = null;
            } else if (theme.headerPressedDrawable == null) {
                // Built once and cached on the theme; later callers get a copy
                StateListDrawable selector = new StateListDrawable();
                selector.addState(ThemeStyle.STATE_PRESSED,
                        new ThumbnailStateDrawable(theme.resHeaderBackgroundColor));
                theme.headerPressedDrawable = selector;
                drawable = selector;
            } else {
                // A fresh instance from the cached constant state, so bounds and state set for
                // this row leave other rows untouched.
                drawable = theme.headerPressedDrawable.getConstantState().newDrawable();
            }
            focusDrawable = drawable;
        }
        // titleView is used without null checks in measure, layout and typeface code, so the
        // layout must contain this id.
        titleView = (AutoSizeTextView) findViewById(R.id.text);
        labelView = (TextView) findViewById(R.id.label);
        actionButton = findViewById(R.id.action);
        if (actionButton != null) {
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A row without a parent has been detached from the list, so its tap is
                    // ignored instead of reporting a stale post.
                    if (getParent() == null) {
                        return;
                    }
                    clickHandler.setEnterCallback(dataSource);
                }
            });
        }

        // One listener serves both titleView and labelView; each link tap forwards the URL, its
        // on-screen rect and span together with this row and its post.
        TextUtil.LinkTouchListener handler = new TextUtil.LinkTouchListener() {
            @Override
            public void onLinkClicked(String url, Rect rect, TextUtil.LinkSpan span) {
                if (getParent() == null) {
                    return;
                }
                clickHandler.bindSharedElement(ThumbnailGrid.this, url, dataSource, rect, span);
            }

            @Override
            public void onLinkLongClicked(View v, String url, Rect rect, TextUtil.LinkSpan span) {
                if (getParent() == null) {
                    return;
                }
                clickHandler.bindSharedElementAt(ThumbnailGrid.this, mode, v, url, dataSource, rect, span);
            }
        };
        titleView.setOnTouchListener(handler);
        if (labelView != null) {
            labelView.setOnTouchListener(handler);
            idView = (TextView) findViewById(R.id.id);
            if (idView != null) {
                idView.setFocusable(false);
                // Built once per theme: the selected state uses the first pressed gradient color
                // and the pressed state uses the list selector.
                if (theme.idBackgroundDrawable == null) {
                    StateListDrawable selector = new StateListDrawable();
                    selector.addState(ThemeStyle.STATE_SELECTED, new ColorDrawable(theme.pressedGradientColors[0]));
                    selector.addState(ThemeStyle.STATE_PRESSED, theme.listSelectorDrawable);
                    theme.idBackgroundDrawable = selector;
                }
                // Each ID view gets its own drawable copy so its selected or pressed state is kept
                // apart from other rows.
                idView.setBackgroundDrawable(theme.idBackgroundDrawable.getConstantState().newDrawable());
                idView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getParent() == null) {
                            return;
                        }
                        // An ID tap is reported as link text "ID:" plus dataSource.subject, with
                        // the view's visible rect and an empty LinkClickSpan.
                        Rect rect = new Rect();
                        v.getGlobalVisibleRect(rect);
                        TextUtil.LinkClickSpan info = new TextUtil.LinkClickSpan(null, null);
                        clickHandler.bindSharedElement(ThumbnailGrid.this, ("ID:" + dataSource
                                .subject), dataSource, rect, info);
                    }
                });
                idView.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Returns true even when detached so the long press is still consumed.
                        if (getParent() == null) {
                            return true;
                        }
                        Rect rect = new Rect();
                        v.getGlobalVisibleRect(rect);
                        TextUtil.LinkClickSpan info = new TextUtil.LinkClickSpan(null, null);
                        clickHandler.bindSharedElementAt(ThumbnailGrid.this, mode, v, ("ID:" + dataSource
                                .subject), dataSource, rect, info);
                        return true;
                    }
                });
            }
            labelView.setTextColor(theme.resHeaderTextColor);
        }
    }

    /**
     * Only the right value is read in the shown draw code, where it picks the bottom divider's
     * color and start.
     */
    public void setBorderIndent(int left, int right) {
        borderIndent[0] = left;
        borderIndent[1] = right;
    }

    /**
     * Height is the sum of the visible header, title plus headerGap, and the thumbnail rows; the
     * width always equals the spec size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        leftOffset = 0;
        if (indentUnits >= 0 && cellCount > 0) {
            // A quarter of the width split over cellCount. For example, width 1080 and cellCount 3
            // give 2160 / 8 / 3 = 90, then the cap to padding16 applies; if that were 42,
            // indentUnits 2 gives leftOffset 84.
            columnWidth = ((View.MeasureSpec.getSize(widthMeasureSpec) << 1) / 8 / cellCount);
            columnWidth = Math.min(columnWidth, theme.padding16);
            leftOffset = indentUnits * columnWidth;
        }
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        if (topView != null && topView.getVisibility() == View.VISIBLE) {
            // leftOffset is passed as used width, so the header fits to the right of the indent.
            height = measureView(topView, widthMeasureSpec, leftOffset, heightMeasureSpec, 0);
        }
        if (titleView.getVisibility() == View.VISIBLE) {
            height += measureView(titleView, widthMeasureSpec, leftOffset, heightMeasureSpec, 0) + headerGap;
        }
        // The action button is measured without the indent and adds no height; onLayout overlaps
        // it on the row's bottom-right corner.
        if (actionButton != null) {
            measureView(actionButton, widthMeasureSpec, 0, heightMeasureSpec, 0);
        }
        // titleView's width minus its horizontal padding is the space the thumbnail grid must
        // fill.
        int textWidth = titleView.getMeasuredWidth();
        int paddingLeft = titleView.getPaddingLeft();
        int paddingRight = titleView.getPaddingRight();
        if (thumbViews != null && thumbViews.size() > 0) {
            // thumbnailSize is scaled by densityScale; size2 adds the twoDp gap between cells.
            int size1 = (int) (settings.thumbnailSize * theme.densityScale);
            int size2 = size1 + theme.twoDp;
            // At least one column. For example, text width 700, padding 20 each side and size2 154
            // give 660 / 154 = 4 columns.
            int cols = Math.max(1, (textWidth - paddingLeft - paddingRight) / size2);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(size1, View.MeasureSpec.EXACTLY);
            // For a double-width row the width spec is twice the height spec.
            int widthSpec = doubleWidth ?
                    View.MeasureSpec.makeMeasureSpec(size1 * 2, View.MeasureSpec.EXACTLY) :
                    heightSpec;
            for (View view : thumbViews) {
                view.measure(widthSpec, heightSpec);
            }
            // Rows are rounded up. For example, 5 thumbnails in 3 columns give (5 + 2) / 3 = 2
            // rows, each size2 tall (cell plus twoDp gap).
            height += ((thumbViews.size() + (cols - 1)) / cols) * size2 + titleView.getPaddingBottom();
            // Stored so onLayout can place cells without repeating the arithmetic.
            rowHeight = size2;
            itemsPerRow = cols;
        }
        setMeasuredDimension(width, height);
    }

    /**
     * leftOffset and top act as used space in getChildMeasureSpec, shrinking what the child may
     * take; the child's measured height is returned.
     */
    private int measureView(View view, int widthMeasureSpec, int leftOffset, int
            heightMeasureSpec, int top) {
        int widthPadding = leftOffset;
        LayoutParams lp = view.getLayoutParams();
        int w = getChildMeasureSpec(widthMeasureSpec, widthPadding, lp.width);
        int h = getChildMeasureSpec(heightMeasureSpec, top, lp.height);
        view.measure(w, h);
        return view.getMeasuredHeight();
    }

    /**
     * Places the view at its measured size with its top-left corner at (leftOffset, top).
     */
    private void layoutView(View view, int leftOffset, int top) {
        int x = leftOffset;
        int y = top;
        view.layout(x, y, x + view.getMeasuredWidth(), y + view.getMeasuredHeight());
    }

    /**
     * Depends on leftOffset, rowHeight and itemsPerRow from the preceding onMeasure; stacks
     * header, gap and title, then starts the thumbnail grid at the running top.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        int top = 0;
        int leftOffset = this.leftOffset;
        if (topView != null && topView.getVisibility() == View.VISIBLE) {
            top += topView.getMeasuredHeight();
            layoutView(topView, leftOffset, 0);
        }
        if (titleView.getVisibility() == View.VISIBLE) {
            // The gap goes before the title, matching the height onMeasure added for it.
            top += headerGap;
            layoutView(titleView, leftOffset, top);
            top += titleView.getMeasuredHeight();
        }
        if (actionButton != null) {
            int aw = actionButton.getMeasuredWidth();
            int ah = actionButton.getMeasuredHeight();
            // Anchored to the row's bottom-right corner regardless of other children.
            actionButton.layout(width - aw, height - ah, width, height);
        }
        if (thumbViews != null && thumbViews.size() > 0) {
            int left = titleView.getPaddingLeft();
            int x = 0;
            for (View child : thumbViews) {
                // Column x times the step, after titleView's left padding and the indent. With
                // left padding 10, no indent and step 154, column 2 starts at 318.
                int x2 = left + x * rowHeight + leftOffset;
                child.layout(x2, top, x2 + child.getMeasuredWidth(), top + child.getMeasuredHeight
                        ());
                x++;
                // After itemsPerRow cells the next thumbnail starts a new row one step lower.
                if (x >= itemsPerRow) {
                    top += rowHeight;
                    x = 0;
                }
            }
        }
    }

    /**
     * In selection mode the row consumes touches itself, so links and thumbnails can't be tapped
     * while rows are being checked.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (selectionMode) {
            return onTouchEvent(event);
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Left empty, so the row's pressed state is not passed on to its children.
     */
    @Override
    protected void dispatchSetPressed(boolean pressed) {
    }

    /**
     * Everything drawn here lies under the children, because the ViewGroup draws children after
     * onDraw.
     */
    @Override
    protected void onDraw(Canvas cv) {
        ThemeStyle color = theme;
        Paint p = paint;
        // Drawn only when the alpha byte is nonzero, and only from leftOffset rightward so the
        // indent stays uncovered.
        if ((backgroundColor & 0xff000000) != 0) {
            p.setColor(backgroundColor);
            cv.drawRect(leftOffset, 0, getWidth(), getHeight(), p);
        }
        // Checked rows in selection mode get the theme's overlay drawn in its focused state across
        // the whole row.
        if (selectionMode && checked) {
            if (focusOverlay == null) {
                focusOverlay = theme.getTabDrawable();
            }
            focusOverlay.setState(FOCUSED_STATE_SET);
            focusOverlay.setBounds(0, 0, getWidth(), getHeight());
            focusOverlay.draw(cv);
        }
        super.onDraw(cv);

        // focusDrawable is non-null only when onFinishInflate found topView, so reading topView's
        // bounds here is covered.
        if (focusDrawable != null) {
            focusDrawable.setBounds(topView.getLeft(), topView.getTop(), topView.getRight(),
                    topView.getBottom());
            focusDrawable.draw(cv);
        }

        // A vertical strip borderWidth wide at leftOffset; when the header color is not fully
        // transparent it is inset by paddingTop at both ends.
        if ((borderColor & 0xff000000) != 0) {
            p.setColor(borderColor);
            int top = (theme.resHeaderBackgroundColor & 0xff000000) != 0 ? getPaddingTop() : 0;
            cv.drawRect(leftOffset, top, leftOffset + theme.borderWidth, getMeasuredHeight() - top,
                    p);
        }
        // A bottom divider dividerHeight tall, plus a vertical one at the indent when indentUnits
        // is positive.
        if ((color.resDividerColor & 0xff000000) != 0) {
            int h = color.dividerHeight;
            if (borderIndent[1] <= 0) {
                p.setColor(color.resDividerColor);
            } else {
                p.setColor(color.secondaryDividerColor);
            }
            // The bottom divider starts at the smaller of indentUnits and the right border indent.
            // With indentUnits 3, right indent 1 and columnWidth 40, it starts at x = 40 in the
            // secondary color.
            int left = Math.min(indentUnits, borderIndent[1]);
            int w = columnWidth;
            int y = getHeight();
            cv.drawRect(left * w, y - h, getWidth(), y, p);
            if (indentUnits > 0) {
                p.setColor(color.secondaryDividerColor);
                int x = columnWidth * indentUnits;
                y = getHeight();
                cv.drawRect(x, 0, x + h, y, p);
            }
        }
    }

    /**
     * Holds the left and right values from setBorderIndent.
     */
    private int[] borderIndent = new int[2];

    /**
     * Each URL is cleared before its view is removed, and the list object is kept for reuse, just
     * emptied.
     */
    private void clearThumbnails() {
        if (thumbViews != null) {
            for (ImageLoadView view : thumbViews) {
                view.setImageUrl(null);
                removeView(view);
            }
            thumbViews.clear();
        }
    }

    /**
     * Reconciles the child count with the URL count, sets text size, auto-load, mosaic and overlay
     * on each view, then requests the images.
     */
    public final void setSequences(CharSequence[] sequences, boolean autoLoad, boolean mosaic) {
        // Null or empty input removes all thumbnails and leaves the measured grid height at zero.
        if (sequences == null || sequences.length == 0) {
            clearThumbnails();
            return;
        }

        if (thumbViews == null) {
            thumbViews = new ArrayList<>();
        }
        // Positive means views must be added, negative means views must be dropped. For example, 2
        // views and 5 URLs give 3 new views.
        int dc = sequences.length - thumbViews.size();
        // Surplus views are taken from the end, so the views kept keep their positions.
        if (dc < 0) {
            for (int i = 0; i < -dc; i++) {
                ImageLoadView view = thumbViews.remove(thumbViews.size() - 1);
                thumbViews.remove(view);
                view.setImageUrl(null);
                removeView(view);
            }
        } else if (dc > 0) {
            for (int i = 0; i < dc; i++) {
                ImageLoadView view = new ImageLoadView(getContext());
                int left = (int) (2.0f * theme.densityScale);
                int top = (int) (2.0f * theme.densityScale);
                view.setTextColor(theme.resHeaderTextColor);
                view.setPadding(left, top, left, top);
                view.setForegroundDrawable(theme.getTabPressedDrawable());
                // This row handles clicks and long clicks for every thumbnail it creates.
                view.setOnClickListener(this);
                view.setOnLongClickListener(this);
                view.drawGrid = true;
                view.invalidate();
                view.setAllowCache(true);
                addView(view);
                thumbViews.add(view);
            }
        }
        // A true argument forces mosaic on; otherwise the setting decides, and only mosaicMode 1
        // turns it on.
        if (!mosaic) {
            mosaic = (settings.mosaicMode == 1);
        }
        // When the safe mode preference is set, every URL not on a video host is mosaicked and the
        // mosaic flag is ignored.
        boolean useVideoMosaic = Prefs.getBooleanPref(Prefs.safeMode);
        for (int i = 0; i < sequences.length; i++) {
            ImageLoadView view = thumbViews.get(i);
            CharSequence str = sequences[i];

            ThemeStyle color = theme;
            // primaryScale is in sp and is converted to pixels with the theme's display metrics.
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_SP, settings.primaryScale, color.displayMetrics));

            view.setAutoLoad(autoLoad);
            if (useVideoMosaic) {
                view.setMosaic(!UrlHostMatcher.isVideoHost(str.toString()));
            } else {
                view.setMosaic(mosaic);
            }
            // VideoUrl items show the overlay image instead of a caption.
            if (str instanceof VideoUrl) {
                view.showCaption = false;
                view.setOverlayResource(R.drawable.img_label_youtube);
            } else {
                view.showCaption = true;
                view.setOverlayDrawable(null);
            }
        }
        // Only a single video-host URL makes the row double width; any other count or host resets
        // it.
        if (sequences.length == 1 &&
                UrlHostMatcher.isVideoHost(sequences[0].toString())) {
            doubleWidth = true;
        } else {
            doubleWidth = false;
        }
        loadThumbnails(sequences, doubleWidth);
    }

    /**
     * Each request asks for size2 by size1 pixels, twice as wide as tall in double-width mode.
     */
    private void loadThumbnails(CharSequence[] sequences, boolean doubleWidth) {
        for (int i = 0; i < sequences.length; i++) {
            ImageLoadView view = thumbViews.get(i);
            CharSequence str = sequences[i];

            int size1 = (int) (settings.thumbnailSize * theme.densityScale);
            int size2 = doubleWidth ? size1 * 2 : size1;
            view.setImageUrl(null);
            view.setImageUrl(str.toString(), size2, size1);
        }
    }

    /**
     * The binder stored here is what every link, ID and action tap calls, so it must be set before
     * the row can be tapped.
     */
    public void set(BoardSession config, SharedElementBinder clickHandler) {
        this.config = config;
        this.clickHandler = clickHandler;
    }

    /**
     * Anti-alias flags are updated only when the typeface instance changes.
     */
    public final void applyTypeface(Typeface typeface, boolean enableAntiAlias) {
        if (titleView.getTypeface() != typeface) {
            titleView.setTypeface(typeface);
            titleView.getPaint().setSubpixelText(enableAntiAlias);
            titleView.getPaint().setLinearText(enableAntiAlias);
        }
    }

    /**
     * The tapped view's index in thumbViews is taken to be the same index in the post's display
     * items.
     */
    @Override
    public void onClick(View v) {
        if (v instanceof ImageLoadView) {
            ImageLoadView view = (ImageLoadView) v;
            // A thumbnail with no image yet starts its deferred load on the first tap instead of
            // opening a viewer.
            if (view.image == null) {
                view.startDeferredLoad();
                return;
            }

            int index = -1;
            if (thumbViews != null) {
                index = thumbViews.indexOf(v);
            }
            if (index != -1) {
                // If the post's items have shrunk below the thumbnail index, the index error is
                // caught and the tap does nothing.
                try {
                    Post rec = dataSource;
                    // Display items are built once from the body lines and cached on the post for
                    // later taps.
                    if (rec.displayItems == null) {
                        rec.displayItems = Post.toDisplayItems(rec.getBodyLines());
                    }
                    CharSequence[] items = rec.displayItems;
                    CharSequence subject = items[index];

                    // An VideoUrl opens in a chooser and never reaches the image viewer.
                    if (subject instanceof VideoUrl) {
                        MateApplication.openExternalUrl((Activity) getContext(), 0,
                                ((VideoUrl) subject).url, true);
                        return;
                    }

                    ArrayList<String> paths = new ArrayList<>();
                    int offset = 0;
                    // VideoUrl items are left out of the viewer list, so offset counts those
                    // before the tapped one. For items [img, link, img, img], tapping index 3
                    // gives offset 1 and opens position 2 of 3 paths.
                    for (int i = 0, imax = items.length; i < imax; i++) {
                        CharSequence str = items[i];
                        if (str instanceof VideoUrl) {
                            if (i < index) {
                                offset++;
                            }
                        } else {
                            paths.add(str.toString());
                        }
                    }
                    // The viewer starts only from an Activity context; other contexts get no
                    // action.
                    if (getContext() instanceof Activity) {
                        ImagesViewer2Activity.start((Activity) getContext(), v, paths, index -
                                offset, 0);
                    }
                } catch (IndexOutOfBoundsException e) {
                    // the thumbnail no longer matches the post's items
                }
            }
        }
    }

    /**
     * Returns false only when the view is not one of this row's thumbnails; every other path
     * consumes the long press.
     */
    @Override
    public boolean onLongClick(final View v) {
        int index = -1;
        if (thumbViews != null) {
            index = thumbViews.indexOf(v);
        }
        if (!(v instanceof ImageLoadView) || index == -1) {
            return false;
        }
        final ImageLoadView view = (ImageLoadView) v;
        final String url = view.url;
        Post rec = dataSource;
        if (rec.displayItems == null) {
            rec.displayItems = Post.toDisplayItems(rec.getBodyLines());
        }
        CharSequence[] items = rec.displayItems;
        // An index past the post's items is consumed without a menu.
        if (index >= items.length) {
            return true;
        }
        final CharSequence subject = items[index];

        final Context context = getContext();
        final MediaManager mgr = MediaManager.getInstance(getContext());
        // The download record is looked up by the item's text, while the NG entry action later
        // looks it up by the view's URL.
        final DownloadInfo info = mgr.getFileInfo(subject.toString());
        long iHash = 0;

        // Video items copy and open their url field; other items use their own text.
        String lUrl = null;
        if (subject instanceof VideoUrl) {
            lUrl = ((VideoUrl) subject).url;
        } else {
            lUrl = subject.toString();
        }
        // Without a download record there is nothing to show, so the press is consumed silently.
        if (info == null) {
            return true;
        }
        iHash = info.iHash;

        // State 2 cancels the worker for this URL, found while holding the workers lock, and shows
        // no menu.
        if (info.state == 2) {
            String url2 = subject.toString();
            synchronized (mgr.workers) {
                DownloadTask task = mgr.findWorkerByUrl(url2);
                if (task != null) {
                    task.cancelDownload();
                }
            }
            return true;
        } else if (info.state == 1 || info.state == 0) {
        } else {
            return true;
        }
        // Final copies so the anonymous menu callback can read them.
        final CharSequence[] itemz = items;
        final long iHash2 = iHash;
        final String linkUrl = lUrl;
        MenuHelper.showMenu((Activity) context, R.string.image_link_menu_title, R
                .menu.menu_image_link_context, new MenuHelper.Callback() {
            @Override
            public boolean onPrepareMenu(Menu menu) {
                DownloadInfo rec = info;
                // Only state 1 with an image type shows save, delete and external open; reload-all
                // also needs more than one item.
                if (rec.state == 1) {
                    if (DownloadDatabase.FileColumns.isImageFormat(rec.type)) {
                        menu.findItem(R.id.download_delete).setVisible(info.state == 1);
                        menu.findItem(R.id.download_reload_all).setVisible(itemz.length > 1);
                        menu.findItem(R.id.download_save).setVisible(info.state == 1
                                && DownloadDatabase.FileColumns
                                .isImageFormat(info.type));
                        menu.findItem(R.id.image_external).setVisible(info.extension != null && MateApplication.getCommonHolder().scopedStorage);
                    } else {
                        menu.findItem(R.id.download_delete).setVisible(false);
                        menu.findItem(R.id.download_save).setVisible(false);
                        menu.findItem(R.id.download_reload_all).setVisible(false);
                        menu.findItem(R.id.image_external).setVisible(false);
                    }
                } else {
                    // For any other state those items are removed rather than hidden.
                    menu.removeItem(R.id.download_save);
                    menu.removeItem(R.id.download_delete);
                    menu.removeItem(R.id.download_reload_all);
                    menu.removeItem(R.id.image_external);
                }
                // Exactly one of add and remove NG is shown, chosen by whether the image filter
                // already matches the hash; neither appears when the hash is 0.
                boolean registered = iHash2 != 0 && MateApplication.getImageFilterWriter().matches(iHash2);
                menu.findItem(R.id.image_ng).setVisible(iHash2 != 0 && !registered);
                menu.findItem(R.id.image_ng_remove).setVisible(iHash2 != 0 && registered);
                return true;
            }

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int id = item.getItemId();
                final DownloadDatabase db = DownloadDatabase.getInstance(context);
                if (id == R.id.image_ng) {
                    try {
                        // A missing record or a zero hash raises ImageException, whose message is
                        // shown in a toast below.
                        DownloadInfo rec = mgr.getFileInfo(url);
                        if (rec == null) {
                            throw new ImageException("画像の情報を取得できません");
                        }
                        if (rec.iHash == 0) {
                            throw new ImageException("この画像は 画像NG に登録できません");
                        }
                        DebugLog.log("オリジナルのdHashを登録");
                        ImageFilter.Checker holder = MateApplication.getImageFilterWriter();
                        long dHash = rec.iHash;

                        // The hash is stored as lowercase hex, so a hash of 255 becomes "ff";
                        // entries with the same text are removed first so the list has no
                        // duplicate.
                        String str = Long.toString(dHash, 16);
                        ArrayList<NGWord.Item> belows = new ArrayList<>();
                        for (NGWord.Item ngItem : holder.owner.items) {
                            if (TextUtils.equals(ngItem.text, str)) {
                                belows.add(ngItem);
                            }
                        }
                        for (NGWord.Item ngItem : belows) {
                            holder.owner.items.remove(ngItem);
                        }

                        // The fresh entry is written through replaceItem, then the response list
                        // is asked to rebuild with the new filter.
                        holder.owner.replaceItem(null, new NGWord.Item(str, (short) 0, System.currentTimeMillis(), ""));
                        AppEvents.RE_CREATE_RES_LIST.post(true);
                    } catch (ImageException e) {
                        CrashReporter.reportException(e);
                        ToastHelper.showToast(getContext(), e.getMessage(), Toast.LENGTH_SHORT);
                    }
                } else if (id == R.id.image_ng_remove) {
                    // Removes every entry whose hex hash differs from this image's hash in at most
                    // 10 bits, so near-duplicates go too; entries 3 bits apart match, 11 bits
                    // apart do not.
                    ImageFilter.Checker holder = MateApplication.getImageFilterWriter();
                    long dHash = iHash2;
                    NGWord owner = holder.owner;
                    ArrayList<NGWord.Item> matched = new ArrayList<>();
                    for (NGWord.Item ngItem : owner.items) {
                        long n1 = Long.parseLong(ngItem.text, 16);
                        if (Long.bitCount(n1 ^ dHash) <= 10) {
                            matched.add(ngItem);
                        }
                    }
                    DebugLog.logf("画像NG の削除対象: %d", matched.size());
                    owner.removeItems(matched);
                    AppEvents.RE_CREATE_RES_LIST.post(true);
                } else if (id == R.id.image_copy) {
                    if (getContext() instanceof BaseActivity2) {
                        ((BaseActivity2) getContext()).copyImageToClipboard(subject.toString());
                    }
                } else if (id == R.id.download_save) {
                    if (getContext() instanceof BaseActivity2) {
                        ((BaseActivity2) getContext()).saveImage(subject.toString(), false);
                    }
                } else if (id == R.id.download_delete) {
                    // After the file is deleted, the registry entry is dropped and the URL set
                    // again so the thumbnail loads anew.
                    MediaManager.getInstance(getContext()).delete(subject.toString());
                    String url2 = view.url;
                    if (url2 != null) {
                        ImageRegistry.getInstance().remove(url2);
                        view.setImageUrl(null);
                        view.setImageUrl(url2);
                    }
                } else if (id == R.id.download_reload_all) {
                    // Each item's record is updated, its file deleted and its registry entry
                    // dropped before setSequences rebuilds the thumbnails with auto-load on.
                    for (CharSequence entry : itemz) {
                        String url2 = entry.toString();
                        DownloadInfo rec = mgr.getFileInfo(url2);
                        if (rec != null) {
                            db.updateRecord(rec.fileId, 1, 5, 0, 5);
                        }
                        MediaManager.getInstance(getContext()).delete(url2);
                        ImageRegistry.getInstance().remove(url2);
                    }
                    setSequences(itemz, true, doubleWidth);
                } else if (id == R.id.menu_settings) {
                    context.startActivity(SettingActivity.LaunchContract.newIntent(getContext(),
                            R.xml.pref_file));
                } else if (id == R.id.copy_image_url) {
                    ClipboardHelper.copyText(context, linkUrl, false);
                } else if (id == R.id.find_similar_image) {
                    MateApplication.searchByImage(context, subject.toString());
                } else if (id == R.id.image_external) {
                    ImagesViewer2Activity.openImageExternally((Activity) context, linkUrl);
                } else {
                    return super.onMenuItemClick(item);
                }
                return true;
            }

            // A long press on copy URL copies the item's text with the flag set to true, unlike
            // the plain tap that copies linkUrl.
            @Override
            public boolean onMenuItemLongClick(MenuItem item) {
                int id = item.getItemId();
                if (id == R.id.copy_image_url) {
                    ClipboardHelper.copyText(context, subject.toString(), true);
                } else {
                    return super.onMenuItemLongClick(item);
                }
                return true;
            }
        });
        return true;
    }

    /**
     * Redraws only when the mode actually changes.
     */
    public void setSelectionMode(boolean selectionMode) {
        if (this.selectionMode != selectionMode) {
            this.selectionMode = selectionMode;
            invalidate();
        }
    }

    /**
     * Redraws only on a change, since the checked overlay depends on this flag.
     */
    @Override
    public void setChecked(boolean checked) {
        if (this.checked != checked) {
            this.checked = checked;
            invalidate();
        }
    }

    @Override
    public boolean isChecked() {
        return this.checked;
    }

    @Override
    public void toggle() {
        setChecked(!isChecked());
    }

    /**
     * URLs are cleared but the views stay attached, so a reused row can bind new sequences without
     * recreating them.
     */
    @Override
    public void onMovedToScrapHeap(View view) {
        if (thumbViews != null) {
            for (ImageLoadView thumbView : thumbViews) {
                thumbView.setImageUrl(null);
            }
        }
    }

    /**
     * Carries the message shown to the user when adding an image NG entry fails.
     */
    public static final class ImageException extends Exception {
        public ImageException(String message) {
            super(message);
        }
    }

    /** Text sizes and body color last applied to this row, so an unchanged row skips re-applying them. */
    public float headerTextSize;
    public float bodyTextSize;
    public int bodyTextColor;
}
