/*
 * Enum of device kinds whose toString returns the lowercase label given at declaration, such as
 * "ctv" for CTV.
 */
package o;

public enum DeviceType {
    CTV("ctv"),
    MOBILE("mobile"),
    OTHER("other");

    private final String value;

    private DeviceType(final String value) {
        this.value = value;
    }

    @Override
    public final String toString() {
        return this.value;
    }
}
