/*
 * Holds a nested KeyModule whose static provide() always returns true.
 */
package jp.lorvavan.chmate2.feature.screen.home;

public final class HomeScreenViewModel_HiltModules {
    public static final class KeyModule {
        public static boolean provide() {
            return true;
        }
    }
}
