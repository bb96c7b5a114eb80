/*
 * Chooses whether connection events serve a connection test or regular use.
 */
package calrovia.ble.commom;

/***
 * 操作类型
 * 
 *
 */
public enum OperatingMode {
	TEST_OPERATING, FORMAL_OPERATING
}
