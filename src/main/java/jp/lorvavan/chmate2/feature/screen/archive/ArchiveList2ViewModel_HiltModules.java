/*
 * The nested KeyModule's provide always returns true, with no inputs or state.
 */
package jp.lorvavan.chmate2.feature.screen.archive;

public final class ArchiveList2ViewModel_HiltModules {
  public static final class KeyModule {
    public static boolean provide() {
      return true;
    }
  }
}
