/*
 * Hosts a popup list of posts inside an optional themed frame. The constructor reads the theme and
 * decides whether a frame exists. setData looks up the list view, fills it with a new
 * PostListAdapter built from a parent adapter and a BookmarkNode, marks the target and related
 * posts, and takes click handlers from the panel host. When a frame exists, setBackgroundDrawable
 * insets the list and draw paints the frame over the children.
 */
package o;

import jp.lorvavan.a2chMate.R;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.widget.LinearLayout;

public class BorderedListLayout extends LinearLayout {
    public BookmarkNode data;
    /**
     * Zero unless the theme's frame color has a nonzero alpha, and every frame step checks this
     * value.
     */
    private int borderColor;
    private int borderWidth;
    public Animation closeAnimation;
    public PostListAdapter adapter;
    public ShortcutListView listView;
    private ThemeStyle theme;
    /**
     * Static, so every instance shares it; draw sets the color each time just before drawing.
     */
    private static Paint borderPaint = new Paint();

    public BorderedListLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        theme = ThemeStyle.from(context);
        borderPaint.setStrokeWidth(theme.minDensity);
        // Alpha is the top byte of an ARGB int, so a fully transparent frame color leaves the
        // frame off. With minDensity 2.0 the frame is 4 px wide.
        if ((theme.listPopupBorderColor >>> 24) != 0) {
            borderColor = theme.listPopupBorderColor;
            borderWidth = (int) (2.0f * theme.minDensity);
        }
    }

    @Override
    public void setBackgroundDrawable(Drawable drawable) {
        super.setBackgroundDrawable(drawable);
        // Whenever a frame exists, listView must already be assigned; setData looks it up before
        // it calls this. The padding is the frame width plus one density unit, e.g. 4 + 2 = 6 px
        // on each side, so rows stay clear of the frame.
        if (borderColor != 0) {
            int pad = (int) (borderWidth + theme.minDensity);
            listView.setPadding(pad, pad, pad, pad);
        }
    }

    public void setCloseAnimation(Animation animation) {
        closeAnimation = animation;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        return super.dispatchTouchEvent(motionEvent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Consumes every touch that no child took, so it does not fall through to views under the
        // popup.
        return true;
    }

    public void setData(app.PanelStackLayout panelHost, PostListAdapter postListAdapter, BookmarkNode root, int postId, Drawable previewDrawable, boolean showThumbnails, boolean listIsGrid) {
        if (listView == null) {
            listView = findViewById(R.id.seekBar);
        }
        ThemeStyle theme = ThemeStyle.from(getContext());
        setBackgroundDrawable(previewDrawable);
        listView.setBackgroundColor(theme.listPopupBackgroundColor);
        this.data = root;
        // The filter starts from the parent adapter's settings and is switched to popup mode with
        // the caller's thumbnail and grid choices.
        PostFilterParams filter = new PostFilterParams(postListAdapter);
        filter.showThumbnails = showThumbnails;
        filter.directTree = root.directTree;
        filter.listIsGrid = listIsGrid;
        filter.inPopup = true;
        adapter = new PostListAdapter(filter);

        adapter.setData(root.list, false, root.order, 0, true, postListAdapter, true);
        // -1 means there is no target post. Flag 1 marks the target, and related posts below get
        // flag 2.
        if (root.scrollToNumber != -1) {
            adapter.addFlagsForId(root.scrollToNumber, 1);
            // Posted so the scroll runs on a later UI loop pass, after setAdapter below has
            // attached the adapter. The runnable reads the adapter and data fields only when it
            // runs, so it follows the latest setData call.
            listView.post(new Runnable() {

                @Override
                public void run() {
                    PostListAdapter adapter = BorderedListLayout.this.adapter;
                    int scrollToNumber = data.scrollToNumber;
                    int selection = AdSortHelper.indexOfNode(adapter.items, scrollToNumber);
                    if (selection != -1) {
                        ShortcutListView.scrollToPosition(listView, selection);
                    }
                }
            });
        }
        if (root.relateds != null) {
            for (int relatedId : root.relateds) {
                adapter.addFlagsForId(relatedId, 2);
            }
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(panelHost.itemClickListener);
        listView.setOnItemLongClickListener(panelHost.itemLongClickListener);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        if (getDescendantFocusability() == FOCUS_BLOCK_DESCENDANTS) {
            return;
        } else if (borderColor == 0) {
            return;
        }
        final Paint paint = borderPaint;
        paint.setColor(theme.listPopupBorderColor);
        final int left = getPaddingLeft();
        final int top = getPaddingTop();
        final int right = getWidth() - getPaddingRight();
        final int bottom = getHeight() - getPaddingBottom();
        final int border = borderWidth;

        // The top and bottom bars span the full width, and the side bars fill only the gap between
        // them, so no pixel is painted twice. With no padding, a 200x100 px view and a 4 px frame:
        // top y 0..4, bottom y 96..100, sides at x 0..4 and 196..200 for y 4..96.
        canvas.drawRect(left, top, right, top + border, paint);
        canvas.drawRect(left, bottom - border, right, bottom, paint);
        canvas.drawRect(left, top + border, left + border, bottom - border, paint);
        canvas.drawRect(right - border, top + border, right, bottom - border, paint);
    }
}
