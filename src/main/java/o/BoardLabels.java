package o;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * The thread labels kept in a board's main list (ThreadListFragment): threads whose title label
 * is not among them are set aside. Kept per board id in labels(); nothing in the tree fills it
 * yet, so every board has none and its list is not split by label.
 */
public final class BoardLabels {
    private static final Map<Object, Object> byBoard = new HashMap<>();

    public final HashSet<String> labels = new HashSet<>();

    public static Map<Object, Object> labels() {
        return byBoard;
    }
}
