/*
 * Runs one Bluetooth LE device session, either pairing or data upload, as two step machines. Each
 * call to stepPairing or stepUpload performs the step held in pairStep or uploadStep, then moves
 * that field to the next step. Commands go to the device's command characteristic through the
 * bound BleController. Device-information characteristics are read one at a time by enqueueReads.
 * Incoming values are routed to handleDeviceInfo or dispatchNotification, and results reach the
 * app as Messages posted on the bound BleEventHandler, so bind must run before pair or upload.
 */
package calrovia.ble.commom;

import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.Random;
import java.util.UUID;

import calrovia.ble.bean.AlarmClock;
import calrovia.ble.bean.BleUuids;
import calrovia.ble.bean.BloodPressureData;
import calrovia.ble.bean.GattNode;
import calrovia.ble.bean.HeightData;
import calrovia.ble.bean.LSDeviceInfo;
import calrovia.ble.bean.PedometerData;
import calrovia.ble.bean.PedometerUserInfo;
import calrovia.ble.bean.WeightData;
import calrovia.ble.bean.WeightUserInfo;

public class BleDeviceSession {
	/**
	 * Normally one of modeIdle, modePair or modeUpload, but abort stores whatever int it is given
	 * here.
	 */
	int mode;
	boolean needsInit;
	/**
	 * Walked by enqueueReads and both enable methods; it must be set before the read step runs,
	 * since they dereference its children without a null check.
	 */
	GattNode serviceTree;// 设备的服务列表
	/**
	 * Index into the device-information service's characteristic list of the next one to read;
	 * reset to 0 before each read pass.
	 */
	private int serviceIndex;// 读取服务标志
	/**
	 * Both flags are cleared to false at pairing step 3.
	 */
	boolean notified;
	boolean readDone;
	private BleEventHandler handler;
	private BleController connection;
	/**
	 * Created once in the constructor and reinstalled on the controller by abort.
	 */
	private BleEventListener callback;// 回调数据

	public LSDeviceInfo deviceInfo;// 保存连接的设备信息

	/**
	 * Created anew before each read pass and started by enqueueReads once no readable
	 * characteristic is left; a Thread can be started only once, so reusing it across passes would
	 * throw.
	 */
	private Thread worker;// 读取完成后启动的线程

	// 配对和更新数据过程中的步骤
	int pairStep;// 配对过程中步骤
	/**
	 * Upload visits stepStart, stepReadInfo, stepAuth, stepSync, stepAlarm and stepFinish, then
	 * rests at stepEnd.
	 */
	int uploadStep;// 数据同步过程中的步骤

	// 设备回发消息标记
	private final int msgNone = 0;// 无回发数据

	private final int msgPair = 1;// 配对模式

	private final int msgUpload = 2;// 数据同步模式

	private final int msgWeight = 3;

	// 设备操作模式
	final int modeIdle = 0;// 空闲
	final int modePair = 1;// 配对
	final int modeUpload = 2;// 更新数据

	// 同步步骤
	final int stepStart = 20;
	final int stepReadInfo = 21;
	final int stepInitInfo = 22;
	final int stepAuth = 23;
	final int stepSync = 24;
	final int stepAlarm = 25;
	final int stepNotify = 26;
	final int stepFinish = 27;
	final int stepEnd = 29;
	/**
	 * Counts the pedometer transfer packets (0, 1, 2); it is reset to 0 before each transfer
	 * starts.
	 */
	private int subStep;// 数据上传过程中步骤管理

	// 配对步骤
	final int pairStepBroadcast = 5;
	final int pairStepAuth = 6;
	final int pairStepSync = 8;
	final int pairStepNotify = 9;
	final int stepLimit = 10;

