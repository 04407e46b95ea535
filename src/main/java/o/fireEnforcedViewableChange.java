/*
 * Three static logging entry points with identical bodies. Each null-checks its object and message
 * through Intrinsics, which throws on null, then reads the object's simple class name and calls
 * debugEnabled.
 */
package o;

import kotlin.jvm.internal.Intrinsics;

public final class fireEnforcedViewableChange {
  public static final void logError(Object write, String msg) {
    // write is checked twice; a null write throws at this first check, before msg is examined.
    Intrinsics.checkNotNull(write, "");
    Intrinsics.checkNotNull((Object) msg, "");
    Intrinsics.checkNotNull(write, "");
    Intrinsics.checkNotNullExpressionValue(write.getClass().getSimpleName(), "");
    DTBAdMRAIDBannerControllerAnimationPoint.debugEnabled();
  }

  public static final void logWarn(Object write, String msg) {
    Intrinsics.checkNotNull(write, "");
    Intrinsics.checkNotNull((Object) msg, "");
    Intrinsics.checkNotNull(write, "");
    Intrinsics.checkNotNullExpressionValue(write.getClass().getSimpleName(), "");
    DTBAdMRAIDBannerControllerAnimationPoint.debugEnabled();
  }

  public static final void logDebug(Object write, String msg) {
    Intrinsics.checkNotNull(write, "");
    Intrinsics.checkNotNull((Object) msg, "");
    Intrinsics.checkNotNull(write, "");
    Intrinsics.checkNotNullExpressionValue(write.getClass().getSimpleName(), "");
    DTBAdMRAIDBannerControllerAnimationPoint.debugEnabled();
  }
}
