/*
 * Filters raw BLE scan results for BleDeviceManager. Each record is parsed for advertised 16-bit
 * service UUIDs and for a device name embedded in the record; the name's first character gives the
 * broadcast kind and the next five a model lookup. Records passing the broadcast and UUID checks
 * become LSDeviceInfo messages, or in a pairing test mark a test result; other records may still
 * pass the manager's glucose filter. matchScanRecord fills deviceType and modelNumber, which
 * onScanResult reads right after, so the two calls must stay in that order.
 */
package calrovia.ble.commom;

import android.annotation.SuppressLint;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import calrovia.ble.bean.GlucoseDeviceInfo;
import calrovia.ble.bean.LSDeviceInfo;
import calrovia.ble.bean.ServiceGroup;

class ScanDispatcher extends BleEventListener{
	final BleDeviceManager manager;
	
	ScanDispatcher(BleDeviceManager manager) {
		super();
		this.manager = manager;
	}

	/**
	 * Hold the values from the last record that reached those lookups; only onScanResult reads
	 * them.
	 */
	private DeviceType deviceType;
	private String modelNumber;

	/**
	 * Takes the whole record as text and requires character 9 to be '0' or '1'; the name runs from
	 * the first occurrence of that character to the first NUL character. Null for a null or short
	 * record or any other character.
	 */
	private String parseDeviceName(byte[] scanRecord) {
		String deviceName=null;
		if(scanRecord==null) return deviceName;
		String data= BleDataConverter.bytesToUtf8String(scanRecord);
		if(data==null||data.length()<=9) return deviceName;
		if(data.charAt(9)=='0'){
			deviceName=substringUntilNul(data, data.indexOf("0"));
		}else if(data.charAt(9)=='1'){
			deviceName=substringUntilNul(data, data.indexOf("1"));
		}
		return deviceName;
	}

	/**
	 * Null when start is negative or the first NUL is missing or lies before start; for example
	 * start 9 and a NUL at 15 give characters 9 to 14.
	 */
	private String substringUntilNul(String data, int start) {
		int end=data.indexOf(0);
		if(start<0||end<start) return null;
		return data.substring(start, end);
	}
	
	private void loadModelNumber(String deviceName)
	{
		modelNumber = manager.lsDeviceData.getModelNumber(deviceName); 
	}

	/**
	 * Needs at least six characters; characters 1 to 5 are looked up as the model number for every
	 * such name, before the broadcast check.
	 */
	private boolean matchScanRecord(String deviceName,List<UUID> uuids) {
		boolean result=false;
		if(deviceName==null||deviceName.length()<6) return result;
		loadModelNumber(deviceName.substring(1, 6));
		char state=deviceName.charAt(0);//0代表正常广播，1代表配对广播
		if(matchBroadcastType(manager.broadCastType,state)){
			// Happens once: with an unknown device type and scan-all requested, the first accepted
			// record registers all device types and clears the flag.
			if(manager.deviceType.equals(DeviceType.UNKNOWN)&&manager.isScanAllDevice){
				manager.addAllScanDeviceType(true);
				manager.isScanAllDevice=false;
			}
			result=matchUuidFilter(uuids);
		}
		return result;
	}

	/**
	 * The first advertised UUID found in the A2 service group decides the result by loading its
	 * device type and asking checkScanConditions; later UUIDs are not looked at. No UUIDs gives
	 * false.
	 */
	private boolean matchUuidFilter(List<UUID> uuids) {
		if(uuids == null || uuids.size()<=0){
			return false;
		}else{
			for(UUID uuid:uuids){
				if(manager.lsDeviceData.getServiceUuids(ServiceGroup.A2).contains(uuid.toString())){
					loadDeviceType(uuid.toString());
					return manager.checkScanConditions(uuid.toString());	
				}
			}
			return false;
		}		
	}

