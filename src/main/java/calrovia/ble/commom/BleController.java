/*
 * Wraps the Android BLE adapter and keeps one GATT client at a time in gatt, for a device chosen
 * by address. Callers either scan (startScan, setStateListener), with results passed on by
 * ScanCallbackAdapter, or connect with connectTestDevice or connectDirect. GattEventHandler then
 * reacts to link changes, calls reconnect on failures and fills deviceTree when services are
 * discovered. The read, write, notify and indicate methods check deviceTree first, so they return
 * false until discovery has filled it. operatingMode, set by the connect and scan calls, decides
 * whether outcomes go to stateListener or to listener.
 */
package calrovia.ble.commom;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothAdapter.LeScanCallback;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.UUID;

import calrovia.ble.bean.GattNode;
import calrovia.ble.bean.NodeType;

@SuppressLint("NewApi")
public class BleController {
	/**
	 * Log tag; the handlers append 1 or 2 to it, giving separate tags such as BLEControler1.
	 */
	String tag="BLEControler";
	private BluetoothManager bluetoothManager;
	private BluetoothAdapter bluetoothAdapter;
	BluetoothDevice device;
	BluetoothGatt gatt;
	Context context;
	private boolean scanning;
	/**
	 * Retries made for the current connection; each connect call resets it to 0 and reconnect
	 * stops retrying at 3.
	 */
	private int connectCount;
	/**
	 * Set true only by connectDirect; GattEventHandler starts service discovery after connecting
	 * only when it is true.
	 */
	boolean directConnect;
	/**
	 * Cleared before each attempt and set by GattEventHandler whenever a connection-state callback
	 * arrives in either mode.
	 */
	boolean connectionChanged;
	/**
	 * Becomes true after a successful discovery; it stops reconnect from retrying and keeps
	 * discovery from starting again on the same attempt.
	 */
	boolean servicesDiscovered;
	OperatingMode operatingMode;
	/**
	 * Root DEVICE node of the discovered service tree; discovery replaces its children and closing
	 * a client clears them.
	 */
	GattNode deviceTree;
	BluetoothStateListener2 stateListener;
	BleEventListener listener;
	/**
	 * Both callbacks hold this controller and act on its package-private fields, so they are
	 * created together with it.
	 */
	private LeScanCallback leScanCallback=new ScanCallbackAdapter(this) ;
	BluetoothGattCallback gattCallback=new GattEventHandler(this);
	
	public BleController(Context context) {
		super();
		this.context =context;
		initBluetooth();
	}

	/**
	 * Formats bytes as upper-case two-digit hex joined by dashes, e.g. {0x0A, 0xFF} gives 0A-FF;
	 * an empty array gives an empty string. The handlers use it for log output.
	 */
	String bytesToHex(byte[] data){
		String hexString="";
		for(int i=0;i<data.length;i++){
			String right=Integer.toHexString(Byte.toUnsignedInt(data[i]));
			if(right.length()==1){
				hexString+="0"+right;
			}else{
				hexString+=right;
			}
			if(i<data.length-1)
				hexString+="-";
		}
		return hexString.toUpperCase();
	}

	/**
	 * The root node has no UUID; getAdapter can return null where the device has no Bluetooth,
	 * which isBluetoothEnabled checks for.
	 */
	private  void initBluetooth() {
		bluetoothManager=(BluetoothManager)context.getSystemService(Context.BLUETOOTH_SERVICE);
		bluetoothAdapter = bluetoothManager.getAdapter();
		deviceTree=new GattNode();
		deviceTree.setUuid(null);
		deviceTree.setType(NodeType.DEVICE);
		
		stateListener=null;
		
	}

	
	/**
	 * Called by GattEventHandler on failed or dropped links. While fewer than 3 retries were made
	 * and discovery has not succeeded, it closes the client and starts a new attempt through
	 * GattConnectTask on its own thread; counts 0, 1 and 2 retry, so the fourth call reports
	 * instead. After discovery any drop is reported at once: BLUETOOTH_CONNECT_UNUSUAL in test
	 * mode, onDisconnected in regular use.
	 */
	final   void reconnect() {
		if(connectCount<3 && !servicesDiscovered){
			Log.d(tag, "连接次数："+connectCount);
			connectCount++;
			connectionChanged=false;
			closeGatt();
			new Thread(new GattConnectTask(this)).start();
		}else{
			if(operatingMode==OperatingMode.TEST_OPERATING && stateListener!=null){
				stateListener.onStateChanged(BluetoothState.BLUETOOTH_CONNECT_UNUSUAL);
			}else if(operatingMode==OperatingMode.FORMAL_OPERATING && listener!=null){
				listener.onDisconnected();
			}
		}
	}

