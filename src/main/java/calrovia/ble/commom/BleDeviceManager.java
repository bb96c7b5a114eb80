/*
 * Connects the app to Bluetooth LE health devices by owning one BleController and lending it to a
 * BleDeviceSession and a GlucoseConnector, which report back through a Handler on a private looper
 * thread. initialize must succeed first: the instance methods that use Bluetooth check initFlags
 * and otherwise return false, null or do nothing. managerCurrentStatus gates scanning, pairing and
 * uploading, so each starts only while it is FREE, and a started scan holds it BUSY until
 * stopScanning or interruptCurrentTask. A diagnostic path checks the OS version, LE support and
 * the radio switch in order, reports each result to a BluetoothStateListener, then arms timers
 * that test scanning. Static helpers hand body-composition and sleep or step conversions to
 * BleDataConverter.
 */
package calrovia.ble.commom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Build.VERSION;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.UUID;

import calrovia.ble.bean.AlarmClock;
import calrovia.ble.bean.DeviceRegistry;
import calrovia.ble.bean.GlucoseDeviceInfo;
import calrovia.ble.bean.LSDeviceInfo;
import calrovia.ble.bean.PedometerUserInfo;
import calrovia.ble.bean.ServiceGroup;
import calrovia.ble.bean.SleepInfoDetail;
import calrovia.ble.bean.WeightUserInfo;

/**
 * BleDeviceManager，BLE蓝牙设备管理器
 */
@SuppressLint("NewApi")
public class BleDeviceManager {

	/** 蓝牙设备管理器当前状态，空闲 **/
	private static final int MANAGER_STATUS_FREE = 0;
	/** 蓝牙设备管理器当前状态，忙碌 **/
	private static final int MANAGER_STATUS_BUSY = 1;
	/** 发现配对设备标志 **/
	private static final int DISCOVER_PAIR_DEVICE = 0;
	/** 未发现配对设备标志 **/
	private static final int NO_DISCOVER_PAIR_DEVICE = -1;
	/** 扫描功能异常标志 **/
	private static final int SCAN_FUNCATION_ABNORMAL = 3;

	/**
	 * Static, and set only by a successful initialize, which also passes it to the BleController.
	 */
	private static Context mAppContext;
	/**
	 * Lazily created by getInstance.
	 */
	private static BleDeviceManager deviceManager;
	/**
	 * Runs on resultHandlerThread's looper; sendHandlerMessage posts to it, and both the session
	 * and the glucose connector are bound to it.
	 */
	private Handler myResultsHandler;
	/**
	 * Service UUID strings that checkScanConditions accepts. It is empty after initialize, so
	 * nothing passes that filter until a type is added.
	 */
	private List enableScanServiceUuids;
	private boolean isBleAvailable;
	/**
	 * Written only by initialize; the device operations check it before anything else.
	 */
	private boolean initFlags;
	/**
	 * Rebuilt on each diagnostic run; addBluetoothState keeps its entries unique.
	 */
	private List bleStateList;
	private HandlerThread resultHandlerThread;
	private boolean isScanning;
	/**
	 * Holds MANAGER_STATUS_FREE or MANAGER_STATUS_BUSY; scan, pair and upload requests start only
	 * while it is FREE.
	 */
	int managerCurrentStatus;
	String currentTestDeviceAddress;
	BleController bleConnector;
	private BleDeviceSession mLfBleDivice;
	/**
	 * Created together with the object, so it exists before initialize. It is set on the
	 * controller again before each scan and each scan test.
	 */
	private BleEventListener bleControllerCallback = new ScanDispatcher(this);
	DeviceManagerCallback deviceManagerCallback;
	/**
	 * Set by checkTerminalBluetoothState, and cleared to null when a pair or upload request is
	 * accepted.
	 */
	BluetoothStateListener bleStateListener;
	BroadCastType broadCastType;
	DeviceRegistry lsDeviceData;
	/**
	 * True after initialize and after addAllScanDeviceType(true). Adding a single type or clearing
	 * the list turns it off.
	 */
	boolean isScanAllDevice;
	boolean hasTestScanResults;
	// 扫描功能是否正常
	boolean isScanFunctionNormal;
	// 允许连接其他设备
	boolean isAllowConnectOtherDevice;
	DeviceType deviceType;
	// 是否处于测试模式
	boolean isTestOperatingMode;

	private GlucoseConnector mGlucoseBleDevice;

