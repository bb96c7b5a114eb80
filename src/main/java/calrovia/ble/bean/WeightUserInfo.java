/*
 * Packs sex, age and height into the five bytes written to a weight scale.
 */
package calrovia.ble.bean;

import calrovia.ble.commom.BleDataConverter;

/**
 * 体重秤用户信息：性别、年龄和身高（米）
 */
public class WeightUserInfo {
	private int sex;
	private int age;
	private float height;

	public void setSex(int sex) {
		this.sex = sex;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public void setHeight(float height) {
		this.height = height;
	}

	/** 字节0留给会话写入命令码，其后为性别、年龄各一字节和2字节SFLOAT身高 */
	public byte[] getBytes() {
		byte[] heightBytes = BleDataConverter.encodeSfloat16(height);
		// sex and age keep only their low 8 bits. DeviceManagerTest finds these same bytes on the
		// scale, except that byte 0 holds 0x51.
		return new byte[] { 0, (byte) sex, (byte) age, heightBytes[0], heightBytes[1] };
	}
}
