/*
 * Device categories whose toString returns a lowercase label: CTV gives ctv, MOBILE mobile, OTHER
 * other.
 */
package app;

/**
 * {@code SisPing} names a device category.
 */
public enum SisPing {

    CTV("ctv"),
    MOBILE("mobile"),
    OTHER("other");

    private final String deviceCategory;

    @Override
    public final String toString() {
        return this.deviceCategory;
    }

    SisPing(String deviceCategory) {
        this.deviceCategory = deviceCategory;
    }
}
