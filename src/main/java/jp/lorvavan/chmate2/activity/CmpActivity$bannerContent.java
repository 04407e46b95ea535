/*
 * A two-argument Compose lambda that holds a CmpActivity and, when invoked, composes that
 * activity's Content().
 */
package jp.lorvavan.chmate2.activity;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

/** The content that the banner area holds: the activity's Content(). */
final class CmpActivity$bannerContent extends Lambda<Unit> implements Function2<Composer, Integer, Unit> {
    private final CmpActivity activity;

    CmpActivity$bannerContent(CmpActivity activity) {
        // The arity passed to Lambda is 2, matching invoke's Composer and change-flag parameters.
        super(2);
        this.activity = activity;
    }

    @Override
    public Unit invoke(Composer composer, Integer changed) {
        // The caller's change flags are not passed on; Content always receives 0.
        activity.Content(composer, 0);
        return Unit.INSTANCE;
    }
}
