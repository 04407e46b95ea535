/*
 * Saves and restores the setExpired elements of a gcExternalSyntheticLambda33 context around a
 * block of work, using fold with the three step functions. updateThreadElements applies each such
 * element and returns what restoreThreadElements needs to undo it. That is a marker when there are
 * none, the old value when there is exactly one, or a k1a of old values and elements when there
 * are more. The value returned by an update must go to the matching restore with the same context.
 */
package o;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;

public final class onDown {
    public static final jp_2 noThreadElements = new jp_2("NO_THREAD_ELEMENTS");
    private static final Function2<Object, gcExternalSyntheticLambda33.RemoteActionCompatParcelizer, Object> countAccumulator;
    private static final Function2<setExpired<?>, gcExternalSyntheticLambda33.RemoteActionCompatParcelizer, setExpired<?>> elementFinder;
    private static final Function2<k1a, gcExternalSyntheticLambda33.RemoteActionCompatParcelizer, k1a> elementUpdater;

    /**
     * Returns 0, the only setExpired element, or their count when there are two or more.
     */
    public static final Object countElements(gcExternalSyntheticLambda33 context) {
        Object result = context.fold(0, countAccumulator);
        Intrinsics.checkNotNull(result);
        return result;
    }

    public static final Object updateThreadElements(gcExternalSyntheticLambda33 context, Object input) {
        // Autoboxed 0 is a cached Integer, so the identity test below holds when the fold returned
        // its initial value untouched.
        Integer count = 0;
        Object result;
        if (input == null) {
            input = context.fold(count, countAccumulator);
            Intrinsics.checkNotNull(input);
        }

        if (input == count) {
            result = noThreadElements;
        } else if (input instanceof Integer) {
            int callCount = ((Number) input).intValue();
            result = context.fold(new k1a(context, callCount), elementUpdater);
        } else {
            Intrinsics.checkNotNull(input, "");
            setExpired element = (setExpired) input;
            // With exactly one element, its a result is the old value that restore later passes
            // back to d.
            result = element.a(context);
        }

        return result;
    }

    public static final void restoreThreadElements(gcExternalSyntheticLambda33 context, Object input) {
        if (input != noThreadElements) {
            if (input instanceof k1a) {
                k1a state = (k1a) input;
                int index = state.c.length - 1;
                // restore in reverse order of the update
                if (0 <= index) {
                    do {
                        int next = index - 1;
                        setExpired<Object> elem = state.c[index];
                        Intrinsics.checkNotNull(elem);
                        elem.d(state.b[index]);
                        index = next;
                    } while (index >= 0);
                }
            } else {
                // A non-k1a value came from the single-element case, so the same element is found
                // again and given back its old value.
                Object found = context.fold(null, elementFinder);
                Intrinsics.checkNotNull(found, "");
                setExpired element = (setExpired) found;
                element.d(input);
            }
        }
    }

    static {
        countAccumulator = (Function2) onDown$read.instance;
        elementFinder = (Function2) onDown$IconCompatParcelizer.instance;
        elementUpdater = (Function2) onDown$RemoteActionCompatParcelizer.instance;
    }
}
