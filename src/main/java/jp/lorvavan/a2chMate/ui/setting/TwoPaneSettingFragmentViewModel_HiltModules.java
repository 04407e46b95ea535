/*
 * Holds a nested KeyModule class whose static provide() always returns true.
 */
package jp.lorvavan.a2chMate.ui.setting;

public final class TwoPaneSettingFragmentViewModel_HiltModules {
    public static final class KeyModule {
        public static boolean provide() {
            return true;
        }
    }
}
