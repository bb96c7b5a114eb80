/*
 * Extends ServiceGroup with a device type that is stored and returned unchanged and stays null
 * until set.
 */
package calrovia.ble.bean;

import calrovia.ble.commom.DeviceType;

public class GlucoseDeviceInfo extends ServiceGroup {
	/** 设备类型 */
	private DeviceType deviceType;

    public DeviceType getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(DeviceType deviceType) {
        this.deviceType = deviceType;
    }
}
