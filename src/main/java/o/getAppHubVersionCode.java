/*
 * Maps the current UI mode type of a shared, publicly settable UiModeManager to a device category.
 */
package o;

import android.app.UiModeManager;

public final class getAppHubVersionCode {
    public static UiModeManager uiModeManager;

    public static adOpenedFullscreen getDeviceType() {
        // Reading the static field once into a local means the null check and the later call use
        // the same object.
        UiModeManager uiModeManager = getAppHubVersionCode.uiModeManager;
        if (uiModeManager != null) {
            // 1: normal UI mode, 4: television
            int currentModeType = uiModeManager.getCurrentModeType();
            // Only 1 gives MOBILE and only 4 gives CTV; any other mode type, such as a car or
            // watch mode, falls to OTHER.
            if (currentModeType != 1) {
                if (currentModeType != 4) {
                    return adOpenedFullscreen.OTHER;
                }
                return adOpenedFullscreen.CTV;
            }
            return adOpenedFullscreen.MOBILE;
        }
        // OTHER is also the answer when no manager has been set.
        return adOpenedFullscreen.OTHER;
    }
}
