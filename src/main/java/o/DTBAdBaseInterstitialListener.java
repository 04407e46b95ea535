/*
 * Controller with reason code 9: b(spec) selects specs whose spec.a.h is set, and a(obj) returns
 * the negation of a Boolean, so false yields true, while any other type throws ClassCastException.
 */
package o;

import kotlin.jvm.internal.Intrinsics;

public final class DTBAdBaseInterstitialListener extends handleOrientation {
    private final int reason;

    public DTBAdBaseInterstitialListener(DTBAdCallback notroamingTrackerData) {
        super(notroamingTrackerData);
        Intrinsics.checkNotNullParameter(notroamingTrackerData, "");
        this.reason = 9;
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
        return spec.a.h;
    }
}