	/**
	 * ALL accepts both kinds, NORMAL only '0', PAIR only '1'; any other character is rejected
	 * whatever the type.
	 */
	private boolean matchBroadcastType(BroadCastType broadCastType, char state) {
		if(state!='0' && state!='1'){
			return false;
		}else{
			if(broadCastType==BroadCastType.ALL){
				return true;
			}else if(broadCastType==BroadCastType.NORMAL&&state=='0'){
				return true;
			}else if(broadCastType==BroadCastType.PAIR&&state=='1'){
				return true;
			}else{
				return false;
			}
		}
		
	}

	@SuppressLint("DefaultLocale")
	private List<UUID> parseServiceUuids(byte[] advData) {
		final List<UUID> uuids = new ArrayList<UUID>();
		if (advData == null)
		return uuids;
		int offset = 0;
		while (offset < (advData.length - 2)) {
		int len = advData[offset++] & 0xff;
		if (len == 0)
		break;
		int type = advData[offset++];
		switch (type) {
		case 0x02: // Partial list of 16-bit UUIDs
		case 0x03: // Complete list of 16-bit UUIDs
		// len still counts the type byte, so pairs are read while more than one byte of it
		// remains.
		while (len > 1 && offset + 1 < advData.length) {
		int uuid16 = advData[offset++] & 0xff;
		uuid16 |= ((advData[offset++] & 0xff) << 8);
		len -= 2;
		uuids.add(UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", uuid16)));
		}
		break;
		default:
		offset += (len - 1);
		break;
		}
		}
		return uuids;
	}
	
	private void loadDeviceType(String uuid)
	{
		if(uuid!=null){
			int typeCode=manager.lsDeviceData.getDeviceTypeCode(uuid);
			deviceType=manager.lsDeviceData.getDeviceType(typeCode);
		}
	}

	private String getModelNumber() {
		return modelNumber;
	}

	private DeviceType getDeviceType() {
		return deviceType;
	}
	
	@Override
	public void onScanResult(String deviceName, String deviceAddress,
			byte[] scanRecord) {
		// Any callback marks scanning as working, even for records that match nothing.
		manager.isScanFunctionNormal=true;
		List<UUID> scanUuids=parseServiceUuids(scanRecord);
		String parsedName=parseDeviceName(scanRecord);
		if(matchScanRecord(parsedName, scanUuids)){
			// A pairing broadcast during a test with a state listener becomes the test device and
			// turns off the fallback to other devices; matchScanRecord already ensured the name
			// has at least six characters.
			if(parsedName.charAt(0)=='1' && manager.isTestOperatingMode && manager.bleStateListener!=null){
				manager.isAllowConnectOtherDevice=false;
				manager.currentTestDeviceAddress=deviceAddress;
				manager.hasTestScanResults=true;
				manager.setBluetoothState(BluetoothState.BLUETOOTH_SCAN_NORMAL, deviceAddress);
			}else{
				// Message code 0 marks LSDeviceInfo results and 1 glucose ones.
				LSDeviceInfo device = new LSDeviceInfo();
				device.setDeviceName(parsedName);
				device.setDeviceAddress(deviceAddress);
				device.setDeviceType(getDeviceType());
				device.setModelNumber(getModelNumber());
				manager.sendHandlerMessage(device, 0);
			}
		}else if(manager.glucoseDeviceFilter(parsedName, scanUuids)){
			GlucoseDeviceInfo device = new GlucoseDeviceInfo();
			// Glucose entries use the name the system reports, not the parsed one.
			device.setDeviceName(deviceName);
			device.setDeviceAddress(deviceAddress);
			device.setDeviceType(DeviceType.GLUCOSE_METER);
			manager.sendHandlerMessage(device, 1);
		}
		// Once PairFallbackTask has allowed it, every record in test mode, matched or not, becomes
		// the test device, the last one seen winning.
		if(manager.isAllowConnectOtherDevice && manager.isTestOperatingMode){
			manager.currentTestDeviceAddress=deviceAddress;
			manager.hasTestScanResults=true;
			manager.setBluetoothState(BluetoothState.BLUETOOTH_SCAN_NORMAL, deviceAddress);
		}
	}
}