	private BleDeviceManager() {

	}

	/**
	 * 
	 * 获取智能体脂称，基础代谢值
	 * 
	 * @param weightValue
	 *            体重值
	 * @param ageValue
	 *            年龄值
	 * @param heightValue
	 *            用户身高值
	 * @param sexType
	 *            性别
	 * @return 基础代谢值
	 * 
	 */
	public static double getBasalMetabolism(double weightValue, int ageValue,
			double heightValue, int sexType) {
		return BleDataConverter.calcBasalMetabolicRate(weightValue, ageValue,
				heightValue, sexType, 0);
	}

	/**
	 * 
	 * 获取智能体脂称，人体水分值
	 * 
	 * @param weightValue
	 *            体重值
	 * @param ageValue
	 *            年龄值
	 * @param rValue
	 *            阻抗（R）值
	 * @param sexType
	 *            用户性别
	 * @return 人体水分值
	 * 
	 */
	public static double getBodyWater(double weightValue, int ageValue,
			double rValue, int sexType) {
		return BleDataConverter.calcBodyWater(weightValue, rValue,
				sexType);

	}

	/**
	 * 
	 * 获取智能体脂称，骨量值
	 * 
	 * @param rValue
	 *            人体阻抗（R）值
	 * @param sexType
	 *            用户性别
	 * @return 骨量值
	 * 
	 */
	public static double getBone(double rValue, int sexType) {
		return BleDataConverter.calcBoneMass(rValue, sexType);
	}

	/**
	 * 
	 * 获取睡眠，睡眠数据
	 * 
	 * @param dataList
	 *            原始数据
	 * @return 返回类型为：SleepInfoDetail，无数据时为null
	 */
	public static SleepInfoDetail getDetailByInfoList(List dataList) {
		// Null or empty input returns null without calling the converter.
		SleepInfoDetail sleepInfoValue = null;
		if (null != dataList && dataList.size() > 0) {
			sleepInfoValue = BleDataConverter.buildSleepInfoDetail(dataList);
		}
		return sleepInfoValue;
	}

	/**
	 * 
	 * 获取智能体脂称，内脏脂肪值
	 * 
	 * @param weightValue
	 *            体重值
	 * @param ageValue
	 *            年龄值
	 * @param wcmValue
	 *            用户腰围值
	 * @param sexType
	 *            用户性别
	 * @param heightValue
	 *            用户身高值
	 * @return 内脏脂肪值
	 * 
	 */
	public static double getFAT(double weightValue, int ageValue,
			double wcmValue, int sexType, int heightValue) {

		return BleDataConverter.calcVisceralFat(weightValue, ageValue, wcmValue,
				sexType);
	}

	/***
	 * 获取BLEDeviceManager实例对象
	 *            
	 * @return 返回BLEDeviceManager实例对象
	 */
	public static BleDeviceManager getInstance() {
		// Created on the first call. Later calls return the same object, whether or not initialize
		// has run.
		if (deviceManager == null) {
			deviceManager = new BleDeviceManager();
		}
		return deviceManager;
	}

	/**
	 * 
	 * 获取智能体脂称，肌肉率值
	 * 
	 * @param weightValue
	 *            体重
	 * @param rValue
	 *            阻抗（阻抗值R）
	 * @param sexType
	 *            用户性别
	 * @param heightValue
	 *            用户身高值
	 * @return 肌肉率值
	 * 
	 */
	public static double getMuscle(double weightValue, double rValue,
			int sexType, int heightValue) {

		return BleDataConverter.calcFatFreeMass(weightValue, heightValue, rValue, sexType);
	}

	/**
	 * 获取智能体脂称，体脂率值
	 */
	public double getBodyFatRateValue(double weightValue, double heightValue, double rValue,
			int ageValue, int sexType, double waistValue, int userType) {
		return BleDataConverter.calcBodyFatPercent(weightValue, weightValue, heightValue,
				sexType, ageValue, rValue, userType);
	}

	/**
	 * 
	 * 获取睡眠，睡眠时间和质量数据
	 * 
	 * @param startTime
	 *            起始时间
	 * @param endTime
	 *            结束时间
	 * @param infoResults
	 *            原始数据
	 * @return 睡眠数据列表，无数据时为null
	 */
	public List getSleepAndExerciseInfo(long startTime, long endTime,
			List infoResults) {
		// Null or empty input returns null; otherwise the converter filters the data by the time
		// range.
		List sleepInfoList = null;
		if (null != infoResults && infoResults.size() > 0) {
			sleepInfoList = BleDataConverter.getSleepInfoInRange(startTime, endTime,
					infoResults);
		}
		return sleepInfoList;

	}

