/*
 * Nests a KeyModule whose static provide method always returns true.
 */
package jp.lorvavan.a2chMate.fragment.dialog;

public final class ThreadListSettingDialogViewModel_HiltModules {

  public static final class KeyModule {

    public static boolean provide() {
      return true;
    }
  }
}
