/*
 * Controller with reason code 5: b(spec) selects specs whose spec.a.f is set, and a(obj) returns
 * the negation of a Boolean, so false yields true, while any other type throws ClassCastException.
 */
package o;

import kotlin.jvm.internal.Intrinsics;

public final class DTBAdActivity extends handleOrientation {
    private final int reason;

    public DTBAdActivity(DTBAdBannerListener notroamingTrackerData) {
        super(notroamingTrackerData);
        Intrinsics.checkNotNullParameter(notroamingTrackerData, "");
        this.reason = 5;
    }

    @Override
    public final boolean a(Object obj) {
        return !((Boolean) obj).booleanValue();
    }

    @Override
    public final int b() {
        return this.reason;
    }

    @Override
    public final boolean b(findControllerByIndex spec) {
        Intrinsics.checkNotNullParameter(spec, "");
        return spec.a.f;
    }
}