	// 全局变量
	public PedometerUserInfo pedometerInfo;// 计步数据
	public WeightUserInfo weightInfo;// Weight
	public AlarmClock alarmClock;// 闹钟
	/**
	 * One-shot flag: every path that writes the alarm clears it, so one alarm is sent at most once
	 * per setting.
	 */
	public boolean alarmPending;// 是否设置了闹钟
	byte[] lastPayload;
	/**
	 * Both hold at least four bytes, which are XORed pairwise into the four-byte auth code.
	 */
	byte[] password;// 配对认证
	byte[] key;// 配对认证
	/**
	 * Compared against 4 (pedometer) and 1 (weight), the same codes getDataType returns.
	 */
	int dataType;// 记录传输数据的类型
	boolean transferDone;// 记录传输的标记
	/**
	 * Holds the parsed base weight record between the measurement packet and the append packet
	 * that completes it.
	 */
	private WeightData lastWeight;// 记录体重计传输数据

	// Constructors
	public BleDeviceSession() {
		needsInit = true;

		// The listener is bound to this session so controller events can drive its steps.
		callback = new DeviceStateHandler(this);// 初始化传递给BleController数据接口
	}

	String logTag = "LFBleDevice";

	// =========================================================================
	// Utilities
	// =========================================================================

	UUID serviceUuidFor(DeviceType deviceType) {
		switch (deviceType) {

		case UNKNOWN:
			return null;
		case WEIGHT_SCALE:
			return BleUuids.WEIGHT_SCALE_SERVICE_UUID;
		case BODY_FAT_SCALE:
			return BleUuids.GENERAL_WEIGHT_SCALE_SERVICE_UUID;
		case PEDOMETER:
			return BleUuids.PEDOMETER_SERVICE_UUID;
		case BLOOD_PRESSURE:
			return BleUuids.BLOOD_PRESSURE_SERVICE_UUID;
		case HEIGHT_SCALE:
			return BleUuids.HEIGHT_SERVICE_UUID;
		case KITCHEN_SCALE:
			return BleUuids.KITCHEN_SCALE_SERVICE_UUID;
		default:
			return BleUuids.DEVICEINFO_SERVICE_UUID;
		}
	}

	/**
	 * Routes a notified value by service: four services forward the raw payload under their action
	 * code. The weight service is two-stage: a measurement with flag 0 is forwarded at once as
	 * action 1, while the parsed record is kept in lastWeight either way; a later append packet is
	 * merged into it and forwarded as action 8. Characteristics are checked only for the weight
	 * service, and values from other services are dropped.
	 */
	final void dispatchNotification(UUID service, UUID characteristic,
			byte[] payload) {
		// Action codes: 5 blood pressure, 7 height, 4 pedometer, 6 kitchen.
		if (service.equals(BleUuids.BLOOD_PRESSURE_SERVICE_UUID)) {
			dispatchMeasurement(payload, 5);
		} else if (service.equals(BleUuids.HEIGHT_SERVICE_UUID)) {
			dispatchMeasurement(payload, 7);
		} else if (service.equals(BleUuids.PEDOMETER_SERVICE_UUID)) {
			dispatchMeasurement(payload, 4);
		} else if (service.equals(BleUuids.KITCHEN_SCALE_SERVICE_UUID)) {
			dispatchMeasurement(payload, 6);
		} else if (service.equals(BleUuids.WEIGHT_SCALE_SERVICE_UUID)) {
			if (characteristic
					.equals(BleUuids.WEIGHT_SCLAE_MEASUREMENT_CHARACTERISTIC_UUID)) {
				lastWeight = BleDataConverter.parseWeightData(payload);// 保存体重数据
				if (lastWeight != null) {
					if (lastWeight.getFlag() == 0) {// 如果是重量返回
						dispatchMeasurement(payload, 1);
					}
				}
			} else if (characteristic
					.equals(BleUuids.WEIGHT_SCLAE_APPEND_MEASUREMENT_CHARACTERISTIC_UUID)) {
				// A null result (for example, with no stored base record) stops the complete-data
				// dispatch.
				lastWeight = BleDataConverter.fillWeightData(lastWeight,
						payload);
				if (lastWeight != null) {
					dispatchMeasurement(payload, 8);// 分发完整的数据
				}
			}

		}
	}

	// 将闹钟写入命令特征
	private void sendAlarmClock(AlarmClock alarm) {
		// The alarm's bytes are written unchanged, with no command prefix added.
		connection.writeCharacteristic(
				serviceUuidFor(deviceInfo.getDeviceType()),
				BleUuids.DOWNLOAD_INFORMATION_OR_COMMAND_CHARACTERISTIC_UUID,
				alarm.getBytes());
	}

