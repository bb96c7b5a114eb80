/*
 * Feeds GATT events back into a GlucoseConnector's step machine by reading and writing its status
 * and step fields. Events that arrive while status is not connectedStep are ignored, except that
 * discovered services are always stored.
 */
package calrovia.ble.commom;

import android.util.Log;

import java.util.UUID;

import calrovia.ble.bean.BleUuids;
import calrovia.ble.bean.GattNode;

class GlucoseGattCallback extends BleEventListener
{
	final GlucoseConnector connector;

	GlucoseGattCallback(GlucoseConnector connector)
	{
		this.connector = connector;
	}

	@Override
	public void onCharacteristicChanged(UUID serviceUuid, UUID characteristicUuid,
			byte[] value)
	{
		// 已连接且处于等待测量数据阶段
		if ((connector.status == connector.connectedStep)
				&& (connector.step == connector.awaitDataStep))
		{
			connector.glucoseData = BleDataConverter
					.parseGlucoseData(value);
			this.connector.notifyResult(connector.glucoseData, 1, 0);
		}
	}

	@Override
	public void onServicesDiscovered(GattNode services)
	{
		connector.services = services;
		if (connector.status == connector.connectedStep)
		{
			Log.d(connector.logTag + 12, "可以发现服务");
			// 只有在读取设备信息阶段且存在血糖服务时才继续
			if ((connector.step != connector.readInfoStep)
					|| (!(connector
							.containsUuid(connector.services,
									BleUuids.GLUCOSE_SEVICE_UUID))))
			{
				// A wrong step, or no glucose service among the top-level services, counts as a
				// failed connect.
				Log.d(connector.logTag + 12,
						"发现服务状态出错" + connector.step);
				connector.onConnectFailed();
			} else
			{
				connector.servicesReady = true;
				connector.advanceStep();
			}
		}
	}

	@Override
	public void onDisconnected()
	{
		if (connector.status == connector.connectedStep)
		{
			// A drop while reading info restarts the connect at step 20. At awaitDataStep the drop
			// ends the upload, and advanceStep posts finish and disconnects, which sets status
			// idle so later disconnect events are ignored. At any other step it is a failure.
			if (connector.step != connector.readInfoStep)
			{
				if (connector.step == connector.awaitDataStep)
				{
					Log.d(connector.logTag + 12,
							"数据上传完毕");
					connector.advanceStep();
				} else
				{
					Log.d(connector.logTag + 11,
							"异常断开，包括：连接状态改变的失败");
					connector.onConnectFailed();
				}
			} else
			{
				Log.d(connector.logTag + 11,
						"重新开始连接");
				connector.status = connector.connectedStep;
				connector.step = connector.connectStep;
				connector.advanceStep();
			}
		}
	}

	@Override
	public void onCharacteristicRead(UUID serviceUuid, UUID characteristicUuid,
			byte[] value)
	{
		// Stores the value first, then requests the next read, so reads chain one result at a
		// time.
		connector.handleDeviceInfo(serviceUuid, characteristicUuid, value);
		connector.readCharacteristics();
	}
}
