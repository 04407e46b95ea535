/*
 * Holds a nested KeyModule whose static provide method always returns true.
 */
package jp.lorvavan.a2chMate.bbs.a5ch.ui.uplift_account_setting;

public final class UpliftAccountDialogViewModel_HiltModules {

  public static final class KeyModule {

    public static boolean provide() {
      return true;
    }
  }
}
