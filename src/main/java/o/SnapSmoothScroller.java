/*
 * Smooth scroller that moves a RecyclerView toward a target position and then aligns the target
 * view. b counts the given dx/dy off remainingDx/remainingDy. When both reach zero, it asks the
 * layout manager for a direction, normalizes it and plans another linear run, or it jumps to the
 * position if no direction exists. a uses the sign of that stored direction to choose which padded
 * edge the found view aligns to, then schedules a decelerating scroll. onStop clears the shared
 * direction and remainders.
 */
package o;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

public class SnapSmoothScroller extends androidx.recyclerview.widget.RecyclerView.SmoothScroller {
  private final DisplayMetrics displayMetrics;
  
  protected final DecelerateInterpolator decelerateInterpolator;
  
  protected final LinearInterpolator linearInterpolator = new LinearInterpolator();
  
  /**
   * Milliseconds per pixel, computed lazily on first use from the screen density.
   */
  private float millisPerPixel;
  
  private int remainingDx = 0;
  
  private int remainingDy = 0;
  
  private boolean speedCalculated = false;
  
  /**
   * Unit direction from the last planned run. a reads only its signs, and null means no edge
   * preference.
   */
  private PointF targetVector;
  
  public SnapSmoothScroller(Context context) {
    this.decelerateInterpolator = new DecelerateInterpolator();
    this.displayMetrics = context.getResources().getDisplayMetrics();
  }
  
  private float getMillisPerPixel() {
    if (!this.speedCalculated) {
      // At densityDpi 160 this gives 25 / 160 = 0.15625 ms per pixel.
      this.millisPerPixel = 25.0F / this.displayMetrics.densityDpi;
      this.speedCalculated = true;
    } 
    return this.millisPerPixel;
  }
  
  /**
   * Sets the action to move the view by the negated snap distance on each scrollable axis, so the
   * view's full decorated, margined box lands inside the padding.
   */
  @Override
  public final void a(View view, androidx.recyclerview.widget.RecyclerView.SmoothScroller.Action action) {
    // Positive x prefers the end edge (1), negative prefers the start edge (-1), and null or zero
    // prefers neither (0).
    int xPreference;
    PointF pointF = this.targetVector;
    if (pointF == null || pointF.x == 0.0F) {
      xPreference = 0;
    } else if (this.targetVector.x > 0.0F) {
      xPreference = 1;
    } else {
      xPreference = -1;
    } 
    androidx.recyclerview.widget.RecyclerView.LayoutManager layoutManager = this.mLayoutManager;
    int dx;
    if (layoutManager != null && layoutManager.canScrollHorizontally()) {
      ViewGroup.MarginLayoutParams params = (androidx.recyclerview.widget.RecyclerView.LayoutParams)view.getLayoutParams();
      dx = computeSnapDistance(view.getLeft() - androidx.recyclerview.widget.RecyclerView.LayoutManager.getLeftDecorationWidth(view) - params.leftMargin,
          view.getRight() + androidx.recyclerview.widget.RecyclerView.LayoutManager.getRightDecorationWidth(view) + params.rightMargin,
          layoutManager.getPaddingLeft(), layoutManager.getWidth() - layoutManager.getPaddingRight(), xPreference);
    } else {
      dx = 0;
    } 
    int yPreference;
    pointF = this.targetVector;
    if (pointF == null || pointF.y == 0.0F) {
      yPreference = 0;
    } else if (this.targetVector.y > 0.0F) {
      yPreference = 1;
    } else {
      yPreference = -1;
    } 
    layoutManager = this.mLayoutManager;
    int dy;
    if (layoutManager == null || !layoutManager.canScrollVertically()) {
      dy = 0;
    } else {
      ViewGroup.MarginLayoutParams params = (androidx.recyclerview.widget.RecyclerView.LayoutParams)view.getLayoutParams();
      dy = computeSnapDistance(androidx.recyclerview.widget.RecyclerView.LayoutManager.getDecoratedTop(view) - params.topMargin,
          androidx.recyclerview.widget.RecyclerView.LayoutManager.getDecoratedBottom(view) + params.bottomMargin,
          layoutManager.getPaddingTop(), layoutManager.getHeight() - layoutManager.getPaddingBottom(), yPreference);
    } 
    // Scroll time for the distance, stretched for the decelerating finish.
    int time = (int)Math.ceil((int)Math.ceil(Math.abs((int)Math.sqrt(dx * dx + dy * dy)) * getMillisPerPixel()) / 0.3356);
    // For dx 300, dy 400 at densityDpi 160, the distance is 500 and 500 × 0.15625 rounds up to 79.
    // 79 / 0.3356 rounds up to 236 ms. Zero distance gives time 0, which leaves the action
    // untouched.
    if (time > 0) {
      DecelerateInterpolator interpolator = this.decelerateInterpolator;
      action.mDx = -dx;
      action.mDy = -dy;
      action.mDuration = time;
      action.mInterpolator = interpolator;
      action.mChanged = true;
    } 
  }
  
