package o;

/**
 * Gives access to the request time and device data.
 */
public abstract class CallerInfo {
    public abstract long getRequestTime();

    public abstract DeviceParams getDeviceParams();

    public abstract DeviceDetails getDeviceInfo();
}
