/*
 * Dispatches event messages on the given Looper's thread to the BleDeviceManager it wraps.
 * message.arg1 picks the event, arg2 carries a status or subtype, and obj carries the payload,
 * which each case casts to the type its callback expects. Most codes go straight to
 * manager.deviceManagerCallback. Code 0 only records a status on the manager, and code 60 may stop
 * scanning and start a test-device connection before it reports a Bluetooth state to the state
 * listener.
 */
package calrovia.ble.commom;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import calrovia.ble.bean.BloodPressureData;
import calrovia.ble.bean.GlucoseData;
import calrovia.ble.bean.GlucoseDeviceInfo;
import calrovia.ble.bean.HeightData;
import calrovia.ble.bean.KitchenScaleData;
import calrovia.ble.bean.LSDeviceInfo;
import calrovia.ble.bean.PedometerData;
import calrovia.ble.bean.WeightData;

public class BleEventHandler extends Handler
{
	/**
	 * Shared with the senders: on each message the handler writes managerCurrentStatus or reads
	 * the manager's callbacks and bleConnector.
	 */
	final BleDeviceManager manager;

	public BleEventHandler(BleDeviceManager manager,
			Looper looper)
	{
		super(looper);

		this.manager = manager;
	}

	/**
	 * Only these four states reach the listener; others are dropped, and nothing is sent when no
	 * listener is set. Scan results always pass 0, not actionId.
	 */
	private void dispatchBleState(
			BluetoothState state, int actionId)
	{
		if (manager.bleStateListener != null)
		{
			switch (state)
			{
			case OS_SDK_VERSION_GREATER_THAN_18:
				manager.bleStateListener.onOsVersion(state, actionId);
				break;
			case SUPPORT_BLUETOOTH_LOW_ENERGY:
				manager.bleStateListener
						.onLowEnergyFunction(state);
				break;
			case BLUETOOTH_TURN_ON:
				manager.bleStateListener.onBluetoothEnabled(state);
				break;
			case BLUETOOTH_SCAN_NORMAL:
				manager.bleStateListener.onScanFunction(state, 0);
				break;
			default:
				break;
			}
		}
	}

	public void handleMessage(Message message)
	{
		// GlucoseConnector sends codes 0 (status), 3 (finish, arg2 0 on success or -1 on failure),
		// 5 (device info) and 51 (glucose reading); unknown codes are ignored.
		switch (message.arg1)
		{
		case 0:
			manager.managerCurrentStatus = message.arg2;
			break;
		case 1:
			// arg2 picks the device family: 0 for LSDeviceInfo, 1 for GlucoseDeviceInfo; any other
			// value is dropped.
			if (message.arg2 == 0)
				manager.deviceManagerCallback
						.onDiscoverDevice((LSDeviceInfo) message.obj);
			else if (message.arg2 == 1)
			{
				manager.deviceManagerCallback
						.onDiscoverBeneCheckDevice((GlucoseDeviceInfo) message.obj);

			}
			break;
		case 41:
		case 48:
			manager.deviceManagerCallback
					.onReceiveWeightMeasurementData((WeightData) message.obj);
			break;
		case 2:
			manager.deviceManagerCallback.onPairedResults(
					(LSDeviceInfo) message.obj, message.arg2);
			break;
		case 3:
			manager.deviceManagerCallback.onReceiveDataFinish(message.arg2);
			break;
		case 5:

			manager.deviceManagerCallback
					.onGlucoseDeviceInfo((GlucoseDeviceInfo) message.obj);
			break;
		case 51:
			manager.deviceManagerCallback
					.onReceiveGlucoseMeasurementData((GlucoseData) message.obj);
			break;

		case 60:
			BluetoothState state = (BluetoothState) message.obj;
			// A normal scan state ends scanning and connects to manager.currentTestDeviceAddress
			// before the state is forwarded with arg2 as the action id.
			if (state == BluetoothState.BLUETOOTH_SCAN_NORMAL)
			{
				manager.bleConnector.stopScan();
				manager.bleConnector
						.connectTestDevice(manager.currentTestDeviceAddress);
			}
			dispatchBleState(
					state,
					message.arg2);
			break;
		case 47:
			manager.deviceManagerCallback
					.onReceiveHeightMeasurementData((HeightData) message.obj);
			break;
		case 45:
			manager.deviceManagerCallback
					.onReceiveBloodPressureMeasurementData((BloodPressureData) message.obj);
			break;
		case 44:
			manager.deviceManagerCallback
					.onReceivePedometerMeasurementData((PedometerData) message.obj);
			break;
		case 46:
			manager.deviceManagerCallback
					.onReceiveKitchenScaleMeasurementData((KitchenScaleData) message.obj);
			break;

		default:
			break;
		}
	}
}
