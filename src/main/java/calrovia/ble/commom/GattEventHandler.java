/*
 * Receives Android GATT callbacks for BleController and turns them into controller state changes
 * and listener calls. Characteristic changes, reads and writes go to controller.listener with
 * their service and characteristic UUIDs. Connection changes are handled by operatingMode: a test
 * connects, disconnects at once and reports a normal result, while regular use reports the
 * connection and starts discovery. Failures go to controller.reconnect. Successful discovery
 * rebuilds controller.deviceTree, on which the controller's read and write methods depend.
 */
package calrovia.ble.commom;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import calrovia.ble.bean.GattNode;
import calrovia.ble.bean.NodeType;

class GattEventHandler extends BluetoothGattCallback{
	final BleController controller;
	
	GattEventHandler(BleController controller) {
		super();
		this.controller = controller;
	}


	/**
	 * Delivers notifications and indications; the service UUID comes from the characteristic's
	 * parent service, giving the listener the same pair the controller's methods take.
	 */
	@Override
	public void onCharacteristicChanged(BluetoothGatt gatt,
			BluetoothGattCharacteristic characteristic) {
		byte[] data=characteristic.getValue();
		Log.d(controller.tag+1, "特征改变changed byte data="+controller.bytesToHex(data));
		UUID characterUuid=characteristic.getUuid();
		UUID serviceUuid=characteristic.getService().getUuid();
		controller.listener.onCharacteristicChanged(serviceUuid, characterUuid, data);
	}

	/**
	 * Only successful reads are forwarded; a failed read is logged and the listener hears nothing.
	 */
	@Override
	public void onCharacteristicRead(BluetoothGatt gatt,
			BluetoothGattCharacteristic characteristic, int status) {
		if(status==BluetoothGatt.GATT_SUCCESS){
			byte[] data=characteristic.getValue();
			Log.d(controller.tag+1, "特征read 设备信息="+controller.bytesToHex(data));
			UUID characterUuid=characteristic.getUuid();
			UUID serviceUuid=characteristic.getService().getUuid();
			controller.listener.onCharacteristicRead(serviceUuid, characterUuid, data);
		}else{
			Log.d(controller.tag+1, "CharacteristicRead 读取数据失败: "+status);
		}
	}

	/**
	 * Forwards every completion whatever its status, with the value last set on the
	 * characteristic.
	 */
	@Override
	public void onCharacteristicWrite(BluetoothGatt gatt,
			BluetoothGattCharacteristic characteristic, int status) {
		byte[] data=characteristic.getValue();
		Log.d(controller.tag+1, "特征写finish byte data="+controller.bytesToHex(data));
		UUID characterUuid=characteristic.getUuid();
		UUID serviceUuid=characteristic.getService().getUuid();
		controller.listener.onCharacteristicWrite(serviceUuid, characterUuid, data);
	
	}

	@Override
	public void onConnectionStateChange(BluetoothGatt gatt, int status, int  newState) {
		Log.d(controller.tag+1, "连接状态改变   标记："+status+"新状态"+newState+"   设备名称："+gatt.getDevice().getName());
		
		// Test mode: a successful connect is ended right away, since reaching the connected state
		// is the test; a clean disconnect then reports BLUETOOTH_CONNECT_NORMAL and closes the
		// client. Any other combination goes to reconnect, which reports BLUETOOTH_CONNECT_UNUSUAL
		// once retries run out.
		if(controller.operatingMode==OperatingMode.TEST_OPERATING){
			controller.connectionChanged=true;
			if(status==BluetoothGatt.GATT_SUCCESS&&newState==BluetoothProfile.STATE_CONNECTED){
				if(controller.gatt!=null) controller.gatt.disconnect();
			}else if(status==BluetoothGatt.GATT_SUCCESS&&newState==BluetoothProfile.STATE_DISCONNECTED){
				Log.d(controller.tag+1, "设备断开连接");
				controller.stateListener.onStateChanged(BluetoothState.BLUETOOTH_CONNECT_NORMAL);
				if(controller.gatt!=null) controller.gatt.close();
			}else{
				controller.reconnect();
			}
		}
		// Regular use: discovery starts only for connectDirect connections and at most once per
		// attempt. Clean and failed disconnects both go to reconnect, which reports onDisconnected
		// once retries run out or services were already discovered.
		if(controller.operatingMode==OperatingMode.FORMAL_OPERATING){
			controller.connectionChanged=true;
			if(status==BluetoothGatt.GATT_SUCCESS&&newState==BluetoothProfile.STATE_CONNECTED){
				controller.listener.onConnected();
				if(controller.directConnect && !controller.servicesDiscovered){
					controller.gatt.discoverServices();
				}
			}else if(status==BluetoothGatt.GATT_SUCCESS&&newState==BluetoothProfile.STATE_DISCONNECTED){
				Log.d(controller.tag+1, "设备断开连接");
				controller.reconnect();
			}else{
				Log.d(controller.tag+2, "连接失败");
				controller.reconnect();
			}
		}
		
		
	}

	@Override
	public void onServicesDiscovered(BluetoothGatt gatt, int status) {
		Log.d(controller.tag+1, "发现gatt服务 ");
		// Builds a fresh three-level tree of services, characteristics with their property bits,
		// and descriptors, and hangs it under the existing root so listeners keep the same object.
		// Setting servicesDiscovered also stops reconnect from retrying later drops.
		if(status==BluetoothGatt.GATT_SUCCESS){
			controller.servicesDiscovered=true;
			List<GattNode> firstChildrenNodes=new ArrayList<GattNode>();
			List<BluetoothGattService> services=gatt.getServices();
			for(BluetoothGattService service:services){
				GattNode serviceNode=new GattNode();
				serviceNode.setType(NodeType.SERVICE);
				serviceNode.setUuid(service.getUuid());
				List<GattNode> secondChildrenNodes=new ArrayList<GattNode>();
				List<BluetoothGattCharacteristic> characteristics=service.getCharacteristics();
				for(BluetoothGattCharacteristic characteristic:characteristics){
					GattNode characteristicNode=new GattNode();
					characteristicNode.setType(NodeType.CHARACTER);
					characteristicNode.setUuid(characteristic.getUuid());
					characteristicNode.properties=characteristic.getProperties();//放入特征的权限
					List<GattNode> thirdChildrenNodes=new ArrayList<GattNode>();
					List<BluetoothGattDescriptor> descriptors=characteristic.getDescriptors();
					for(BluetoothGattDescriptor descriptor:descriptors){
						GattNode descriptorNode=new GattNode();
						descriptorNode.setType(NodeType.DESCRIPTOR);
						descriptorNode.setUuid(descriptor.getUuid());
						thirdChildrenNodes.add(descriptorNode);
					}
					characteristicNode.setChildren(thirdChildrenNodes);
					secondChildrenNodes.add(characteristicNode);
				}
				serviceNode.setChildren(secondChildrenNodes);
				firstChildrenNodes.add(serviceNode);
			}
			controller.deviceTree.setChildren(firstChildrenNodes);
			controller.listener.onServicesDiscovered(controller.deviceTree);
		}else{
			Log.d(controller.tag+1, "ServiceDiscover fail. status: "+status);
			controller.listener.onServiceDiscoverFailed();
		}
	}
}
