/*
 * Drives a BleDeviceSession through two step machines from BLE callbacks: one for pairing and one
 * for uploading data, chosen by the session's mode. Each callback checks the current pairStep or
 * uploadStep. It then advances with stepPairing or stepUpload, restarts from an earlier step, or
 * aborts with failPairing or failUpload. All state lives in the shared session: steps, key,
 * password, the readDone and notified flags, and lastPayload. If mode matches neither value, no
 * step advances, and the connect and scan callbacks do nothing.
 */
package calrovia.ble.commom;

import android.util.Log;

import java.util.UUID;

import calrovia.ble.bean.BleUuids;
import calrovia.ble.bean.GattNode;

/**
 * BLE 回调处理：mode 为 1 时推进配对流程（pairStep），为 2 时推进数据上传流程（uploadStep）
 */
class DeviceStateHandler extends BleEventListener {
	/**
	 * Session whose fields every callback reads and changes; the handler keeps no state of its
	 * own.
	 */
	final BleDeviceSession connection;

	DeviceStateHandler(BleDeviceSession connection) {
		this.connection = connection;
	}

	/**
	 * 发现服务完成之后的回调
	 */
	@Override
	public void onServicesDiscovered(GattNode gattNode) {
		// The tree is saved before the mode check, so it is kept even when the step check fails or
		// the session is in neither mode.
		connection.serviceTree = gattNode;
		if (connection.mode == connection.modePair) {
			UUID serviceUuid = connection.serviceUuidFor(
					connection.deviceInfo.getDeviceType());
			// Pairing continues only if discovery finished at pair step 3 and the tree holds the
			// service UUID chosen for this device type; any other case aborts pairing.
			if (connection.pairStep == 3
					&& connection.hasService(gattNode, serviceUuid)) {
				// 该服务存在，可以进行下一步
				connection.stepPairing();
			} else {
				connection.failPairing();
			}
		} else if (connection.mode == connection.modeUpload) {
			UUID serviceUuid = connection.serviceUuidFor(
					connection.deviceInfo.getDeviceType());
			// The upload rule is the same, except that the expected step is stepReadInfo.
			if (connection.uploadStep == connection.stepReadInfo
					&& connection.hasService(gattNode, serviceUuid)) {
				connection.stepUpload();
			} else {
				Log.d(connection.logTag + 12, "发现服务状态出错" + connection.uploadStep);
				connection.failUpload();
			}
		}
	}

	/**
	 * 服务发现失败的回调
	 */
	@Override
	public void onServiceDiscoverFailed() {
		// 服务失败，放弃本次数据上传
		Log.d(connection.logTag + 15, "发现服务失败");
		if (connection.mode == connection.modePair) {
			connection.failPairing();
		} else if (connection.mode == connection.modeUpload) {
			connection.failUpload();
		}
	}

	/**
	 * 连接断开的回调
	 */
	@Override
	public void onDisconnected() {
		if (connection.mode == connection.modePair) {
			// During pairing, a disconnect at stepLimit is expected and advances the flow. At
			// pairStepBroadcast, pairing restarts from step 1 on the same session. A disconnect at
			// any other step fails pairing.
			if (connection.pairStep != connection.stepLimit) {
				if (connection.pairStep == connection.pairStepBroadcast) {
					// 表明配对失败，下次就直接开始连接
					Log.d(connection.logTag + 11, "配对失败，重新开始连接");
					connection.mode = connection.modePair;
					connection.pairStep = 1;
					connection.stepPairing();
				} else {
					connection.failPairing();
				}
			} else {
				connection.stepPairing();
			}
		} else if (connection.mode == connection.modeUpload) {
			// During upload, a disconnect at stepFinish advances the flow and one at stepAuth
			// restarts the upload from stepStart. A disconnect at any other step fails the upload.
			if (connection.uploadStep == connection.stepFinish) {
				connection.stepUpload();
			} else if (connection.uploadStep == connection.stepAuth) {
				Log.d(connection.logTag + 11, "重新开始连接");
				connection.mode = connection.modeUpload;
				connection.uploadStep = connection.stepStart;
				connection.stepUpload();
			} else {
				Log.d(connection.logTag + 11, "异常断开，包括：连接状态改变的失败");
				connection.failUpload();
			}
		}
	}

	/**
	 * 连接成功回调
	 */
	@Override
	public void onConnected() {

	}

	/**
	 * 扫描结果回调
	 */
	@Override
	public void onScanResult(String deviceName, String address, byte[] scanData) {

	}

	/**
	 * 特征值读取成功的回调
	 */
	@Override
	public void onCharacteristicRead(UUID serviceUuid,
			UUID characteristicUuid, byte[] value) {
		if (connection.mode == connection.modePair) {
			// In pairing mode each read value goes to handleDeviceInfo before the next queued read
			// is issued; in upload mode the reads are only chained.
			connection.handleDeviceInfo(serviceUuid, characteristicUuid, value);
			connection.enqueueReads();
		}else if (connection.mode == connection.modeUpload) {
			connection.enqueueReads();
		}
	}