	/**
	 * Releases the current client before a new one is made, since each connectGatt call creates a
	 * separate client.
	 */
	private   void closeGatt() {
		if(gatt!=null){
			gatt.disconnect();
			gatt.close();
			// The tree described the closed client; the next one has none until its discovery.
			deviceTree.setChildren(new ArrayList<GattNode>());
		}
		
	}

	
	
	/**
	 * Starts a connection test: resets retry state, drops any earlier client and connects to the
	 * address. A null or empty address does nothing. GattEventHandler disconnects as soon as the
	 * link is up and reports the outcome to stateListener.
	 */
	public void   connectTestDevice(String deviceAddress)
	{
		if(deviceAddress==null || deviceAddress.length()==0) {
			return;
		}
		operatingMode=OperatingMode.TEST_OPERATING;
		connectionChanged=false;
		servicesDiscovered=false;
		connectCount=0;
		closeGatt();
		device=bluetoothAdapter.getRemoteDevice(deviceAddress);
		// autoConnect false makes one direct attempt instead of waiting in the background for the
		// device to appear.
		gatt=device.connectGatt(context, false, gattCallback);
		
		
	}
	
	public void setListener(BleEventListener listener) {
		this.listener = listener;
	}

	/**
	 * Registers the test listener and, when Bluetooth is on and BLE is supported, starts a scan
	 * right away; a null argument is ignored and keeps the previous listener.
	 */
	public void setStateListener(BluetoothStateListener2 stateListener) {
		if (stateListener == null) return;
		this.stateListener = stateListener;
		if (!isBluetoothEnabled() || !isBleSupported()) {
			scanning = false;
		} else {
			scanning = true;
			bluetoothAdapter.startLeScan(leScanCallback);
		}
	}
	
	
	