	/**
	 * 
	 * 获取睡眠，睡眠和活动数据
	 * 
	 * @param rawDataList
	 *            原始数据
	 * @param timeIntervel
	 *            时间间隔（时间颗粒）
	 * @return 睡眠和活动数据列表，无数据时为null
	 */
	public List getSleepAndExerciseInfo(List rawDataList, int timeIntervel) {

		// Null or empty input returns null rather than an empty list.
		List sleepAndActivityList = null;
		if (null != rawDataList && rawDataList.size() > 0) {
			sleepAndActivityList = BleDataConverter.convertToSleepInfos(
					rawDataList, timeIntervel);
		}
		return sleepAndActivityList;

	}

	private int getSdkVersion() {
		return VERSION.SDK_INT;
	}

	/**
	 * 
	 * 获取运动，运动历史统计数据
	 * 
	 * @param rawDataList
	 *            原始数据
	 * @param TimeIntervel
	 *            时间间隔（时间颗粒）
	 * @return 运动数据列表，无数据时为null
	 */
	public List getStepInfo(List rawDataList, int TimeIntervel) {
		// Null or empty input returns null without reaching the converter.
		List exerciseInfoList = null;
		if (null != rawDataList && rawDataList.size() > 0) {
			exerciseInfoList = BleDataConverter.getStepInfosByType(rawDataList,
					TimeIntervel);
		}
		return exerciseInfoList;
	}

	/**
	 * 
	 * 初始化蓝牙管理器
	 * 
	 * @param appContext
	 *            Android的上下文环境
	 * @param managerCallback
	 *            蓝牙设备管理器回调接口
	 * 
	 * @see DeviceManagerCallback
	 * 
	 * @return 返回结果是否正常，true|false
	 */
	public boolean initialize(Context appContext, DeviceManagerCallback managerCallback) {
		boolean isInitializeValue = true;
		// Needs a non-null context, a non-null callback and API 18 (JELLY_BEAN_MR2) or higher.
		// Otherwise it logs the SDK level and leaves initFlags false, which disables the other
		// device operations.
		if (appContext != null && managerCallback != null && (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)) {
			
			mAppContext = appContext;
			
			bleConnector = new BleController(mAppContext);
			isScanning = false;
			isTestOperatingMode = false;
			managerCurrentStatus = MANAGER_STATUS_FREE;
			lsDeviceData = DeviceRegistry.getInstance();
			// A fresh empty list, so scan filters added before a repeated initialize are dropped.
			enableScanServiceUuids = new ArrayList();
			bleConnector.setListener(bleControllerCallback);
			mLfBleDivice = new BleDeviceSession();
			deviceManagerCallback = managerCallback;
			// These defaults allow every broadcast type and scanning for all devices, with no
			// specific device type chosen.
			broadCastType = BroadCastType.ALL;
			deviceType = DeviceType.UNKNOWN;
			isScanAllDevice = true;
			// Results are handled on their own looper thread, so BleEventHandler runs off the
			// thread that called initialize. A repeated initialize ends the previous one.
			if (resultHandlerThread != null) {
				resultHandlerThread.quitSafely();
			}
			resultHandlerThread = new HandlerThread("ResultsHandler");
			resultHandlerThread.start();
			myResultsHandler = new BleEventHandler(this,resultHandlerThread.getLooper());

			mGlucoseBleDevice = new GlucoseConnector();

			// 设置通信手柄
			mLfBleDivice.bind(bleConnector, myResultsHandler);

			// 设置通信手柄
			mGlucoseBleDevice.attach(bleConnector, myResultsHandler);

		} else {

			String errors = "Android os sdk version：" + android.os.Build.VERSION.SDK_INT;
			Log.e("Error of initialize", errors);
			isInitializeValue = false;
		}

		// Written on both branches, so a failed later call turns off a manager that was working
		// before.
		initFlags = isInitializeValue;

		return isInitializeValue;
	}

