/*
 * Nests a KeyModule; its static provide method always returns true.
 */
package jp.lorvavan.a2chMate.ui.oekaki;

public final class OekakiFragmentViewModel_HiltModules {

  public static final class KeyModule {

    public static boolean provide() {
      return true;
    }
  }
}