	// 携带deviceInfo对象回发到应用，arg2==0表示成功，否则失败
	private void sendDeviceMessage(LSDeviceInfo deviceInfo, int status) {
		Message m = handler.obtainMessage();
		m.obj = deviceInfo;
		m.arg1 = msgUpload;
		m.arg2 = status;
		handler.sendMessage(m);

	}

	// 接受完整的数据后，广播出去
	private void dispatchMeasurement(byte[] measurement, int action) {
		Message m;
		switch (action) {
		// 体重
		case 1:
			m = handler.obtainMessage();
			m.arg1 = 41;
			WeightData wd = BleDataConverter.parseWeightData(measurement);
			wd.setDeviceId(deviceInfo.getDeviceId());
			m.obj = wd;
			handler.sendMessage(m);
			break;
		// 计步
		case 4:
			m = handler.obtainMessage();
			m.arg1 = 44;
			PedometerData pd = BleDataConverter.parsePedometerData(measurement);
			pd.setDeviceId(deviceInfo.getDeviceId());
			m.obj = pd;
			handler.sendMessage(m);
			break;
		// 血压
		case 5:
			m = handler.obtainMessage();
			m.arg1 = 45;
			BloodPressureData bpd = BleDataConverter
					.parseBloodPressureData(measurement);
			bpd.setDeviceId(deviceInfo.getDeviceId());
			m.obj = bpd;
			handler.sendMessage(m);
			break;
		// kitchen
		case 6:
			m = handler.obtainMessage();
			m.arg1 = 46;
			m.obj = BleDataConverter.parseKitchenScaleData(measurement);
			handler.sendMessage(m);
			break;
		// 身高
		case 7:
			m = handler.obtainMessage();
			m.arg1 = 47;
			HeightData hd = BleDataConverter.parseHeightData(measurement);
			hd.setDeviceId(deviceInfo.getDeviceId());
			m.obj = hd;
			handler.sendMessage(m);
			break;
		case 8:
			// 完整数据: the weight that dispatchNotification merged with this append packet
			m = handler.obtainMessage();
			m.arg1 = 48;
			lastWeight.setDeviceId(deviceInfo.getDeviceId());
			m.obj = lastWeight;
			handler.sendMessage(m);
			break;
		default:
		}
	}

	/**
	 * Checks only the node's direct children. A null node or one without children gives false, and
	 * the loop keeps scanning after a match without changing the result.
	 */
	boolean hasService(GattNode node, UUID u) {
		if (node == null || node.getChildren().isEmpty()) {
			return false;
		}

		boolean hasIt = false;

		for (GattNode current : node.getChildren()) {
			if (current.getUuid().equals(u)) {
				hasIt = true;
			}
		}

		return hasIt;
	}

	// 发送0x02加四字节数据
	private boolean sendPairCode(byte[] pair) {
		// The first four bytes of pair are sent and any further bytes are ignored; pair must hold
		// at least four.
		byte[] command = { 0x02, pair[0], pair[1], pair[2], pair[3] };
		return connection
				.writeCharacteristic(
						serviceUuidFor(deviceInfo.getDeviceType()),
						BleUuids.DOWNLOAD_INFORMATION_OR_COMMAND_CHARACTERISTIC_UUID,
						command);
	}

	/**
	 * Compares only the first array1.length bytes, so a longer array2 whose prefix agrees still
	 * counts as equal.
	 */
	boolean bytesEqual(byte[] array1, byte[] array2) {
		boolean equal = true;

		for (int i = 0; i < array1.length; i++) {
			if (array1[i] != array2[i]) {
				equal = false;
				break;
			}
		}

		return equal;
	}

	/**
	 * Posts arg1 0 with the status in arg2 and no object.
	 */
	private void sendStatus(int status) {
		Message m = handler.obtainMessage();
		m.arg1 = 0;
		m.arg2 = status;
		handler.sendMessage(m);
	}

