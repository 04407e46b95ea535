/*
 * Plain mutable holder for a horizontal and a vertical scroll offset, both 0 until set.
 */
package o;

public final class NestedScrollViewSavedState {
    public int scrollX;
    public int scrollY;

    public NestedScrollViewSavedState() {
        super();
    }
}
