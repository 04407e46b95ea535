/*
 * Fold step that finds the first setExpired element in a context. It keeps whatever value has been
 * found so far. While nothing has been found, it takes the current element if that is a setExpired
 * and null otherwise, so the earliest match in fold order wins.
 */
package o;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;

final class onDown$IconCompatParcelizer extends Lambda implements Function2 {
    public static final onDown$IconCompatParcelizer instance = new onDown$IconCompatParcelizer();

    @Override
    public final Object invoke(Object found, Object next) {
        setExpired foundBefore = (setExpired) found;
        gcExternalSyntheticLambda33.RemoteActionCompatParcelizer element = (gcExternalSyntheticLambda33.RemoteActionCompatParcelizer) next;
        setExpired result;
        if (foundBefore == null) {
            Object candidate;
            if (element instanceof setExpired) {
                candidate = element;
            } else {
                candidate = null;
            }

            result = (setExpired) candidate;
        } else {
            result = foundBefore;
        }

        return result;
    }

    onDown$IconCompatParcelizer() {
        super(2);
    }
}
