/*
 * Controller with reason code 7 whose b(spec) selects specs where spec.a.e is NOT_ROAMING. a(obj)
 * casts to AdType: below API 24 it returns the negation of a alone; from API 24 it returns true
 * unless both a and c are true, so a true with c false gives true. The static initializer builds a
 * tag through Registry.d and checks that it is non-null.
 */
package o;

import android.os.Build;
import kotlin.jvm.internal.Intrinsics;

public final class DTBAdActivity1 extends handleOrientation {
    private final int reason;

    static {
        new write((byte) 0);
        String tag = Registry.d("NetworkNotRoamingCtrlr");
        Intrinsics.checkNotNullExpressionValue(tag, "");
    }

    @Override
    public final boolean a(Object obj) {
        AdType networkTrackerData = (AdType) obj;
        Intrinsics.checkNotNullParameter(networkTrackerData, "");
        if (Build.VERSION.SDK_INT < 24) {
            Registry.a();
            return !networkTrackerData.a;
        } else if (!networkTrackerData.a || !networkTrackerData.c) {
            return true;
        } else {
            return false;
        }
    }

    public DTBAdActivity1(DTBAdCallback notroamingTrackerData) {
        super(notroamingTrackerData);
        Intrinsics.checkNotNullParameter(notroamingTrackerData, "");
        this.reason = 7;
    }

    @Override
    public final int b() {
        return this.reason;
    }

    @Override
    public final boolean b(findControllerByIndex spec) {
        Intrinsics.checkNotNullParameter(spec, "");
        return spec.a.e == ActivityMonitor.NOT_ROAMING;
    }

    public static final class write {
        private write() {
        }

        public write(byte b) {
            this();
        }
    }
}
