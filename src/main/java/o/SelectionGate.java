package o;

/**
 * The gate SelectableTextView asks before it selects a word on a long hold when no dialog is open.
 * The first commit names only this call; nothing in it refuses a selection, so the gate lets it pass.
 */
public final class SelectionGate {
    private SelectionGate() {
    }

    public static boolean canSelect() {
        return true;
    }
}
