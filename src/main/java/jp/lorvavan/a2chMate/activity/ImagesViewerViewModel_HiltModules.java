/*
 * Exposes a nested KeyModule whose static hasKey() always returns true.
 */
package jp.lorvavan.a2chMate.activity;

public final class ImagesViewerViewModel_HiltModules {
  public static final class KeyModule {
    public static boolean hasKey() {
      return true;
    }
  }
}
