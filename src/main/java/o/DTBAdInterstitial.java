/*
 * Holds one tag string, built once in the static initializer through Registry.d, checked to be
 * non-null and returned by getTag.
 */
package o;

import kotlin.jvm.internal.Intrinsics;

public final class DTBAdInterstitial {
    private static final String tag;

    static {
        String d = Registry.d("BrdcstRcvrCnstrntTrckr");
        Intrinsics.checkNotNullExpressionValue(d, "");
        tag = d;
    }

    public static final String getTag() {
        return tag;
    }
}
