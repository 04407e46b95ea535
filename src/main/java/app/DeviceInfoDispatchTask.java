/*
 * Task that, when run, dispatches the device params and info to the handler's listenerD, then
 * updates listenerE with the params and the value 1, producing no result.
 */
package app;

public final class DeviceInfoDispatchTask implements TaskRunner.Task {
    private DeviceInfoHandler permissionCheck;
    private DeviceParams deviceParams;
    private DeviceInfo deviceInfo;

    @Override
    public final Object produce() {
        this.permissionCheck.listenerD.dispatch(this.deviceParams, this.deviceInfo);
        this.permissionCheck.listenerE.update(this.deviceParams, 1);
        return null;
    }

    public DeviceInfoDispatchTask(DeviceInfoHandler handler,
            DeviceParams deviceParams, DeviceInfo deviceInfo) {
        this.permissionCheck = handler;
        this.deviceParams = deviceParams;
        this.deviceInfo = deviceInfo;
    }
}
