/*
 * Nests a KeyModule; its static provide method always returns true.
 */
package jp.lorvavan.a2chMate.ui.boardproperty;

public final class BoardPropertyDialogViewModel_HiltModules {

  public static final class KeyModule {

    public static boolean provide() {
      return true;
    }
  }
}