	/**
	 * 蓝牙是否支持BTLE协议
	 * <p/>
	 * 
	 * @return 返回结果是否正常，true|false
	 */
	public boolean isSupportBluetooth() {
		boolean isSupport = false;
		// The bleConnector check keeps this safe before initialize; the method then reports false.
		if (initFlags && bleConnector != null) {
			isSupport = bleConnector.isBleSupported();
		}
		return isSupport;
	}

	/**
	 * 判断终端蓝牙是否开启
	 * <p/>
	 * 
	 * @return 返回判断结果，true|false
	 */
	public boolean isOpenBluetooth() {
		boolean isOpen = false;
		if (initFlags && bleConnector != null) {
			isOpen = bleConnector.isBluetoothEnabled();
		}
		return isOpen;
	}

	/**
	 * 
	 * 设置，相关主逻辑回调接口对象，接收BLE蓝牙模块各种返回信息
	 * 
	 * @param managerCallback
	 *            蓝牙管理器回调接口
	 * 
	 * @see DeviceManagerCallback
	 * 
	 * @return 执行设置callback方法，是否正常，true|false
	 */
	public boolean setCallback(DeviceManagerCallback managerCallback) {
		boolean setCallbackFlag = false;
		if (initFlags && managerCallback != null) {
			deviceManagerCallback = managerCallback;
			setCallbackFlag = true;
		}
		return setCallbackFlag;
	}

	/**
	 * 
	 * 设置，设备扫描广播类型
	 * <p/>
	 * 详细描述信息请查看 {@link BroadCastType} 枚举类定义
	 * 
	 * @param curBroadType
	 *            定义要扫描的设备类型枚举值 {@link BroadCastType}
	 * 
	 * @return 执行设置广播类型结果是否正常，true|false
	 */
	public boolean setScanBroadCastType(BroadCastType curBroadType) {
		boolean flags = false;
		if (initFlags && curBroadType != null) {
			broadCastType = curBroadType;
			flags = true;
		}
		return flags;
	}

	/**
	 * 设置闹钟信息
	 * 
	 * @param info
	 *            闹钟信息
	 * @see AlarmClock
	 */
	public boolean setAlarmClock(AlarmClock info) {
		boolean setAlarmClockFlag = false;
		// Only stores the alarm in the session and raises its alarmPending flag; nothing is sent
		// to a device here.
		if (initFlags && mLfBleDivice != null && info != null) {
			mLfBleDivice.alarmClock = info;
			mLfBleDivice.alarmPending = true;
			setAlarmClockFlag = true;
		}

		return setAlarmClockFlag;
	}

	/**
	 * 设置计步器的用户信息
	 * 
	 * @param info
	 *            计步器用户信息
	 */
	public boolean serUerInfo(PedometerUserInfo info) {
		boolean setUserInfoFlag = false;
		if (initFlags && mLfBleDivice != null && info != null) {
			mLfBleDivice.pedometerInfo = info;
			setUserInfoFlag = true;
		}

		return setUserInfoFlag;
	}

	/**
	 * 设置体重称用户信息
	 * 
	 * @param info
	 *            体重称用户信息
	 * @see WeightUserInfo
	 */
	public boolean setUserInfo(WeightUserInfo info) {
		boolean setUserInfoFlag = false;
		if (initFlags && mLfBleDivice != null && info != null) {
			mLfBleDivice.weightInfo = info;
			setUserInfoFlag = true;
		}

		return setUserInfoFlag;
	}

	/**
	 * 
	 * 启动开始设备扫描模式
	 * 
	 * @return 是否正常执行startScanning方法
	 */
	public boolean startScanning() {
		boolean isStartScan = false;
		// When the manager is busy or not initialized, the call returns false and resets
		// isScanning. When Bluetooth is off or LE is unsupported, it returns false and the status
		// stays FREE.
		if (initFlags && managerCurrentStatus == MANAGER_STATUS_FREE) {
			boolean isOpenBleFunction = isOpenBluetooth();
			if (isOpenBleFunction && isSupportBluetooth()) {
				isScanning = true;
				// The status becomes BUSY before startScan runs, so a later scan, pair or upload
				// is refused until stopScanning or interruptCurrentTask frees it.
				managerCurrentStatus = MANAGER_STATUS_BUSY;
				// 扫描前，重新设置监听器
				bleConnector.setListener(bleControllerCallback);
				isStartScan = bleConnector.startScan();
			}

		} else {
			isScanning = false;
		}

		return isStartScan;

	}

