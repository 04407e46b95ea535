/*
 * Holds ViewBinders, each paired with an int position, in a public list that callers change
 * directly.
 */
package o;

import java.util.ArrayList;

public final class ViewBinderList<T> {
    public ArrayList<Entry<T>> items = new ArrayList<>();

    /**
     * A fixed pair of a binder and its position.
     */
    public static final class Entry<T> {
        public final int position;
        public final ViewBinder<T> value;

        public Entry(ViewBinder<T> binder, int position2) {
            this.value = binder;
            this.position = position2;
        }
    }
}
