package o;

/**
 * The button state (MotionEvent.getButtonState) of the last down or move event a list view saw;
 * a click handler reads it to tell a secondary or middle click from a plain tap.
 */
public final class TouchState {
    public int value;
}
