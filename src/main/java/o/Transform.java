package o;

import o.getCreativeId;

public interface Transform {
  /**
   * Interface fields are implicitly static and final, so computing this forces Companion to
   * initialize.
   */
  boolean companionLoaded = loadCompanion();

  // Touches the companion so that its static initializer runs.
  static boolean loadCompanion() {
    Companion companion = Companion.INSTANCE;
    return true;
  }

  final class Companion{
  static final Companion INSTANCE=new Companion();

  static {
    getCreativeId<Transform, Transform> identity = (getCreativeId) TransformIdentity.INSTANCE;
  }

  private Companion(){}
  }
}
