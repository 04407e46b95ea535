/*
 * A two-argument Compose function object bound to one CmpActivity; each invoke composes the
 * activity's Content() and returns Unit.
 */
package jp.lorvavan.chmate2.activity;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

/** The setContent block of CmpActivity: the activity's Content(), which its screens override. */
final class CmpActivity$content extends Lambda<Unit> implements Function2<Composer, Integer, Unit> {
    private final CmpActivity activity;

    CmpActivity$content(CmpActivity activity) {
        // The arity given to Lambda is 2, the number of invoke parameters.
        super(2);
        this.activity = activity;
    }

    @Override
    public Unit invoke(Composer composer, Integer changed) {
        // The incoming flags are dropped, and 0 is passed instead.
        activity.Content(composer, 0);
        return Unit.INSTANCE;
    }
}
