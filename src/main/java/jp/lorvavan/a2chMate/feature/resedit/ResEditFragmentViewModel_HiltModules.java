/*
 * Nests a KeyModule; its static provide method always returns true.
 */
package jp.lorvavan.a2chMate.feature.resedit;

public final class ResEditFragmentViewModel_HiltModules {

  public static final class KeyModule {

    public static boolean provide() {
      return true;
    }
  }
}
