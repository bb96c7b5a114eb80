/*
 * Packs a user's weight and height into the five bytes that a session writes to a pedometer.
 */
package calrovia.ble.bean;

import calrovia.ble.commom.BleDataConverter;

/**
 * 计步器用户信息：体重（千克）和身高（米）
 */
public class PedometerUserInfo {
	private float weight;
	private float height;

	public void setWeight(float weight) {
		this.weight = weight;
	}

	public void setHeight(float height) {
		this.height = height;
	}

	/** 字节0留给会话写入命令码，其后为体重和身高，各为2字节SFLOAT */
	public byte[] getCurrentStateBytes() {
		byte[] weightBytes = BleDataConverter.encodeSfloat16(weight);
		byte[] heightBytes = BleDataConverter.encodeSfloat16(height);
		// Relies on encodeSfloat16 returning at least two bytes: weight fills bytes 1 and 2, and
		// height fills bytes 3 and 4.
		return new byte[] { 0, weightBytes[0], weightBytes[1], heightBytes[0], heightBytes[1] };
	}
}
