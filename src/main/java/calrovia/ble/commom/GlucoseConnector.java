/*
 * Runs one download session with a glucose meter as a step machine. connect() sets step 20 and
 * calls advanceStep, and GlucoseGattCallback then advances the machine on service discovery, on
 * each characteristic read and on disconnect. Device-information characteristics are read one at a
 * time, each result triggering the next; then the collected info is posted, notifications are
 * enabled, and readings are posted as they arrive, until the meter's disconnect ends the session
 * with a finish report. attach must come first, since every report goes through its handler and
 * every GATT call through its controller.
 */
package calrovia.ble.commom;

import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.Iterator;
import java.util.UUID;

import calrovia.ble.bean.BleUuids;
import calrovia.ble.bean.GattNode;
import calrovia.ble.bean.GlucoseData;
import calrovia.ble.bean.GlucoseDeviceInfo;

public class GlucoseConnector
{
	/** 日志打印 */
	String logTag = "GLUCOSE DEVICE";// 日志信息
	/**
	 * Steps run 20, 21, 22, 23, then 29 once disconnected. status is connectedStep while a
	 * download runs and idleStep otherwise.
	 */
	final int idleStep = 0;
	/**
	 * The callback acts only while status holds this value, which setStatus can store; disconnect
	 * and a failed connect put idleStep back.
	 */
	final int connectedStep = 2;
	final int disconnectedStep = 29;
	final int connectStep = 20;
	final int readInfoStep = 21;
	final int enableNotifyStep = 22;
	final int awaitDataStep = 23;

	/** 回调函数 */
	private BleEventListener callback = new GlucoseGattCallback(this);
	/** 设备信息 */
	private GlucoseDeviceInfo deviceInfo;
	/**
	 * Index of the next child of the device-information service to read; it is reset to 0 when
	 * reading starts and moves past each child that is read or skipped.
	 */
	private int discoverIndex;
	/** 蓝牙主控接口 */
	private BleController gattController;
	/** 处理消息的句柄 */
	private BleEventHandler handler;
	/** 服务是否已就绪 */
	boolean servicesReady;
	/** 连接状态 */
	int status;
	/** 已发现的GATT服务 */
	GattNode services;
	int step;
	GlucoseData glucoseData;

	/**
	 * Turns each byte into one char by a plain cast, with no charset decoding; an empty array
	 * gives an empty string.
	 */
	private String bytesToString(byte[] bytes)
	{
		char[] buffer = new char[bytes.length];
		for (int i = 0; i < bytes.length; i++)
			buffer[i] = (char) bytes[i];
		String returnString = "";
		for (int j = 0; j < buffer.length; j++)
			returnString = returnString + buffer[j];
		return returnString;
	}

	/**
	 * 消息回调
	 * @param result
	 * @param arg1
	 * @param arg2
	 */
	void notifyResult(Object result, int arg1, int arg2)
	{
		Message msg = null;
		// Maps internal kinds to handler codes: 0 to 5 with the info object, 1 to 51 with the
		// reading, 2 to 0 with a status in arg2, and 3 to 3 with the result in arg2; other kinds
		// send nothing.
		switch (arg1)
		{
		case 0:
			msg = handler.obtainMessage();
			msg.obj = result;
			msg.arg1 = 5;
			handler.sendMessage(msg);
			break;
		case 1:
			msg = handler.obtainMessage();
			msg.obj = result;
			msg.arg1 = 51;
			msg.arg2 = arg2;
			handler.sendMessage(msg);
			break;
		case 2:
			msg = handler.obtainMessage();
			msg.arg1 = 0;
			msg.arg2 = arg2;
			handler.sendMessage(msg);
			break;
		case 3:

			msg = handler.obtainMessage();
			msg.arg1 = 3;
			msg.arg2 = arg2;
			handler.sendMessage(msg);
			break;
		default:
			break;
		}
	}

	final void handleDeviceInfo(UUID service, UUID characteristic,
			byte[] value)
	{
		// Values from other services or unmatched characteristics are ignored; each match
		// overwrites one field of deviceInfo.
		if (service.equals(BleUuids.DEVICEINFO_SERVICE_UUID))
			if (characteristic
					.equals(BleUuids.DEVICEINFO_SERVICE_MANUFACTURER_CHARACTERISTIC_UUID))
				deviceInfo.setManufactureName(bytesToString(value));
			else if (characteristic
					.equals(BleUuids.DEVICEINFO_SERVICE_MODEL_CHARACTERISTIC_UUID))
				deviceInfo.setModelNumber(bytesToString(value));
			else if (characteristic
					.equals(BleUuids.DEVICEINFO_SERVICE_SERIAL_NUMBER_CHARACTERISTIC_UUID))
				deviceInfo.setDeviceSn(bytesToString(value));
			else if (characteristic
					.equals(BleUuids.DEVICEINFO_SERVICE_HARDWARE_REVISION_CHARACTERISTIC_UUID))
				deviceInfo.setHardwareVersion(bytesToString(value));
			else if (characteristic
					.equals(BleUuids.DEVICEINFO_SERVICE_FIRMWARE_REVISION_CHARACTERISTIC_UUID))
				deviceInfo.setFirmwareVersion(bytesToString(value));
			else if (characteristic
					.equals(BleUuids.DEVICEINFO_SERVICE_SOFTWARE_REVISION_CHARACTERISTIC_UUID))
				deviceInfo.setSoftwareVersion(bytesToString(value));
	}

