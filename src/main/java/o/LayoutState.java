/*
 * Mutable bag of layout bookkeeping: available space, position, item and layout direction, and
 * line bounds, all public. ready starts true and the other flags start false. toString omits
 * infinite, ready and recycle.
 */
package o;

public final class LayoutState {
  public int available;
  
  public int currentPosition;
  
  public int endLine = 0;
  
  public boolean infinite;
  
  public int itemDirection;
  
  public int layoutDirection;
  
  public boolean ready = true;
  
  public boolean recycle;
  
  public int startLine = 0;
  
  @Override
  public final String toString() {
    return "LayoutState{mAvailable=" + this.available + ", mCurrentPosition=" + this.currentPosition + ", mItemDirection=" + this.itemDirection + ", mLayoutDirection=" + this.layoutDirection + ", mStartLine=" + this.startLine + ", mEndLine=" + this.endLine + '}';
  }
}