	// 解析设备信息服务的读取结果
	final void handleDeviceInfo(UUID service, UUID characteristic,
			byte[] measurement) {
		if (service.equals(BleUuids.DEVICEINFO_SERVICE_UUID)) {
			if (characteristic
					.equals(BleUuids.DEVICEINFO_SERVICE_MANUFACTURER_CHARACTERISTIC_UUID)) {
				deviceInfo.setManufactureName(bytesToString(measurement));
			} else if (characteristic
					.equals(BleUuids.DEVICEINFO_SERVICE_MODEL_CHARACTERISTIC_UUID)) {
				// An empty model string leaves the previously stored model number in place.
				if (bytesToString(measurement) != null
						&& bytesToString(measurement).length() > 0) {
					deviceInfo.setModelNumber(bytesToString(measurement));
				}

			} else if (characteristic
					.equals(BleUuids.DEVICEINFO_SERVICE_SERIAL_NUMBER_CHARACTERISTIC_UUID)) {
				// The id must be stored before the serial is derived, because the serial is
				// computed from getDeviceId.
				deviceInfo.setDeviceId(BleDataConverter
						.truncateTo12(bytesToString(measurement)));
				deviceInfo.setDeviceSn(BleDataConverter
						.combineHexStrings(deviceInfo.getDeviceId()));
			} else if (characteristic
					.equals(BleUuids.DEVICEINFO_SERVICE_HARDWARE_REVISION_CHARACTERISTIC_UUID)) {
				deviceInfo.setHardwareVersion(bytesToString(measurement));
			} else if (characteristic
					.equals(BleUuids.DEVICEINFO_SERVICE_FIRMWARE_REVISION_CHARACTERISTIC_UUID)) {
				deviceInfo.setFirmwareVersion(bytesToString(measurement));
			} else if (characteristic
					.equals(BleUuids.DEVICEINFO_SERVICE_SOFTWARE_REVISION_CHARACTERISTIC_UUID)) {
				deviceInfo.setSoftwareVersion(bytesToString(measurement));
			} else if (characteristic
					.equals(BleUuids.DEVICEINFO_SERVICE_SYSTEM_ID_CHARACTERISTIC_UUID)) {
				// System ID is kept as upper-case hex rather than text, e.g. bytes 0x0A 0xFF
				// become "0AFF".
				deviceInfo.setSystemId(bytesToHex(measurement));
			}
		}
	}

	// 首字节设为0x05后写入命令特征
	private void sendCommand(byte[] command) {
		// Writes into the caller's array, so whatever byte 0 held is lost and the caller sees the
		// change.
		command[0] = 0x05;
		connection
				.writeCharacteristic(
						serviceUuidFor(deviceInfo.getDeviceType()),
						BleUuids.DOWNLOAD_INFORMATION_OR_COMMAND_CHARACTERISTIC_UUID,
						command);
	}

	/**
	 * The status message goes out before the state reset and disconnect; the -1 outcome is
	 * reported last.
	 */
	final void failPairing() {
		sendStatus(0);
		mode = modeIdle;
		pairStep = 0;
		connection.disconnect();

		sendDeviceMessage(deviceInfo, -1);
	}

	private void sendSyncMessage(int status) {
		Message m = handler.obtainMessage();
		m.arg1 = 3;
		m.arg2 = status;
		handler.sendMessage(m);
	}

	/**
	 * Frame is 0x20 followed by the first four bytes of the argument.
	 */
	private boolean sendAuthCode(byte[] encryptedPassword) {
		byte[] message = new byte[5];
		message[0] = 0x20;

		message[1] = encryptedPassword[0];
		message[2] = encryptedPassword[1];
		message[3] = encryptedPassword[2];
		message[4] = encryptedPassword[3];
		return connection
				.writeCharacteristic(
						serviceUuidFor(deviceInfo.getDeviceType()),
						BleUuids.DOWNLOAD_INFORMATION_OR_COMMAND_CHARACTERISTIC_UUID,
						message);
	}

	/**
	 * Unlike failPairing, the upload step is parked at stepEnd rather than reset to 0.
	 */
	final void failUpload() {
		sendStatus(0);
		mode = modeIdle;
		uploadStep = stepEnd;
		connection.disconnect();

		sendSyncMessage(-1);
	}

