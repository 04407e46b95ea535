package o;

/**
 * A list screen that can undo one of its own states (search-result mode, temporary buttons) when
 * back is pressed. Returns true when it did.
 */
public interface ButtonsListener {
    boolean handleBackPressed();
}
