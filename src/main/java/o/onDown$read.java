/*
 * Fold step that counts setExpired elements in a context, passing other elements through
 * unchanged.
 */
package o;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;

final class onDown$read extends Lambda implements Function2 {
    public static final onDown$read instance = new onDown$read();

    @Override
    public final Object invoke(Object countOrElement, Object next) {
        gcExternalSyntheticLambda33.RemoteActionCompatParcelizer element = (gcExternalSyntheticLambda33.RemoteActionCompatParcelizer) next;
        if (!(element instanceof setExpired)) {
            return countOrElement;
        } else {
            Number count;
            if (countOrElement instanceof Integer) {
                count = (Integer) countOrElement;
            } else {
                count = null;
            }

            int value;
            if (count != null) {
                value = count.intValue();
            } else {
                value = 1;
            }

            // Starting from 0, the first match returns the element itself; the next match sees a
            // non-Integer, treats it as 1 and yields 2, then 3, so the final result is 0, the
            // single element, or the count.
            return value != 0 ? Integer.valueOf(value + 1) : element;
        }
    }

    onDown$read() {
        super(2);
    }
}
