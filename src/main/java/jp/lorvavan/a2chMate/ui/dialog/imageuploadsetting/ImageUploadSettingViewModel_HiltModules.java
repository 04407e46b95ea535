/*
 * Nests a KeyModule whose static provide method always returns true.
 */
package jp.lorvavan.a2chMate.ui.dialog.imageuploadsetting;

public final class ImageUploadSettingViewModel_HiltModules {

  public static final class KeyModule {

    public static boolean provide() {
      return true;
    }
  }
}