	/**
	 * 查询服务是否存在
	 * @param servicesNode
	 * @param uuid
	 * @return 是否存在
	 */
	boolean containsUuid(GattNode servicesNode, UUID uuid)
	{
		boolean found = false;
		// Only direct children of servicesNode are checked; a null or childless node gives false.
		if ((servicesNode != null) && (!servicesNode.getChildren().isEmpty()))
		{
			Iterator<GattNode> iterator = servicesNode.getChildren().iterator();
			while (iterator.hasNext())
			{
				GattNode child = iterator.next();
				if (child.getUuid().equals(uuid))
				{
					found = true;
					break;
				}
			}
		}
		return found;
	}

	final boolean advanceStep()
	{
		boolean ret = true;
		if (step == this.connectStep)
		{
			if (gattController.connectDirect(this.deviceInfo
					.getDeviceAddress()))
			{
				this.step = this.readInfoStep;
				ret = true;
			} else
			{
				this.status = this.idleStep;
				this.step = this.disconnectedStep;
				// Reports status 0 and returns false, so connect() fails.
				this.notifyResult(null, 2, 0);
				ret = false;
			}
		} else if (step == this.readInfoStep)
		{
			Log.d(this.logTag + 42, "读取设备信息");
			this.discoverIndex = 0;
			this.readCharacteristics();
			// Set only after the first read is issued, so that when readCharacteristics later runs
			// out of characteristics, its advanceStep call lands on enableNotifyStep.
			this.step = this.enableNotifyStep;
		} else if (step == this.enableNotifyStep)
		{
			Log.d(this.logTag + 42,
					"打开特征通道,等待接收测量数据");
			enableNotification();
			this.step = this.awaitDataStep;
		} else if (step == this.awaitDataStep)
		{
			Log.d(this.logTag + 42,
					"返回数据上传成功");
			// Reached when the meter disconnects after sending data: finish is posted with 0, then
			// disconnect reports status 0 and moves to step 29.
			this.notifyResult(null, 3, 0);
			disconnect();
		} else
		{
			ret = false;
		}
		return ret;
	}

	private boolean enableNotification()
	{
		gattController.enableNotify(BleUuids.GLUCOSE_SEVICE_UUID,
				BleUuids.GLUCOSE_MEASUREMENT_CHARACTERISTIC_UUID, BleUuids.DESCRIPTOR_UUID,
				true);
		return gattController.setCharacteristicNotification(
				BleUuids.GLUCOSE_SEVICE_UUID,
				BleUuids.GLUCOSE_MEASUREMENT_CHARACTERISTIC_UUID, true);
	}

	final void readCharacteristics()
	{
		// Each call issues at most one read per device-information service, and
		// onCharacteristicRead calls it again for the next one. With children readable,
		// unreadable, readable: index 0 is read and becomes 1; the next call skips 1, reads 2 and
		// leaves 3; the third call finds 3 >= 3, then posts deviceInfo and advances.
		Iterator<GattNode> iterator = services.children.iterator();
		while (iterator.hasNext())
		{
			GattNode service = iterator.next();
			GattNode characteristic;
			if (!service.uuid.equals(BleUuids.DEVICEINFO_SERVICE_UUID))
				continue;
			if (this.discoverIndex >= service.children.size())
			{
				notifyResult(this.deviceInfo, 0, 0);
				advanceStep();
				return;
			}
			// 跳过不可读的特征
			while ((BluetoothGattCharacteristic.PROPERTY_READ & service.children.get(this.discoverIndex).properties) == 0)
			{
				this.discoverIndex += 1;
				if (this.discoverIndex >= service.children.size())
				{
					// No readable characteristic is left: publish and move on as above.
					notifyResult(this.deviceInfo, 0, 0);
					advanceStep();
					return;
				}

			}
			characteristic = service.children
					.get(this.discoverIndex);
			gattController.readCharacteristic(service.uuid,
					characteristic.uuid);
			this.discoverIndex += 1;
		}

	}

	protected void onConnectFailed()
	{
		// Clears readiness; disconnect then reports status 0 before the finish is posted with -1.
		servicesReady = false;
		disconnect();
		Log.d(logTag + 32, "返回失败");
		notifyResult(null, 3, -1);
	}

	public void setStatus(int status)
	{
		// Storing the status also registers this connector's callback with the controller and
		// posts the status as code 0.
		this.status = status;
		gattController.setListener(callback);
		notifyResult(null, 2, status);
		servicesReady = false;
	}

	/**
	 * 绑定蓝牙控制器和消息句柄
	 * 
	 * @param controller
	 *            连接控制类;
	 * @param handler
	 *            消息句柄;
	 */
	public void attach(BleController controller, Handler handler)
	{
		status = idleStep;
		this.gattController = controller;
		// The handler must be a BleEventHandler, or this cast throws ClassCastException.
		this.handler = ((BleEventHandler) handler);
	}

	public boolean connect(GlucoseDeviceInfo deviceInfo)
	{
		Log.d(this.logTag,
				"connect device . . . " + deviceInfo.getDeviceAddress());
		this.deviceInfo = deviceInfo;
		step = this.connectStep;
		return advanceStep();
	}

	public boolean disconnect()
	{
		notifyResult(null, 2, 0);
		status = idleStep;
		this.step = this.disconnectedStep;
		return gattController.disconnect();
	}

}