	// 首字节设为0x51后写入命令特征
	private void sendBindCommand(byte[] command) {
		// Like sendCommand, this modifies the caller's array in place.
		command[0] = 0x51;
		connection
				.writeCharacteristic(
						serviceUuidFor(deviceInfo.getDeviceType()),
						BleUuids.DOWNLOAD_INFORMATION_OR_COMMAND_CHARACTERISTIC_UUID,
						command);
	}

	// 发送0x21加广播ID，并保存为设备的广播ID
	private boolean sendBroadcastId(int broadcastId) {
		// Big-endian split: 0x12345678 becomes 0x21 0x12 0x34 0x56 0x78, and the broadcast ID is
		// stored as "12345678".
		byte[] command = new byte[5];
		command[0] = 0x21;
		command[1] = (byte) (0xFF & (broadcastId >> 24));
		command[2] = (byte) (0xFF & (broadcastId >> 16));
		command[3] = (byte) (0xFF & (broadcastId >> 8));
		command[4] = (byte) (0xFF & broadcastId);

		byte[] idBytes = { command[1], command[2], command[3], command[4] };
		// The ID is stored before the write, so it is kept even when writeCharacteristic returns
		// false.
		deviceInfo.setBroadcastID(bytesToHex(idBytes));
		return connection.writeCharacteristic(
				serviceUuidFor(deviceInfo.getDeviceType()),
				BleUuids.DOWNLOAD_INFORMATION_OR_COMMAND_CHARACTERISTIC_UUID,
				command);
	}

	/**
	 * Each byte becomes one char with no charset decoding. 0x41 gives 'A', while bytes above 0x7F
	 * sign-extend to chars from U+FF80 up.
	 */
	private static String bytesToString(byte[] bytes) {
		char[] buffer = new char[bytes.length];

		for (int i = 0; i < buffer.length; i++) {
			buffer[i] = (char) bytes[i];
		}

		String returnString = "";

		for (int i = 0; i < buffer.length; i++) {
			returnString += buffer[i];
		}

		return returnString;
	}

	// 配对流程，按pairStep执行当前步骤
	final boolean stepPairing() {
		boolean success = false;

		if (pairStep == 1) {
			// 连接设备
			success = connection.connectDirect(deviceInfo.getDeviceAddress());

			if (success) {
				pairStep = 3;
			} else {
				sendStatus(0);

				mode = modeIdle;
				pairStep = 0;
			}

		} else if (pairStep == 3) {
			// 发现服务后读取设备信息
			worker = new Thread(new ServiceDiscoveryTask(this));
			serviceIndex = 0;// 要读取的服务标志
			enqueueReads();// 查找并读取设备其他信息
			notified = false;
			readDone = false;

			pairStep = pairStepBroadcast;
			success = true;
		} else if (pairStep == pairStepBroadcast) {
			// 0x21+随机生成的broadcastID
			Random r = new Random();

			// Any int can be chosen, negatives included; -1, for instance, is sent as FF FF FF FF.
			sendBroadcastId(r.nextInt());

			pairStep = pairStepAuth;
			success = true;

		} else if (pairStep == pairStepAuth) {
			// 本设备的认证为异或加密
			byte[] challenge = new byte[4];
			// Each code byte is password XOR key, e.g. password 0x12 with key 0x34 gives 0x26.
			challenge[0] = (byte) (password[0] ^ key[0]);
			challenge[1] = (byte) (password[1] ^ key[1]);
			challenge[2] = (byte) (password[2] ^ key[2]);
			challenge[3] = (byte) (password[3] ^ key[3]);
			sendAuthCode(challenge);

			pairStep = pairStepSync;
			success = true;

		} else if (pairStep == pairStepSync) {
			// 发送当前时间
			byte[] timeBytes = BleDataConverter.getTimeBytesSince2010();
			// The time bytes go out framed with the 0x02 prefix; the alarm, if still pending, is
			// written right after.
			sendPairCode(timeBytes);
			if (alarmClock != null) {// 发送闹钟
				if (alarmPending) {
					sendAlarmClock(alarmClock);
					alarmPending = false;
				}
			}
			// 同步通信开始
			subStep = 0;
			transferDone = false;

			pairStep = pairStepNotify;
			success = true;
		} else if (pairStep == pairStepNotify) {
			// NotifyRunnable moves pairStep to 10 before it sends the read request.
			Thread notifyThread = new Thread(new NotifyRunnable(this));
			notifyThread.start();
			success = true;
		} else if (pairStep == stepLimit) {

			// 结束配对
			sendStatus(0);

			// 断开连接并将状态复位，等待下一步指令
			connection.disconnect();
			mode = modeIdle;
			pairStep = 0;

			// 通知前台刷新列表
			Log.d(logTag + 41, "返回配对成功");
			sendDeviceMessage(deviceInfo, 0);
			success = true;
		}

		return success;
	}

