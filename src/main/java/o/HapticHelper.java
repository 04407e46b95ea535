package o;

/**
 * Called by SelectableTextView when a press starts its long-hold timer. The first commit names only
 * this call and gives it no view or context to act on, so it does nothing.
 */
public final class HapticHelper {
    private HapticHelper() {
    }

    public static void perform() {
    }
}
