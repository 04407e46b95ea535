/*
 * The nested KeyModule's provide always returns true, with no inputs or state.
 */
package jp.lorvavan.a2chMate.ui.setting.preference;

public final class BasePreferenceDialogViewModel_HiltModules {
  public static final class KeyModule {
    public static boolean provide() {
      return true;
    }
  }
}