	/**
	 * Convert byte[] to upper-case hex string.
	 * 
	 * @param src
	 *            byte[] data
	 * @return hex string
	 */
	private String bytesToHex(byte[] src) {
		StringBuilder stringBuilder = new StringBuilder("");
		for (int i = 0; i < src.length; i++) {
			int v = src[i] & 0xFF;
			String hv = Integer.toHexString(v);
			if (hv.length() < 2) {
				stringBuilder.append(0);
			}
			stringBuilder.append(hv);
		}
		return stringBuilder.toString().toUpperCase();
	}

	// ===========================
	// 数     据     更     新
	// ===========================

	/**
	 * 数据同步流程，按uploadStep执行当前步骤
	 * 
	 * @return true 若执行成功,否则 false
	 */
	final boolean stepUpload() {
		// 同步数据流程步骤
		boolean success = false;
		// Runs a single upload step per call, with the same contract as stepPairing: only the
		// connect step can fail, and an unmatched step returns false.
		if (uploadStep == stepStart)
		{
			// 连接设备
			success = connection.connectDirect(deviceInfo.getDeviceAddress());
			if (success) {
				uploadStep = stepReadInfo;
			} else {
				sendStatus(0);

				mode = modeIdle;
				uploadStep = stepEnd;
			}
		}
		else if (uploadStep == stepReadInfo) {
			Log.d(logTag + 42, "读取设备信息");
			// As in pairing, the worker is created before enqueueReads can start it.
			worker = new Thread(new ReconnectTask(this));
			serviceIndex = 0;
			enqueueReads();

			uploadStep = stepAuth;
			// Set again on each upload, since a session can be reused for several uploads.
			needsInit = true;
			success = true;
		} 
		else if (uploadStep == stepAuth) {

			byte[] challenge = new byte[4];
			// Unlike pairing, the password comes from the stored device info and must hold at
			// least four bytes.
			password = deviceInfo.getPassword();
			challenge[0] = (byte) (password[0] ^ key[0]);
			challenge[1] = (byte) (password[1] ^ key[1]);
			challenge[2] = (byte) (password[2] ^ key[2]);
			challenge[3] = (byte) (password[3] ^ key[3]);

			sendAuthCode(challenge);

			subStep = 0;
			transferDone = false;

			uploadStep = stepSync;
			success = true;
		} 
		else if (uploadStep == stepSync) {

			// 发送当前时间
			byte[] timeBytes = BleDataConverter.getTimeBytesSince2010();
			sendPairCode(timeBytes);
			if (alarmClock != null) {// 发送闹钟
				if (alarmPending) {
					sendAlarmClock(alarmClock);
					alarmPending = false;
				}
			}

			uploadStep = stepAlarm;
			success = true;

		} else if (uploadStep == stepAlarm) {
			// The app's alarm is sent here only if it is still pending; stepSync normally sent it.
			if (alarmClock != null) {
				if (alarmPending) {
					sendAlarmClock(alarmClock);
					alarmPending = false;
				}
			}
			// AlarmRunnable moves uploadStep to stepFinish before it sends the read request.
			new Thread(new AlarmRunnable(this)).start();
			success = true;

		} else if (uploadStep == stepFinish) {
			// 断开连接并将状态复位，等待下一步指令
			connection.disconnect();
			mode = modeIdle;
			sendStatus(0);

			uploadStep = stepEnd;

			// 通知前台刷新列表
			Log.d(logTag + 42, "返回数据上传成功");

			sendSyncMessage(0);
			success = true;
		}

		return success;
	}