	/**
	 * 
	 * 停止设备扫描状态
	 * 
	 * @return 是否正常执行stopScaning方法
	 */
	public boolean stopScanning() {
		boolean isStopScan = false;
		// Only a scan this manager started is stopped; otherwise the call returns false and just
		// clears the flag.
		if (initFlags && isScanning) {
			isScanning = false;
			managerCurrentStatus = MANAGER_STATUS_FREE;
			isStopScan = bleConnector.stopScan();

		} else {
			isScanning = false;
		}

		return isStopScan;
	}

	/**
	 * 从指定设备获取测量数据
	 */
	public boolean getDeviceMeasurementData(LSDeviceInfo info) {
		boolean getDataFlags = false;
		// Accepting the request leaves test mode and drops the state listener, so diagnostic
		// callbacks stop reaching the old listener.
		if (initFlags && managerCurrentStatus == MANAGER_STATUS_FREE) {
			this.isTestOperatingMode = false;
			this.bleStateListener = null;
			if (null != info && info.getDeviceAddress() != null) {
				mLfBleDivice.abort(2);
				getDataFlags = mLfBleDivice.upload(info);
			}
		}
		return getDataFlags;

	}

	/**
	 * 从指定血糖仪获取测量数据
	 */
	public boolean getDeviceMeasurementData(GlucoseDeviceInfo info) {
		boolean getDataFlags = false;
		// Uses the same FREE gate as the other upload, but the work goes to GlucoseConnector
		// instead of the session.
		if (initFlags && managerCurrentStatus == MANAGER_STATUS_FREE) {
			this.isTestOperatingMode = false;
			this.bleStateListener = null;
			if (null != info && info.getDeviceAddress() != null) {
				mGlucoseBleDevice.setStatus(2);
				getDataFlags = mGlucoseBleDevice.connect(info);
			}
		}
		return getDataFlags;

	}

	/**
	 * 
	 * 于指定的设备配对
	 * 
	 * @param info
	 *            待配对的设备信息
	 * 
	 * @return 是否成功发起配对请求
	 **/
	public boolean toPairDevice(LSDeviceInfo info) {
		boolean isPaired = false;
		// Pairing is refused while a scan holds the manager BUSY; call stopScanning first.
		if (initFlags && managerCurrentStatus == MANAGER_STATUS_FREE) {
			this.isTestOperatingMode = false;
			this.bleStateListener = null;
			if (null != info && info.getDeviceAddress() != null) {
				mLfBleDivice.abort(1);
				isPaired = mLfBleDivice.pair(info);
			}
		}
		return isPaired;
	}

	/**
	 * 
	 * 停止当前正在进行的配对或下载数据操作
	 * 
	 * @return 是否成功
	 */
	public boolean interruptCurrentTask() {
		boolean isStopCurrentTask = false;
		// Any running scan is stopped first. The status is then forced to FREE whatever the
		// session's stop returns.
		if (initFlags && mLfBleDivice != null) {
			if (isScanning) {
				stopScanning();
			}
			managerCurrentStatus = MANAGER_STATUS_FREE;
			isStopCurrentTask = mLfBleDivice.stopCurrentOperation();
		}
		return isStopCurrentTask;
	}

	/***
	 * 添加扫描单个设备serviceUuid
	 * 
	 * @param type
	 *            定义要扫描的设备类型枚举值DeviceType {@link DeviceType}
	 * @return 是否已在扫描列表中
	 */
	public boolean addScanDeviceType(DeviceType type) {
		boolean isAdd = false;
		// Null and UNKNOWN are rejected. Any accepted call turns off isScanAllDevice, even when
		// the registry has no UUID for the type.
		if (initFlags && enableScanServiceUuids != null && type != null&& type != DeviceType.UNKNOWN) {
			this.isScanAllDevice = false;
			int deviceTypeIndex = lsDeviceData.getIndex(type);
			String serviceUuid = lsDeviceData.getUuid(deviceTypeIndex);
			if (serviceUuid != null) {
				// Adding a type that is already listed returns true without a second copy; for
				// example, adding WEIGHT_SCALE twice leaves one UUID.
				if (!enableScanServiceUuids.contains(serviceUuid)) {
					isAdd = enableScanServiceUuids.add(serviceUuid);
				} else {
					isAdd = true;
				}
			}
		}
		return isAdd;
	}

