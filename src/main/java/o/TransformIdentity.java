/*
 * Kotlin one-argument function that returns the given Transform unchanged; a null argument fails
 * the not-null check and a non-Transform argument fails the cast.
 */
package o;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

final class TransformIdentity extends Lambda implements Function1 {
  public static final TransformIdentity INSTANCE=new TransformIdentity();
TransformIdentity(){super(1);}

  @Override
  public final Object invoke(Object value) {
    Transform transform = (Transform) value;
    Intrinsics.checkNotNullParameter(transform, "");
    return transform;
  }
}
