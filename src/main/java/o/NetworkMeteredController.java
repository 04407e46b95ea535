/*
 * A controller built on handleOrientation that reports code 7 from b(). b(spec) matches specs
 * whose a.e equals ActivityMonitor.METERED. a(obj) answers from the flags a and e of an AdType,
 * with a rule that depends on the Android SDK level.
 */
package o;

import android.os.Build;
import kotlin.jvm.internal.Intrinsics;

public final class NetworkMeteredController extends handleOrientation {
    static {
        new Companion((byte) 0);
        // Runs once at class load; the result of setIgnoreDetachment.d is only null-checked, not
        // stored.
        Intrinsics.checkNotNullExpressionValue(setIgnoreDetachment.d("NetworkMeteredCtrlr"), "");
    }

    private final int reason = 7;

    @Override
    public final int b() {
        return this.reason;
    }

    public NetworkMeteredController(DTBAdCallback tracker) {
        super(tracker);
        Intrinsics.checkNotNullParameter(tracker, "");
    }

    @Override
    public final boolean b(findControllerByIndex spec) {
        Intrinsics.checkNotNullParameter(spec, "");
        return spec.a.e == ActivityMonitor.METERED;
    }

    @Override
    public final boolean a(Object obj) {
        AdType adType = (AdType) obj;
        Intrinsics.checkNotNullParameter(adType, "");
        // Below API 26, setIgnoreDetachment.a() is called and the result is true only when
        // adType.a is false; from API 26 on, the result is false only when both a and e are true.
        if (Build.VERSION.SDK_INT < 26) {
            setIgnoreDetachment.a();
        } else if (adType.a && adType.e) {
            return false;
        } else {
            return true;
        }
        return !adType.a;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b) {
            this();
        }
    }
}
