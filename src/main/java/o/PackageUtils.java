/*
 * Reports whether the package com.android.vending is installed; getApplicationEnabledSetting
 * throws IllegalArgumentException for an unknown package, which maps to false.
 */
package o;

import android.content.pm.PackageManager;

public final class PackageUtils {
    public static boolean isPackageInstalled(PackageManager packageManager) {
        try {
            packageManager.getApplicationEnabledSetting("com.android.vending");
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