	/**
	 * Returns 4 only for a pedometer with pending pedometerInfo, and 1 only for a weight scale
	 * with pending weightInfo. Every other case, including a null info object, gives -1, so after
	 * handleDataTransfer clears the info the result drops back to -1.
	 */
	final int getDataType() {
		if (deviceInfo.getDeviceType().equals(DeviceType.PEDOMETER)) {
			if (pedometerInfo != null) {
				return 4;// 计步数据
			}

		} else if (deviceInfo.getDeviceType().equals(DeviceType.WEIGHT_SCALE)) {
			if (weightInfo != null) {
				return 1;// 体重数据
			}

		} else if (deviceInfo.getDeviceType().equals(DeviceType.BODY_FAT_SCALE)) {
			// 体脂秤

		} else if (deviceInfo.getDeviceType().equals(DeviceType.KITCHEN_SCALE)) {
			// 厨房秤

		} else if (deviceInfo.getDeviceType().equals(DeviceType.BLOOD_PRESSURE)) {
			// 血压秤

		} else if (deviceInfo.getDeviceType().equals(DeviceType.HEIGHT_SCALE)) {

		}
		return -1;
	}

	/**
	 * Sends one transfer packet per call. A pedometer needs two calls (subStep 0 then 1) and a
	 * weight scale needs one. Both paths set transferDone on their last packet and clear the user
	 * info they consumed. Later calls with a pedometer at subStep 2 do nothing, but a repeated
	 * weight call would hit the cleared weightInfo.
	 */
	final void handleDataTransfer() {

		if (dataType == 4) {// 计步数据
			if (subStep == 0) {
				// 获取计步基础数据
				sendCommand(pedometerInfo.getCurrentStateBytes());

				subStep = 1;
			} else if (subStep == 1) {
				sendCommand(pedometerInfo.getCurrentStateBytes());
				subStep = 2;
				transferDone = true;

				// Cleared only after its second use, so pedometerInfo must stay non-null for both
				// calls.
				pedometerInfo = null;

			}
		} else if (dataType == 1) {// 体重数据
			// The weight record is sent once with byte 0 forced to 0x51.
			sendBindCommand(weightInfo.getBytes());

			transferDone = true;// 数据传送完成
			weightInfo = null;
		}
	}

	/**
	 * Each call issues at most one characteristic read in the device-information service and
	 * advances serviceIndex past it. Repeated calls therefore step through the list. For example,
	 * with characteristics [read, write-only, read], the first call reads index 0. The second
	 * skips index 1 and reads index 2, and the third finds the index past the end and starts the
	 * worker.
	 */
	final void enqueueReads() {

		// 在DEVICEINFO_SERVICE_UUID服务中读取下一个可读的特征
		for (final GattNode service : serviceTree.children) {
			if (service.uuid.equals(BleUuids.DEVICEINFO_SERVICE_UUID)) {

				if (serviceIndex >= service.children.size()) {
					worker.start();
					return;
				}

				// Characteristics without PROPERTY_READ are skipped; if none remain, worker starts
				// as it does after the last read.
				while ((service.children.get(serviceIndex).properties & BluetoothGattCharacteristic.PROPERTY_READ) == 0) {
					serviceIndex++;

					if (serviceIndex >= service.children.size()) {
						worker.start();
						return;
					}

				}

				final GattNode characteristic = service.children.get(serviceIndex);

				// Only one read is issued per call, since the controller is handed a single
				// request and the index records where to resume.
				connection.readCharacteristic(service.uuid, characteristic.uuid);

				serviceIndex++;
			}

		}
	}

