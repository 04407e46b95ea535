package o;

import o.getCreativeId;
import o.gn;
import o.go;

final class TransformIdentity extends gn implements getCreativeId {
  public static final TransformIdentity INSTANCE=new TransformIdentity();
TransformIdentity(){super(1);}

  @Override
  public final Object invoke(Object value) {
    Transform transform = (Transform) value;
    go.c(transform, "");
    return transform;
  }
}