	public boolean isBleSupported() {
		if(context==null) return false;
		if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
			return false;
			}
		return true;
	}
	
	/**
	 * True only means the read request was queued; the value arrives later through
	 * onCharacteristicRead. False before discovery, for a path not in deviceTree, or for a
	 * characteristic without the read property.
	 */
	public boolean   readCharacteristic( UUID serviceUuid,
			UUID characterUuid)
	{
		boolean success=false;
		// Checking deviceTree first limits the lookups below to paths seen in the last discovery.
		if(gatt==null||deviceTree==null||
				!GattNode.containsPath(deviceTree, serviceUuid,characterUuid,null)){
			return success;
		}
		BluetoothGattService service=gatt.getService(serviceUuid);
		BluetoothGattCharacteristic character=service.getCharacteristic(characterUuid);
		int prop=character.getProperties();
		if((prop&BluetoothGattCharacteristic.PROPERTY_READ)!=0){
			success=gatt.readCharacteristic(character);
		}
		return success;
	}
	
	/**
	 * Turns remote notifications on or off by writing the descriptor named by descriptorUuid; the
	 * characteristic needs the notify property and the path must include the descriptor. Android
	 * also needs setCharacteristicNotification for values to reach onCharacteristicChanged.
	 */
	public   boolean enableNotify(UUID serviceUuid,
			UUID characterUuid,UUID descriptorUuid,boolean enable)
	{
		
		boolean success=false;
		if(gatt==null||deviceTree==null||
				!GattNode.containsPath(deviceTree, serviceUuid,characterUuid,descriptorUuid)){
			Log.d(tag+2, "set Descriptor Notify is failure! ");
			return success;
		}
		BluetoothGattService service=gatt.getService(serviceUuid);
		BluetoothGattCharacteristic character=service.getCharacteristic(characterUuid);
		int prop=character.getProperties();
		if((prop&BluetoothGattCharacteristic.PROPERTY_NOTIFY)!=0){
			BluetoothGattDescriptor descriptor=character.getDescriptor(descriptorUuid);
			descriptor.setValue(enable ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
					: BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
			success=gatt.writeDescriptor(descriptor);
		}else{
			Log.d("connect","character没有notify权限");
		}
		return success;
		
	}

	/**
	 * Only switches delivery of notifications or indications on the Android side; nothing is sent
	 * to the device, and no property check is made.
	 */
	public boolean setCharacteristicNotification(UUID serviceUuid,
                                                 UUID characterUuid, boolean enable) {
		boolean success=false;
		if(gatt==null||deviceTree==null||
				!GattNode.containsPath(deviceTree, serviceUuid,characterUuid,null)){
			return success;
		}
		BluetoothGattService service=gatt.getService(serviceUuid);
		BluetoothGattCharacteristic character=service.getCharacteristic(characterUuid);
		success=gatt.setCharacteristicNotification(character, enable);
		return success;
	}
	
	/**
	 * Sends data as a write that waits for the device's response; completion comes through
	 * onCharacteristicWrite. A characteristic without PROPERTY_WRITE, such as one offering only
	 * write-without-response, is refused.
	 */
	public boolean writeCharacteristic( UUID serviceUuid,
			UUID characterUuid,byte[] data){
		boolean success=false;
		if(gatt==null||deviceTree==null||
				!GattNode.containsPath(deviceTree, serviceUuid,characterUuid,null)){
			return success;
		}
		BluetoothGattService service=gatt.getService(serviceUuid);
		BluetoothGattCharacteristic character=service.getCharacteristic(characterUuid);
		int prop=character.getProperties();
		if((prop&BluetoothGattCharacteristic.PROPERTY_WRITE)!=0){
			character.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
			character.setValue(data);
			success=gatt.writeCharacteristic(character);
		}else{
			Log.d(tag, "chracter没有写权限");
		}
		return success;
	}
	

	public boolean isBluetoothEnabled() {
		if (bluetoothAdapter == null) return false;
		if (!bluetoothAdapter.isEnabled())
			return false;
		return true;
	}

	
	
	/**
	 * Connects for regular use: besides resetting retry state it sets directConnect, so discovery
	 * starts once the link is up. Returns false only for a missing adapter or null address; true
	 * means the attempt started, not that it succeeded.
	 */
	public boolean connectDirect(String deviceAddr) {
		if(bluetoothAdapter==null || deviceAddr==null) return false;
		Log.d(tag+2, "direct connect");
		this.operatingMode=OperatingMode.FORMAL_OPERATING;
		this.connectionChanged=false;
		this.directConnect=true;
		servicesDiscovered=false;
		connectCount=0;
		closeGatt();
		device=bluetoothAdapter.getRemoteDevice(deviceAddr);
		gatt=device.connectGatt(context, false, gattCallback);
		return true;		
	}
	
	/**
	 * Like enableNotify, but checks the indicate property and writes the indication value; without
	 * that property it returns false without logging.
	 */
	public boolean enableIndicate(UUID serviceUuid,
			UUID characterUuid,UUID descriptorUuid,boolean enable)
	{
		boolean success=false;
		if(gatt==null||deviceTree==null||
				!GattNode.containsPath(deviceTree, serviceUuid,characterUuid,descriptorUuid)){
			Log.d(tag+2, "set Descriptor Indicate is failure! ");
			return success;
		}
		BluetoothGattService service=gatt.getService(serviceUuid);
		BluetoothGattCharacteristic character=service.getCharacteristic(characterUuid);
		int prop=character.getProperties();
		if((prop&BluetoothGattCharacteristic.PROPERTY_INDICATE)!=0){
			BluetoothGattDescriptor descriptor=character.getDescriptor(descriptorUuid);
			descriptor.setValue(enable ? BluetoothGattDescriptor.ENABLE_INDICATION_VALUE
					: BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
			success=gatt.writeDescriptor(descriptor);
		}else{
			return success;
		}
		return success;
	}
	
	/**
	 * Scans for regular use: switches to FORMAL_OPERATING and drops any test listener, so later
	 * connection results go to listener. False when Bluetooth is off or BLE unsupported, otherwise
	 * the result of startLeScan.
	 */
	public boolean startScan() {
		if (!isBluetoothEnabled() || !isBleSupported()) {
			scanning = false;
			return false;
		} else {
			operatingMode=OperatingMode.FORMAL_OPERATING;
			stateListener=null;
			scanning = true;
			return bluetoothAdapter.startLeScan(leScanCallback);
		}
	}

	
	/**
	 * Stops a scan started by startScan or setStateListener, since both use the same callback
	 * object; the flag is cleared either way.
	 */
	public boolean stopScan() {
		if (bluetoothAdapter == null) {
			scanning = false;
			return false;
		} else {
			bluetoothAdapter.stopLeScan(leScanCallback);
			scanning = false;
			return true;
		}
	}
	
	
	/**
	 * Ends the link and releases the client without changing retry state or deviceTree; returns
	 * false when gatt is null.
	 */
	public boolean disconnect() {
		if(gatt!=null){
			Log.d(tag+2, "手机断开连接");
			gatt.disconnect();
			gatt.close();
			
			return true;
		}
		return false;
	}

	
	
	
}