	// 对设备信息服务和设备类型服务中拥有Indicate属性的特征开启通知
	final void enableNotifications() throws InterruptedException {
		// Handles only characteristics with the indicate bit in the device-information service and
		// in the service for the device type. It writes the descriptor first, then turns on local
		// notification. The calling thread blocks for 100 ms plus 300 ms per match; three matches,
		// for example, hold it about 1 s.
		Thread.sleep(100);

		for (GattNode service : serviceTree.children) {
			UUID serviceUuid = service.uuid;

			if (serviceUuid.equals(BleUuids.DEVICEINFO_SERVICE_UUID)
					|| serviceUuid.equals(serviceUuidFor(deviceInfo
							.getDeviceType()))) {
				for (GattNode serviceChar : service.children) {
					if ((serviceChar.properties & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0) {
						connection.enableIndicate(service.uuid, serviceChar.uuid,
								BleUuids.DESCRIPTOR_UUID, true);

						connection.setCharacteristicNotification(service.uuid,
								serviceChar.uuid, true);
						Log.d(logTag + 51, serviceChar.uuid
								.toString());

						// 等待300毫秒，触发下一个
						Thread.sleep(300);
					}
				}
			}
		}
	}

	// 与enableNotifications相同，但先开启通知再写描述符
	final void enableIndications() throws InterruptedException {
		// Same services, filter and delays as enableNotifications, with the two calls made in the
		// opposite order.
		Thread.sleep(100);


		for (GattNode service : serviceTree.children) {
			UUID serviceUuid = service.uuid;
			if (serviceUuid.equals(BleUuids.DEVICEINFO_SERVICE_UUID)
					|| serviceUuid.equals(serviceUuidFor(deviceInfo
							.getDeviceType()))) {

				for (GattNode serviceChar : service.children) {
					// INDICATE 触发Indicate
					if ((serviceChar.properties & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0) {
						connection.setCharacteristicNotification(service.uuid,
								serviceChar.uuid, true);
						connection.enableIndicate(service.uuid, serviceChar.uuid,
								BleUuids.DESCRIPTOR_UUID, true);

						Log.d(logTag + 52, serviceChar.uuid
								.toString());

						// 等待300毫秒，触发下一个Indications
						Thread.sleep(300);

					}
				}
			}
		}
	}

	/**
	 * Sends the single byte 0x22 and returns the controller's write result.
	 */
	final boolean sendReadRequest() {
		byte[] command = new byte[1];
		command[0] = 0x22;

		return connection
				.writeCharacteristic(
						serviceUuidFor(deviceInfo.getDeviceType()),
						BleUuids.DOWNLOAD_INFORMATION_OR_COMMAND_CHARACTERISTIC_UUID,
						command);
	}

	// =========================================================================
	// Public Methods
	// =========================================================================
	public void abort(int state) {
		mode = state;
		connection.setListener(callback);
		pairStep = 0;
		lastPayload = null;

		sendStatus(state);
	}

	/**
	 * Must run before pair or upload, because every step uses this controller and handler.
	 */
	public void bind(BleController connection, Handler handler) {
		this.connection = connection;
		pairStep = 0;
		mode = modeIdle;
		// The handler must really be a BleEventHandler, or this cast throws ClassCastException.
		this.handler = (BleEventHandler) handler;
	}

	/**
	 * 停止当前的配对或同步
	 * 
	 * @return 总是 true
	 */
	public boolean stopCurrentOperation() {
		// In pair mode this runs failPairing, which reports -1 through sendDeviceMessage; in
		// upload mode failUpload, which reports -1 through sendSyncMessage.
		if (mode == modePair) {
			failPairing();
		} else if (mode == modeUpload) {
			failUpload();
			return true;
		}

		return true;

	}

	public boolean pair(LSDeviceInfo ds) {
		deviceInfo = ds;
		Log.d(logTag + 21,
				"pair address" + deviceInfo.getDeviceAddress());
		// 设置Mode以及Step
		mode = modePair;
		pairStep = 1;

		// 初始化密码为0
		password = new byte[4];

		// Fresh four-byte arrays are created for each pairing, so nothing carries over from an
		// earlier session.
		key = new byte[4];

		// Only the connect step runs here; the return value reflects just whether the connection
		// started.
		return stepPairing();
	}

	public boolean upload(LSDeviceInfo ds) {
		deviceInfo = ds;
		// Only the key is replaced here; the password is read from the device info at stepAuth.
		key = new byte[4];
		Log.d(logTag + 22,
				"upload address" + deviceInfo.getDeviceAddress());
		mode = modeUpload;
		uploadStep = stepStart;
		return stepUpload();
	}
}