	/**
	 * 特征值写成功的回调函数
	 */
	@Override
	public void onCharacteristicWrite(UUID serviceUuid,
			UUID characteristicUuid, byte[] value) {
		if (connection.mode == connection.modePair) {
			String deviceServiceUuid = connection.serviceUuidFor(
					connection.deviceInfo.getDeviceType()).toString();
			String writtenServiceUuid = serviceUuid.toString();
			String deviceInfoServiceUuid = BleUuids.DEVICEINFO_SERVICE_UUID.toString();
			String writtenCharacteristicUuid = characteristicUuid.toString();
			if (!deviceServiceUuid.equals(writtenServiceUuid) && deviceInfoServiceUuid.equals(writtenCharacteristicUuid)) {
				connection.failPairing();
			}
			if (connection.pairStep == connection.pairStepSync) {
				connection.stepPairing();
			} else if (connection.pairStep == connection.pairStepAuth) {
				// 设置已发送确认key状态为1，表明已发送
				connection.readDone = true;
				if (connection.notified && connection.readDone) {
					connection.stepPairing();
				}
			} else if (connection.pairStep == connection.pairStepNotify) {
				// When transferDone is set or getDataType returns -1 there is nothing more to
				// send, so the step advances. Otherwise handleDataTransfer runs and the step stays
				// where it is.
				connection.dataType = connection.getDataType();
				if (!connection.transferDone
						&& connection.dataType != -1) {
					// if new data
					connection.handleDataTransfer();
				} else {
					connection.stepPairing();
				}
			} else if (connection.pairStep == connection.stepLimit) {
				Log.d(connection.logTag + 14, "配对完毕");
			} else {
				connection.failPairing();
			}
		} else if (connection.mode == connection.modeUpload) {
			// Upload mode uses the same transfer loop, at stepSync.
			if (connection.uploadStep == connection.stepSync) {
				connection.dataType = connection.getDataType();
				if (!connection.transferDone
						&& connection.dataType != -1) {
					// if new data
					connection.handleDataTransfer();
				} else {
					connection.stepUpload();
				}
			} else if (connection.uploadStep == connection.stepAlarm) {
				connection.stepUpload();
			} else if (connection.uploadStep != connection.stepFinish) {
				connection.failUpload();
			}
		}
	}

	/** 特征值变化（通知）的回调 */
	@Override
	public void onCharacteristicChanged(UUID serviceUuid,
			UUID characteristicUuid, byte[] value) {
		if (connection.mode == connection.modePair) {
			// A frame at pairStepBroadcast of at least 5 bytes that starts with -96 holds the
			// password in bytes 1 to 4. For example, {-96,1,2,3,4} gives the password {1,2,3,4},
			// which is also stored on deviceInfo before pairing advances.
			if (connection.pairStep == connection.pairStepBroadcast && value.length >= 5
					&& value[0] == -96) {
				connection.password[0] = value[1];
				connection.password[1] = value[2];
				connection.password[2] = value[3];
				connection.password[3] = value[4];
				connection.deviceInfo.setPassword(connection.password);
				connection.stepPairing();
			} else if (connection.pairStep == connection.pairStepAuth && value.length >= 5
					&& value[0] == -95) {
				connection.key[0] = value[1];
				connection.key[1] = value[2];
				connection.key[2] = value[3];
				connection.key[3] = value[4];
				connection.notified = true;
				if (connection.notified && connection.readDone) {
					connection.stepPairing();
					return;
				}
			}
		} else if (connection.mode == connection.modeUpload) {
			boolean equal = true;
			// In upload mode a notification identical to the previous one is dropped. lastPayload
			// is null before the first notification, so that first one is always handled.
			if (connection.lastPayload == null
					|| !connection.bytesEqual(connection.lastPayload, value)) {
				equal = false;
			}
			if (!equal) {
				// 数据不相等的话，就进行更新
				if (connection.uploadStep == connection.stepAuth && value.length >= 5
						&& value[0] == -95 && connection.needsInit) {
					connection.needsInit = false;
					connection.key[0] = value[1];
					connection.key[1] = value[2];
					connection.key[2] = value[3];
					connection.key[3] = value[4];
					connection.stepUpload();
				} else {
					Log.d(connection.logTag + 13, "测量数据上传中...");
					connection.dispatchNotification(serviceUuid,
							characteristicUuid, value);
				}
			}
			// Every notification, duplicates included, is copied element by element into a new
			// array, so later changes to value's array do not affect the next comparison.
			connection.lastPayload = new byte[value.length];

			for (int i = 0; i < value.length; i++) {
				connection.lastPayload[i] = value[i];
			}
		}
	}
}
