/*
 * A device as a scan or a pairing reports it, adding type, IDs and the pairing password to the
 * inherited ServiceGroup fields. DeviceManagerTest builds one by hand with only address, type and
 * password, and that is enough to pair or download.
 */
package calrovia.ble.bean;

import calrovia.ble.commom.DeviceType;

/**
 * 扫描到的或已配对的设备
 */
public class LSDeviceInfo extends ServiceGroup {
	private DeviceType deviceType;
	private String deviceId;
	private String systemId;
	/**
	 * After pairing, the test expects this to hold the four bytes that follow the command byte in
	 * the device's 0x21 write, as eight upper-case hex digits.
	 */
	private String broadcastID;
	/** 配对时设备发来的密码 */
	private byte[] password;

	public DeviceType getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(DeviceType deviceType) {
		this.deviceType = deviceType;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getSystemId() {
		return systemId;
	}

	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}

	public String getBroadcastID() {
		return broadcastID;
	}

	public void setBroadcastID(String broadcastID) {
		this.broadcastID = broadcastID;
	}

	public byte[] getPassword() {
		return password;
	}

	/**
	 * Keeps the given array itself, not a copy.
	 */
	public void setPassword(byte[] password) {
		this.password = password;
	}
}
