/*
 * Maps device types to service UUIDs and back through two parallel arrays, in which a position
 * doubles as the type code. getIndex and getDeviceTypeCode find a position, getUuid and
 * getDeviceType read one, and getServiceUuids returns the A2 group.
 */
package calrovia.ble.bean;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import calrovia.ble.commom.DeviceType;

/**
 * 库所支持的设备类型表：类型、服务UUID和所属的组
 */
public class DeviceRegistry {
	/**
	 * Created on the first getInstance call. The instance has no fields of its own, so all callers
	 * share only the static tables.
	 */
	private static DeviceRegistry instance;

	/** 前六种属于组A2 */
	private static final DeviceType[] TYPES = { DeviceType.WEIGHT_SCALE, DeviceType.PEDOMETER,
			DeviceType.BLOOD_PRESSURE, DeviceType.KITCHEN_SCALE, DeviceType.HEIGHT_SCALE,
			DeviceType.BODY_FAT_SCALE, DeviceType.GLUCOSE_METER };
	/**
	 * Must stay in the same order as TYPES: position 2 is BLOOD_PRESSURE in one array and the
	 * blood pressure service in the other.
	 */
	private static final UUID[] SERVICES = { BleUuids.WEIGHT_SCALE_SERVICE_UUID,
			BleUuids.PEDOMETER_SERVICE_UUID, BleUuids.BLOOD_PRESSURE_SERVICE_UUID,
			BleUuids.KITCHEN_SCALE_SERVICE_UUID, BleUuids.HEIGHT_SERVICE_UUID,
			BleUuids.GENERAL_WEIGHT_SCALE_SERVICE_UUID, BleUuids.GLUCOSE_SEVICE_UUID };
	/**
	 * Covers the first six entries, which leaves GLUCOSE_METER at position 6 outside A2; inserting
	 * a type before it shifts what this count covers.
	 */
	private static final int A2_SIZE = 6;

	private DeviceRegistry() {
	}

	public static synchronized DeviceRegistry getInstance() {
		if (instance == null) {
			instance = new DeviceRegistry();
		}
		return instance;
	}

	/** 表中的位置，未知类型为-1 */
	public int getIndex(DeviceType type) {
		for (int i = 0; i < TYPES.length; i++) {
			if (TYPES[i] == type) {
				return i;
			}
		}
		return -1;
	}

	/** 服务UUID的小写字符串，未知位置为null */
	public String getUuid(int index) {
		if (index < 0 || index >= SERVICES.length) {
			return null;
		}
		return SERVICES[index].toString();
	}

	/** 服务UUID对应的类型码，未知为-1 */
	public int getDeviceTypeCode(String uuid) {
		// Compares whole strings, so the argument must be the lower-case form that UUID.toString
		// gives; upper case or null returns -1. Example: the blood pressure service string returns
		// 2, and getDeviceType(2) gives BLOOD_PRESSURE.
		for (int i = 0; i < SERVICES.length; i++) {
			if (SERVICES[i].toString().equals(uuid)) {
				return i;
			}
		}
		return -1;
	}

	public DeviceType getDeviceType(int typeCode) {
		if (typeCode < 0 || typeCode >= TYPES.length) {
			return DeviceType.UNKNOWN;
		}
		return TYPES[typeCode];
	}

	/** 组内的服务UUID字符串；其他组为空列表 */
	public List<String> getServiceUuids(int group) {
		List<String> uuids = new ArrayList<String>();
		// Any group other than ServiceGroup.A2 gets an empty list, never null.
		if (group == ServiceGroup.A2) {
			for (int i = 0; i < A2_SIZE; i++) {
				uuids.add(SERVICES[i].toString());
			}
		}
		return uuids;
	}

	/** 广播名中的5字符型号键就是型号 */
	public String getModelNumber(String modelKey) {
		// Returns the key unchanged, null included.
		return modelKey;
	}
}
