/*
 * Forces the identity transform to load when the interface initialises: the constant
 * companionLoaded calls loadCompanion, which touches Companion, whose static block references
 * TransformIdentity.INSTANCE.
 */
package o;

import kotlin.jvm.functions.Function1;

public interface Transform {
  boolean companionLoaded = loadCompanion();

  // Touches the companion so that its static initializer runs.
  static boolean loadCompanion() {
    Companion companion = Companion.INSTANCE;
    return true;
  }

  final class Companion{
  static final Companion INSTANCE=new Companion();

  static {
    Function1<Transform, Transform> identity = (Function1) TransformIdentity.INSTANCE;
  }

  private Companion(){}
  }
}