	/***
	 * 添加扫描所有设备的serviceUuid
	 * 
	 * @param isAdd 为true时添加所有设备，为false时清空扫描列表
	 * @return 是否已添加所有设备
	 */
	public boolean addAllScanDeviceType(boolean isAdd) {
		boolean isAddAll = false;
		if (initFlags && lsDeviceData != null) {
			// Clearing returns false even though it succeeds. Adding appends the A2 group without
			// skipping UUIDs already listed, so an entry can appear twice.
			if (!isAdd) {
				this.isScanAllDevice = false;
				enableScanServiceUuids.clear();
			} else {
				enableScanServiceUuids.addAll(lsDeviceData.getServiceUuids(ServiceGroup.A2));
				isAddAll = true;
				isScanAllDevice = isAddAll;
			}
		}
		return isAddAll;
	}

	/**
	 * 移除扫描单个设备的serviceUuid
	 * 
	 * @param type
	 *            定义要扫描的设备类型枚举值DeviceType {@link DeviceType}
	 * @return 是否已移除
	 */
	public boolean deleteScanDeviceType(DeviceType type) {

		boolean isDelete = false;
		// An empty list, a null type or a type whose UUID is not listed returns false. List.remove
		// drops only the first copy of a duplicated UUID.
		if (initFlags && enableScanServiceUuids != null && !enableScanServiceUuids.isEmpty() && type != null) {

			int deviceTypeIndex = lsDeviceData.getIndex(type);
			String serviceUuid = lsDeviceData.getUuid(deviceTypeIndex);
			if (serviceUuid != null && enableScanServiceUuids.contains(serviceUuid)) {
				isDelete = enableScanServiceUuids.remove(serviceUuid);
			}
		}

		return isDelete;
	}
	

	/**
	 * 蓝牙状态列表
	 */
	public List getBluetoothStateDetails() {
		List infoResults = null;
		// Returns a snapshot without touching listeners, handlers or timers; the result is null
		// before initialize.
		if (initFlags) {
			infoResults = checkCurrentBluetoothState();
		}
		return infoResults;
	}

	/**
	 * 在手机终端检查蓝牙状态，结果通过蓝牙状态监听器返回
	 * 
	 * @param stateListener 蓝牙状态监听器
	 */
	public void checkTerminalBluetoothState(BluetoothStateListener stateListener) {
		// Test mode and the listener are set before the checks run, because the checks report to
		// this listener.
		if (initFlags && stateListener != null) {
			isTestOperatingMode = true;
			this.bleStateListener = stateListener;
			checkTerminalBluetoothState();
		}
	}

	/**
	 * 逐项检查系统版本、低功耗蓝牙支持和蓝牙开关，通知监听器；蓝牙可用时测试扫描和连接功能
	 */
	private void checkTerminalBluetoothState() {
		// The checks run in order and stop at the first failure. A failing step calls the listener
		// directly on the caller's thread; a passing step is posted to the results handler
		// instead.
		isBleAvailable = true;
		bleStateList = new ArrayList();
		if (getSdkVersion() < Build.VERSION_CODES.JELLY_BEAN_MR2) {
			addBluetoothState(BluetoothState.OS_SDK_VERSION_LESS_THAN_18);
			isBleAvailable = false;
			bleStateListener.onOsVersion(BluetoothState.OS_SDK_VERSION_LESS_THAN_18, getSdkVersion());
		} else {
			addBluetoothState(BluetoothState.OS_SDK_VERSION_GREATER_THAN_18);
			// The SDK level is used as actionId. For example, SDK 28 is neither 0 nor 1, so the
			// message carries arg1 60 and arg2 28.
			sendHandlerMessage(BluetoothState.OS_SDK_VERSION_GREATER_THAN_18, getSdkVersion());
			if (!isSupportBluetooth()) {
				addBluetoothState(BluetoothState.NOT_SUPPORT_BLUETOOTH_LOW_ENERGY);
				isBleAvailable = false;
				bleStateListener.onLowEnergyFunction(BluetoothState.NOT_SUPPORT_BLUETOOTH_LOW_ENERGY);
				return;
			}
			addBluetoothState(BluetoothState.SUPPORT_BLUETOOTH_LOW_ENERGY);
			// actionId 2 goes to the BluetoothState branch of sendHandlerMessage.
			sendHandlerMessage(BluetoothState.SUPPORT_BLUETOOTH_LOW_ENERGY, 2);
			if (!isOpenBluetooth()) {
				addBluetoothState(BluetoothState.BLUETOOTH_TURN_OFF);
				isBleAvailable = false;
				bleStateListener.onBluetoothEnabled(BluetoothState.BLUETOOTH_TURN_OFF);
				return;
			}
			addBluetoothState(BluetoothState.BLUETOOTH_TURN_ON);
			sendHandlerMessage(BluetoothState.BLUETOOTH_TURN_ON, 2);
			if (isBleAvailable) {
				// StateListenerAdapter wraps this manager and receives controller state while the
				// scan test runs.
				testScanAndConnect(new StateListenerAdapter(this));
			}
		}
	}

