package o;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * The thread list's sort: its keys are tried in the order added, and the first that tells two
 * threads apart decides. Threads equal on every key keep their order (Collections.sort is stable).
 */
public final class ThreadComparator<T> implements Comparator<T> {
    public final ArrayList<Comparator> keys = new ArrayList<>();

    @Override
    public int compare(T lhs, T rhs) {
        for (Comparator key : keys) {
            int result = key.compare(lhs, rhs);
            if (result != 0) {
                return result;
            }
        }
        return 0;
    }
}
