/*
 * Immutable holder for device and environment details given by the caller; platform is not a
 * parameter and is always the string "Android".
 */
package o;

final class DeviceInfo {
    final String brand;
    final String codename;
    final String device;
    final int densityDpi;
    final String fingerprint;
    final String locale;
    final String manufacturer;
    final String model;
    final String platform;
    final int screenWidth;
    final int sdkVersion;
    final String timezone;

    /**
     * The parameter order is not the field order: sdkVersion and screenWidth come before codename,
     * and densityDpi comes last, so callers must pass values in this order.
     */
    DeviceInfo(String manufacturer, String model, String brand, String device, int sdkVersion, int screenWidth, String codename, String locale, String timezone, String fingerprint, int densityDpi) {
        this.manufacturer = manufacturer;
        this.model = model;
        this.brand = brand;
        this.device = device;
        this.sdkVersion = sdkVersion;
        this.screenWidth = screenWidth;
        this.codename = codename;
        this.platform = "Android";
        this.locale = locale;
        this.timezone = timezone;
        this.fingerprint = fingerprint;
        this.densityDpi = densityDpi;
    }
}
