package o;

import o.getCreativeId;
import o.gn;
import kotlin.jvm.internal.Intrinsics;

final class TransformIdentity extends gn implements getCreativeId {
  public static final TransformIdentity INSTANCE=new TransformIdentity();
TransformIdentity(){super(1);}

  @Override
  public final Object invoke(Object value) {
    Transform transform = (Transform) value;
    Intrinsics.checkNotNullParameter(transform, "");
    return transform;
  }
}