	/**
	 * 
	 * 判断当前蓝牙模块的运行状态，返回当前蓝牙模块的可用状态结果
	 */
	private List checkCurrentBluetoothState() {
		// Unlike the listener path, all three checks run on their own, so the list always holds
		// exactly three entries; with LE supported and the radio off it is GREATER_THAN_18,
		// SUPPORT_BLUETOOTH_LOW_ENERGY, BLUETOOTH_TURN_OFF.
		List listResults = new ArrayList();

		int sdkVersion = getSdkVersion();
		if (sdkVersion < Build.VERSION_CODES.JELLY_BEAN_MR2) {
			listResults.add(BluetoothState.OS_SDK_VERSION_LESS_THAN_18);
		} else {
			listResults.add(BluetoothState.OS_SDK_VERSION_GREATER_THAN_18);
		}

		boolean isBleCanUse = isSupportBluetooth();
		if (!isBleCanUse) {
			listResults.add(BluetoothState.NOT_SUPPORT_BLUETOOTH_LOW_ENERGY);
		} else {
			listResults.add(BluetoothState.SUPPORT_BLUETOOTH_LOW_ENERGY);
		}

		boolean isOpen = isOpenBluetooth();
		if (!isOpen) {
			listResults.add(BluetoothState.BLUETOOTH_TURN_OFF);
		} else {
			listResults.add(BluetoothState.BLUETOOTH_TURN_ON);
		}

		return listResults;

	}

	/**
	 * 
	 * 在手机终端，测试扫描和连接功能
	 * 
	 * @param reSetBleListener 扫描测试回调
	 */
	private void testScanAndConnect(BluetoothStateListener2 reSetBleListener) {
		if (reSetBleListener != null && bleConnector != null) {
			if (bleControllerCallback != null) {
				bleConnector.setListener(bleControllerCallback);
			}
			// The result flags are cleared before the timers start, so results from an earlier
			// test do not carry over.
			hasTestScanResults = false;
			isScanFunctionNormal = false;
			isAllowConnectOtherDevice = false;
			bleConnector.setStateListener(reSetBleListener);
			// Each timer runs its task on its own java.util.Timer background thread, not on the
			// results handler thread.
			initReturnScanResultsTimer();
			initAllowConnectOtherDeviceTimer();
		}

	}

	/**
	 * 测试扫描时，初始化定时器，规定扫描蓝牙硬件设备的时间（30秒）
	 */
	private void initReturnScanResultsTimer() {
		Timer returnScanTestResultsTimer = new Timer();
		ScanTimeoutTask scanTimeoutTask = new ScanTimeoutTask(this);
		returnScanTestResultsTimer.schedule(scanTimeoutTask, 30000);

	}

	/**
	 * 测试状态下，初始化定时器，规定扫描配对蓝牙的时间（10秒）
	 */
	private void initAllowConnectOtherDeviceTimer() {
		Timer returnPairDeviceTimer = new Timer();
		PairFallbackTask pairFallbackTask = new PairFallbackTask(this);
		returnPairDeviceTimer.schedule(pairFallbackTask, 10000);

	}

	/**
	 * 
	 * 检查serviceUuid是否在允许扫描的列表中
	 * 
	 * @param serviceUuid  某个扫描设备的serviceUuid
	 */
	final boolean checkScanConditions(String serviceUuid) {

		boolean isNormalData = false;
		// The match is exact and case-sensitive. Any UUID is refused while the list is empty.
		if (!enableScanServiceUuids.isEmpty()) {
			for (Iterator iterator = enableScanServiceUuids.iterator(); iterator.hasNext();) {
				String enableScanServiceUuid = (String) iterator.next();
				if (enableScanServiceUuid.equals(serviceUuid)) {
					isNormalData = true;
					break;
				}
			}

		}
		return isNormalData;
	}

