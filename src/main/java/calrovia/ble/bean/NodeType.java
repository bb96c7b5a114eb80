/*
 * Marks a GattNode's level in the GATT tree, from the device down to a descriptor.
 */
package calrovia.ble.bean;

/**
 * 设备GATT树节点类型
 */
public enum NodeType {
	DEVICE, SERVICE, CHARACTER, DESCRIPTOR
}
