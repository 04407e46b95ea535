/*
 * RelativeLayout that positions centered and bottom-aligned children itself, using the tallest and
 * shortest heights seen at the current width to tell whether it has been shrunk. onSizeChanged
 * keeps those heights, and onLayout reads them to keep centered children above the shrunk bottom
 * edge and to show bottom children only at full height.
 */
package app;

import o.MateApplication;
import o.AnimationFactory;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class KeyboardAwareLayout extends RelativeLayout {
      /**
       * Tallest and shortest heights seen since the width last changed; -1 right after a reset.
       */
      private int maxY;
      private int minY;

      public KeyboardAwareLayout(Context context, AttributeSet attributeSet) {
            super(context, attributeSet);
      }

      // Tracks the largest and smallest heights seen for the current width
      protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // A new width starts a fresh range. The first size change has an old width of 0, so
            // any nonzero width resets here as well.
            if (w != oldw) {
                  this.maxY = -1;
                  this.minY = -1;
            }
            if (h >= this.maxY) {
                  this.maxY = h;
            }
            if (h < this.minY || this.minY == -1) {
                  this.minY = h;
            }
      }

      protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            int childCount = getChildCount();
            for (int index = 0; index < childCount; index++) {
                  View childAt = getChildAt(index);
                  LayoutParams layoutParams = (LayoutParams)childAt.getLayoutParams();
                  int[] rules = layoutParams.getRules();
                  int measuredWidth = childAt.getMeasuredWidth();
                  int measuredHeight = childAt.getMeasuredHeight();
                  int childLeft = ((right - left) / 2) + left - (measuredWidth / 2);
                  // Index 13 of the rules array is RelativeLayout.CENTER_IN_PARENT and index 12 is
                  // ALIGN_PARENT_BOTTOM. Children with neither rule are not positioned by this
                  // method.
                  if (rules[13] != 0) {
                        // Centered children stay within the visible height while the layout is shrunk
                        int childTop = (this.maxY / 2) - (measuredHeight / 2);
                        // The child is centered in the full height first. If that would cross the
                        // shortest height while the layout is not at full height, it is lifted to
                        // end there: with maxY 1000, minY 600 and a 400 px child, the top moves
                        // from 300 to 200.
                        if ((measuredHeight + childTop) > this.minY && (bottom - top) != this.maxY) {
                              childTop = this.minY - measuredHeight;
                        }
                        if ((measuredHeight + childTop) > bottom) {
                              childTop = bottom - measuredHeight;
                        }
                        if (childTop < top) {
                              childTop = top;
                        }
                        childAt.layout(childLeft, childTop, measuredWidth + childLeft, measuredHeight + childTop);
                  } else if (rules[12] != 0) {
                        // Bottom-aligned children are only shown at full height
                        if ((bottom - top) != this.maxY || this.minY == this.maxY) {
                              childAt.setVisibility(View.GONE);
                        } else if (childAt.getVisibility() == 8) {
                              childAt.setVisibility(View.VISIBLE);
                              if (MateApplication.isSomeFeatureEnabled(childAt.getContext())) {
                                    childAt.setAnimation(AnimationFactory.createSlideFadeAnimation(0.0f, 1.0f, 0.0f));
                              }
                        }
                        // Bottom children sit flush with the bottom edge, centered horizontally.
                        childAt.layout(childLeft, bottom - measuredHeight, measuredWidth + childLeft, bottom);
                  }
            }
      }

      public boolean dispatchTouchEvent(MotionEvent motionEvent) {
            return super.dispatchTouchEvent(motionEvent);
      }
}