	/**
	 * 判断广播包中的第一个serviceUuid是否为血糖仪服务，且在允许扫描的列表中
	 * 
	 * @param address  设备地址
	 * @param advertisedServiceUuids  广播包中的serviceUuid列表
	 */
	
	final boolean glucoseDeviceFilter(String address,List advertisedServiceUuids){
		
		boolean isScan = false;
		// Only the first advertised UUID is checked, because every branch breaks after it. In the
		// canonical form "00001808-0000-1000-8000-00805f9b34fb", substring(4, 8) is "1808", and
		// then the full string must be in the enabled list. A null or empty list gives false.
		if(advertisedServiceUuids != null && advertisedServiceUuids.size()>0){
			
			for (Iterator iterator = advertisedServiceUuids.iterator(); iterator.hasNext();) {
				UUID serviceUUid = (UUID) iterator.next();
				String uuid = serviceUUid.toString();
				if(uuid.length() >=8){
					String prefixUuid = uuid.substring(4, 8);
					if(prefixUuid.equals("1808")){
						isScan = checkScanConditions(uuid);
						break;
					}else{
						isScan = false;
						break;
					}
				
				}else{
					isScan = false;
					break;
				}
			  }
		}
		
		return isScan;
	}

	/**
	 * 
	 * 添加当前蓝牙模块运行状态集合
	 */
	final void addBluetoothState(BluetoothState state) {
		// Does nothing before a diagnostic run has created the list.
		if (bleStateList != null && !bleStateList.contains(state)) {
			bleStateList.add(state);
		}

	}

	/**
	 * 
	 * 发送Handler消息，交由外部线程，处理蓝牙数据
	 * 
	 * @param source 设备信息或蓝牙状态
	 * @param actionId 蓝牙活动ID
	 */
	final void sendHandlerMessage(Object source, int actionId) {

		// actionId 0 and 1 cast the source to LSDeviceInfo or GlucoseDeviceInfo, so a wrong source
		// type throws ClassCastException. Any other actionId is posted with arg1 60 only for a
		// BluetoothState source and is otherwise dropped. myResultsHandler exists only after
		// initialize has succeeded.
		if (actionId == DISCOVER_PAIR_DEVICE) {
			Message msg = myResultsHandler.obtainMessage();
			msg.obj = (LSDeviceInfo) source;
			msg.arg1 = 1;
			msg.arg2 = actionId;
			myResultsHandler.sendMessage(msg);
		} else if (actionId == 1) {
			Message msg = myResultsHandler.obtainMessage();
			msg.obj = (GlucoseDeviceInfo) source;
			msg.arg1 = 1;
			msg.arg2 = actionId;
			myResultsHandler.sendMessage(msg);
		} else {
			if (source instanceof BluetoothState) {
				Message msg = myResultsHandler.obtainMessage();
				msg.obj = source;
				msg.arg1 = 60;
				msg.arg2 = actionId;
				myResultsHandler.sendMessage(msg);
			}
		}

	}

	/**
	 * 更新蓝牙状态集合，并按扫描结果通知监听器
	 */
	final void setBluetoothState(BluetoothState state, String lsBleSDKDeviceAddress) {
		addBluetoothState(state);
		// A failed scan test stops scanning. It reports SCAN_FUNCATION_ABNORMAL (3) if no normal
		// scan was recorded, otherwise NO_DISCOVER_PAIR_DEVICE (-1). bleStateListener must be set,
		// as checkTerminalBluetoothState does.
		if (state == BluetoothState.BLUETOOTH_SCAN_UNUSUAL) {
			bleConnector.stopScan();
			if (!isScanFunctionNormal) {
				bleStateListener.onScanFunction(BluetoothState.BLUETOOTH_SCAN_UNUSUAL, SCAN_FUNCATION_ABNORMAL);
			} else {
				bleStateListener.onScanFunction(state, NO_DISCOVER_PAIR_DEVICE);
			}

		}
		if (state == BluetoothState.BLUETOOTH_SCAN_NORMAL) {
			// A normal scan goes through the handler, with arg1 60 and arg2 2, only when a device
			// address came with it.
			if (lsBleSDKDeviceAddress != null) {
				sendHandlerMessage(BluetoothState.BLUETOOTH_SCAN_NORMAL, 2);
			}

		}

	}

}
