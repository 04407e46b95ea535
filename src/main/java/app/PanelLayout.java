/*
 * Measures a vertical divider layout whose visible children are recognised by id as a fixed child,
 * a shrinkable content child and a filler, and stacks them top to bottom. onMeasure gives the
 * fixed child its natural height and reserves only the content child's minimum height. The filler
 * then measures into what is left, after which leftover space goes back to the content child, up
 * to its natural height, and finally to the filler. Any other visible child makes measuring fall
 * back to the superclass. onLayout places the measured children using gravity, margins and divider
 * gaps.
 */
package app;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Vertical layout that stacks a child of fixed height, a content child that can shrink down to its
 * minimum height, and a child that takes the space left over.
 */
public class PanelLayout extends DividerLinearLayout {
    public PanelLayout(Context context) {
        super(context);
    }

    public PanelLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override // android.view.View
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int childCount = getChildCount();
        View fixedView = null;
        View contentView = null;
        View fillView = null;
        // Children are recognised by their view ids; any other child falls back to the plain linear measuring
        for (int index = 0; index < childCount; index++) {
            View childAt = getChildAt(index);
            // Visibility 8 is View.GONE; gone children are ignored both when classifying and when
            // sizing.
            if (childAt.getVisibility() != 8) {
                int id = childAt.getId();
                if (id == 2131362522) {
                    fixedView = childAt;
                } else if (id == 2131361993) {
                    contentView = childAt;
                } else if ((id == 2131362028 || id == 2131362048) && fillView == null) {
                    fillView = childAt;
                } else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                    return;
                }
            }
        }
        int mode = View.MeasureSpec.getMode(heightMeasureSpec);
        int size = View.MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int usedHeight = getPaddingTop() + getPaddingBottom();
        int childState;
        if (fixedView != null) {
            // A spec of 0 is UNSPECIFIED mode with size 0, so the child reports its natural height
            // regardless of the space available.
            fixedView.measure(widthMeasureSpec, 0);
            usedHeight += fixedView.getMeasuredHeight();
            childState = View.combineMeasuredStates(0, fixedView.getMeasuredState());
        } else {
            childState = 0;
        }
        int minContentHeight;
        int extraContentHeight;
        if (contentView != null) {
            // The unconstrained natural height measured here is later split into a minimum part
            // and a shrinkable extra part.
            contentView.measure(widthMeasureSpec, 0);
            // Look for a minimum height, descending through containers that hold a single child
            View candidate = contentView;
            while (true) {
                minContentHeight = ViewHelper.getMinimumHeight(candidate);
                if (minContentHeight > 0) {
                    break;
                }
                if (candidate instanceof ViewGroup) {
                    ViewGroup viewGroup = (ViewGroup) candidate;
                    if (viewGroup.getChildCount() == 1) {
                        candidate = viewGroup.getChildAt(0);
                        continue;
                    }
                }
                // No positive minimum was found along the single-child chain, so the whole natural
                // height is treated as shrinkable.
                minContentHeight = 0;
                break;
            }
            // Example: natural height 300 and minimum 100 give extra 200; only the 100 counts as
            // used for now.
            extraContentHeight = contentView.getMeasuredHeight() - minContentHeight;
            usedHeight += minContentHeight;
            childState = View.combineMeasuredStates(childState, contentView.getMeasuredState());
        } else {
            extraContentHeight = 0;
            minContentHeight = 0;
        }
        int fillHeight;
        if (fillView != null) {
            // The filler is offered the height left so far, clamped at 0, under the parent's mode;
            // under UNSPECIFIED it is measured unconstrained. Example: size 800, no padding, fixed
            // 100, content minimum 100 gives the filler 600.
            fillView.measure(widthMeasureSpec, mode != 0 ? View.MeasureSpec.makeMeasureSpec(Math.max(0, size - usedHeight), mode) : 0);
            fillHeight = fillView.getMeasuredHeight();
            usedHeight += fillHeight;
            childState = View.combineMeasuredStates(childState, fillView.getMeasuredState());
        } else {
            fillHeight = 0;
        }
        // This can be negative when the children already need more than the given size.
        int remaining = size - usedHeight;
        if (contentView != null) {
            // Example: size 800 with used 100+100+250=450 leaves 350; extra 200 gives the content
            // child exactly 300 and leaves 150.
            int min = Math.min(remaining, extraContentHeight);
            int contentHeight;
            if (min > 0) {
                remaining -= min;
                contentHeight = min + minContentHeight;
            } else {
                contentHeight = minContentHeight;
            }
            // 1073741824 is MeasureSpec.EXACTLY, forcing the content child to the computed height.
            contentView.measure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(contentHeight, 1073741824));
            // Swaps the reserved minimum for the height the content child actually took.
            usedHeight = usedHeight - minContentHeight + contentView.getMeasuredHeight();
            childState = View.combineMeasuredStates(childState, contentView.getMeasuredState());
        }
        // The filler is re-measured with its first height plus the leftover, e.g. 250+150=400,
        // under the parent's mode.
        if (fillView != null && remaining > 0) {
            fillView.measure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(remaining + fillHeight, mode));
            usedHeight = usedHeight - fillHeight + fillView.getMeasuredHeight();
            childState = View.combineMeasuredStates(childState, fillView.getMeasuredState());
        }
        int maxWidth = 0;
        for (int index = 0; index < childCount; index++) {
            View childAt = getChildAt(index);
            if (childAt.getVisibility() != 8) {
                maxWidth = Math.max(maxWidth, childAt.getMeasuredWidth());
            }
        }
        // Only the width is resolved with the combined child state; the height uses state 0.
        setMeasuredDimension(View.resolveSizeAndState(maxWidth + (getPaddingLeft() + getPaddingRight()), widthMeasureSpec, childState), View.resolveSizeAndState(usedHeight, heightMeasureSpec, 0));
        // When the width was not exact, match-parent children are re-measured at the final width,
        // with their layout height temporarily pinned to their measured height so this pass keeps
        // the heights chosen above; the original height is restored afterwards.
        if (widthMode != 1073741824) {
            int makeMeasureSpec = View.MeasureSpec.makeMeasureSpec(getMeasuredWidth(), 1073741824);
            for (int index = 0; index < childCount; index++) {
                View childAt = getChildAt(index);
                if (childAt.getVisibility() != 8) {
                    DividerLinearLayout.LayoutParams layoutParams = (DividerLinearLayout.LayoutParams) childAt.getLayoutParams();
                    if (layoutParams.width == -1) {
                        int height = layoutParams.height;
                        layoutParams.height = childAt.getMeasuredHeight();
                        measureChildWithMargins(childAt, makeMeasureSpec, 0, heightMeasureSpec, 0);
                        layoutParams.height = height;
                    }
                }
            }
        }
    }

    @Override // android.view.ViewGroup
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int childTop;
        int paddingLeft = getPaddingLeft();
        int width = right - left;
        int paddingRight = getPaddingRight();
        int paddingRight2 = getPaddingRight();
        int measuredHeight = getMeasuredHeight();
        int childCount = getChildCount();
        int gravity = getGravity();
        // 112 masks the vertical gravity bits: 16 centres the block vertically, 80 aligns it to
        // the bottom, and anything else starts at the top padding.
        int verticalGravity = gravity & 112;
        if (verticalGravity == 16) {
            childTop = getPaddingTop() + (((bottom - top) - measuredHeight) / 2);
        } else if (verticalGravity != 80) {
            childTop = getPaddingTop();
        } else {
            childTop = ((getPaddingTop() + bottom) - top) - measuredHeight;
        }
        Drawable divider = getDividerDrawable();
        int dividerHeight = divider == null ? 0 : divider.getIntrinsicHeight();
        for (int index = 0; index < childCount; index++) {
            View childAt = getChildAt(index);
            if (childAt != null && childAt.getVisibility() != 8) {
                int measuredWidth = childAt.getMeasuredWidth();
                int childHeight = childAt.getMeasuredHeight();
                DividerLinearLayout.LayoutParams layoutParams = (DividerLinearLayout.LayoutParams) childAt.getLayoutParams();
                int childGravity = layoutParams.gravity;
                // A negative gravity means the child set none, so it inherits the layout's
                // horizontal gravity bits.
                if (childGravity < 0) {
                    childGravity = gravity & 8388615;
                }
                // Gravity is resolved against the layout direction and masked with 7; 1 centres
                // the child horizontally, 5 aligns it right, and other values align it left.
                int horizontalGravity = GravityHelper.getAbsoluteGravity(childGravity, ViewHelper.getLayoutDirection(this)) & 7;
                int childLeft;
                if (horizontalGravity == 1) {
                    // Centres within the padded width, then shifts by the difference of the left
                    // and right margins.
                    childLeft = ((((width - paddingLeft) - paddingRight2) - measuredWidth) / 2) + paddingLeft + layoutParams.leftMargin - layoutParams.rightMargin;
                } else if (horizontalGravity != 5) {
                    childLeft = paddingLeft + layoutParams.leftMargin;
                } else {
                    childLeft = (width - paddingRight) - measuredWidth - layoutParams.rightMargin;
                }
                // A divider placed before this child pushes it down by the divider's intrinsic
                // height.
                if (hasDividerBeforeChildAt(index)) {
                    childTop += dividerHeight;
                }
                int top2 = childTop + layoutParams.topMargin;
                childAt.layout(childLeft, top2, measuredWidth + childLeft, childHeight + top2);
                // The next child starts below this child's bottom margin.
                childTop = top2 + childHeight + layoutParams.bottomMargin;
            }
        }
    }
}
