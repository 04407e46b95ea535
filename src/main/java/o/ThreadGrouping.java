package o;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits the thread list by conditions (ThreadFilters): what passes every condition stays in the
 * list, in its order; the rest goes to reserved (shown in a section of their own), or is dropped
 * when reserved is null.
 */
public final class ThreadGrouping {
    public static ArrayList apply(ArrayList items, List<ItemPredicate> conditions, ArrayList reserved) {
        ArrayList kept = new ArrayList<>(items.size());
        for (Object item : items) {
            boolean passes = true;
            for (ItemPredicate condition : conditions) {
                if (!condition.test(item)) {
                    passes = false;
                    break;
                }
            }
            if (passes) {
                kept.add(item);
            } else if (reserved != null) {
                reserved.add(item);
            }
        }
        return kept;
    }

    /** How many of the items pass the condition. */
    public static int count(List items, ItemPredicate condition) {
        int count = 0;
        for (Object item : items) {
            if (condition.test(item)) {
                count++;
            }
        }
        return count;
    }
}
