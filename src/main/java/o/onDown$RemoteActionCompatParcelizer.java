/*
 * Fold step that applies each setExpired element of a context and records how to undo it. It calls
 * a with the context held in update.e and keeps the returned old value beside the element.
 * Elements of other types pass through unchanged.
 */
package o;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;

final class onDown$RemoteActionCompatParcelizer extends Lambda implements Function2 {
    public static final onDown$RemoteActionCompatParcelizer instance = new onDown$RemoteActionCompatParcelizer();

    @Override
    public final Object invoke(Object accumulated, Object next) {
        k1a update = (k1a) accumulated;
        gcExternalSyntheticLambda33.RemoteActionCompatParcelizer element = (gcExternalSyntheticLambda33.RemoteActionCompatParcelizer) next;
        if (element instanceof setExpired) {
            setExpired threadElement = (setExpired) element;
            Object oldValue = threadElement.a(update.e);
            Object[] values = update.b;
            // Both stores use the index read before the increment, so the old value and its
            // element share a slot; e.g. the third setExpired fills slot 2 of both b and c.
            int index = update.a;
            values[index] = oldValue;
            setExpired<Object>[] elements = update.c;
            ++update.a;
            Intrinsics.checkNotNull(threadElement, "");
            elements[index] = threadElement;
        }

        return update;
    }

    onDown$RemoteActionCompatParcelizer() {
        super(2);
    }
}