  /**
   * Tracks how much of the planned run is left. When nothing is left, it issues the next run or a
   * direct jump.
   */
  @Override
  public final void b(int dx, int dy, androidx.recyclerview.widget.RecyclerView.SmoothScroller.Action action) {
    // With no children laid out there is nothing to measure against, so scrolling stops.
    if (mRecyclerView.mLayout.getChildCount() == 0) {
      stop();
      return;
    } 
    int previousDx = this.remainingDx;
    int nextDx = previousDx - dx;
    // A remainder that reaches or crosses zero is clamped to zero. For example, remaining 100 and
    // step 130 give -30, the product is -3000, and the result is 0. A remainder of 0 stays 0, so
    // the first call plans a run.
    if (previousDx * nextDx <= 0)
      nextDx = 0; 
    this.remainingDx = nextDx;
    int previousDy = this.remainingDy;
    int nextDy = previousDy - dy;
    if (previousDy * nextDy <= 0)
      nextDy = 0; 
    this.remainingDy = nextDy;
    if (nextDx == 0 && nextDy == 0) {
      int targetPosition = this.mTargetPosition;
      androidx.recyclerview.widget.RecyclerView.LayoutManager layoutManager = this.mLayoutManager;
      PointF pointF;
      if (layoutManager instanceof androidx.recyclerview.widget.RecyclerView.SmoothScroller.ScrollVectorProvider) {
        pointF = ((androidx.recyclerview.widget.RecyclerView.SmoothScroller.ScrollVectorProvider)layoutManager).computeScrollVectorForPosition(targetPosition);
      } else {
        pointF = null;
      } 
      // With no usable direction the scroller jumps straight to the target position instead of
      // scrolling.
      if (pointF == null || (pointF.x == 0.0F && pointF.y == 0.0F)) {
        action.mJumpToPosition = this.mTargetPosition;
        stop();
        return;
      } 
      // Normalizing to unit length makes each run 10000 pixels long. A vector of (3, 4) becomes
      // (0.6, 0.8), giving remainders of 6000 and 8000.
      float magnitude = (float)Math.sqrt((pointF.x * pointF.x + pointF.y * pointF.y));
      pointF.x /= magnitude;
      pointF.y /= magnitude;
      this.targetVector = pointF;
      this.remainingDx = (int)(10000.0F * pointF.x);
      this.remainingDy = (int)(10000.0F * pointF.y);
      int time = (int)Math.ceil((Math.abs(10000) * getMillisPerPixel()));
      // The action scrolls 1.2 times the tracked remainder over 1.2 times the time. At densityDpi
      // 160 that is 12000 pixels over 1875 ms, so the remainder runs out before the issued scroll
      // does.
      int scaledDx = (int)(this.remainingDx * 1.2F);
      int scaledDy = (int)(this.remainingDy * 1.2F);
      int duration = (int)(time * 1.2F);
      LinearInterpolator interpolator = this.linearInterpolator;
      action.mDx = scaledDx;
      action.mDy = scaledDy;
      action.mDuration = duration;
      action.mInterpolator = interpolator;
      action.mChanged = true;
    } 
  }
  
  @Override
  public final void onStop() {
    // Clearing the direction makes a later a call fall back to no edge preference.
    this.remainingDy = 0;
    this.remainingDx = 0;
    this.targetVector = null;
  }
  
  /**
   * Returns how far the view must move to fit the box. -1 aligns the starts and 1 aligns the ends.
   * 0 moves the view only if it sticks out: box 0..1000 with view 1100..1300 gives -300, while a
   * view already inside gives 0.
   */
  public int computeSnapDistance(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
    if (snapPreference != -1) {
      if (snapPreference != 0) {
        if (snapPreference == 1)
          return boxEnd - viewEnd; 
        // Any preference other than -1, 0 or 1 is rejected.
        throw new IllegalArgumentException("snap preference should be one of the constants defined in SmoothScroller, starting with SNAP_");
      } 
      int distance = boxStart - viewStart;
      if (distance > 0)
        return distance; 
      distance = boxEnd - viewEnd;
      if (distance < 0)
        return distance; 
      return 0;
    } 
    return boxStart - viewStart;
  }
}
