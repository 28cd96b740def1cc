/*
 * Static helpers for time readings, index arithmetic, device and app information, and device ID
 * derivation. The identity lookups return the sentinel strings "UNKNOWN", "NOPERMISSION" or
 * "EXCEPTION" instead of throwing. getReplaceDeviceId tries IMEI, IMSI, MAC address and Android ID
 * in turn, skipping empty values, those sentinels and a string of fifteen zeros, and ends with a
 * random UUID. getDeviceId stores the chosen ID in system settings so that later calls read it
 * back.
 */
package com.elvofen.speax.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.UUID;

public class Clock  {

	/**
	 * Adds 52 for each started block of 1462: l = 1 gives 40 + 52 + 1 = 93, and l = 1463 gives 40
	 * + 104 + 1463 = 1607; integer division truncates toward zero, so l = 0 gives 92.
	 */
	static public int indexShiftLow(int l) {
		return 40 + 52 * ((l - 1) / 1462 + 1) + l;
	}

	/**
	 * 获取当前精度可靠的毫秒数，用于记录时间，不可用于定时器
	 * 
	 * @return 返回启动时间
	 */
	public static long elapsedRealtime() {
		// Milliseconds since boot, counting deep sleep; wall-clock changes do not affect it.
		return SystemClock.elapsedRealtime();
	}

	/**
	 * 计算previous距离现在多长时间
	 * 
	 * @param previous
	 *            previous时的系统时间(毫秒)
	 * @return 距离previous多长时间(毫秒)
	 */
	public static long elapsedRealtimeSince(long previous) {
		// previous must come from elapsedRealtime; a wall-clock value here gives a meaningless
		// difference.
		return SystemClock.elapsedRealtime() - previous;
	}

	/**
	 * 返回设备的MAC地址
	 * <p>
	 * 1.有WIFI_STATE权限，返回getMacAddress，取不到返回UNKNOWN。
	 * </p>
	 * <p>
	 * 2.没该权限或结果为空，尝试读取sys。
	 * </p>
	 * <p>
	 * 3.读取sys异常，返回EXCEPTION
	 * </p>
	 * 
	 * @param context
	 * @return 设备的MAC地址
	 */
	public static String getMacAddress(Context context) {
		String macAddress;
		if (hasPermission(context, "android.permission.ACCESS_WIFI_STATE")) {
			macAddress = "UNKNOWN";
			try {
				WifiManager wifiManager = (WifiManager) context
						.getSystemService(Context.WIFI_SERVICE);
				if (wifiManager != null) {
					WifiInfo wifiInfo = wifiManager.getConnectionInfo();
					if (wifiInfo != null) {
						macAddress = wifiInfo.getMacAddress();
					}
				}
			} catch (Exception e) {
			}
		} else {
			macAddress = "NOPERMISSION";
		}

		// Falls back to the sysfs file when permission is missing or the Wi-Fi value is null or
		// empty; "UNKNOWN" from the Wi-Fi path is not retried.
		if (macAddress == null || macAddress.equals("NOPERMISSION")
				|| macAddress.length() <= 0) {
			// The do-while(false) lets break skip the checks that follow.
			do {
				try {
					StringBuilder buf = new StringBuilder(100);
					BufferedReader reader = new BufferedReader(new FileReader(
							"/sys/class/net/eth0/address"));
					char[] buffer = new char[1024];
					int read = 0;
					while ((read = reader.read(buffer)) > 0) {
						buf.append(String.valueOf(buffer, 0, read));
					}
					reader.close();
					// Keeps the first 17 characters, the length of "AA:BB:CC:DD:EE:FF", in upper
					// case; shorter content throws and becomes "EXCEPTION".
					macAddress = buf.substring(0, 17).toUpperCase().toString();
				} catch (Exception e) {
					AppLog.errorException(e);
					macAddress = "EXCEPTION";
					break;
				}
				if (macAddress == null) {
					macAddress = "UNKNOWN";
					break;
				}
			} while (false);
		}
		return macAddress;
	}


	/**
	 * Gives false for a null context or any failure of the lookup.
	 */
	public static boolean hasPermission(Context context, String permission) {
		boolean ret = false;
		try {
			if ((context != null)
					&& (context.getPackageManager().checkPermission(
							permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED)) {
				ret = true;
			}
		} catch (Exception e) {
		}
		return ret;
	}
	
	public static boolean isNullOrEmpty(String string) {
        return string==null || string.length() <= 0;
    }
	/**
	 * Same formula as indexShiftLow.
	 */
	static public int indexShiftLowAlt(int index) {
		return 40 + 52 * ((index - 1) / 1462 + 1) + index;
	}


	public static long currentTimeMillis() {
		return System.currentTimeMillis();
	}

	/**
	 * Current wall-clock time in milliseconds.
	 */
	public static long now() {
		return System.currentTimeMillis();
	}

	/**
	 * Release channel from the manifest meta-data "UMENG_CHANNEL"; "default" when none is set.
	 */
	public static String getChannel(Context context) {
		String channel = null;
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			if (info.metaData != null) {
				channel = info.metaData.getString("UMENG_CHANNEL");
			}
		} catch (Exception e) {
			AppLog.errorException(e);
		}
		// An empty value or a failed lookup also yields "default".
		return TextUtils.isEmpty(channel) ? "default" : channel;
	}

	/**
	 * Takes seconds since the epoch; for example, passing a timestamp from 90 seconds ago returns
	 * 90.
	 */
	public static long secondsSince(long second){
		return System.currentTimeMillis() / 1000 - second;
	}

	/**
	 * Same block arithmetic as indexShiftLow with base 224: l = 1 gives 277.
	 */
	static public int indexShiftMid(int l) {
		return 224 + 52 * ((l - 1) / 1462 + 1) + l;
	}

	static public String generateUuid() {
		// A UUID string has 36 characters, four of them hyphens, so 32 hex characters remain and
		// the cut below never changes it.
		String uuid = UUID.randomUUID().toString().replaceAll("-", "");
		if (uuid.length() > 32) {
			uuid = uuid.substring(0, 32);
		}
		return uuid;
	}

	/**
	 * Base 208: l = 1 gives 261.
	 */
	static public int indexShiftHigh(int l) {
		return 208 + 52 * ((l - 1) / 1462 + 1) + l;
	}

	

	/**
	 * False for a null or empty name, a package that is not installed, or a disabled one.
	 */
	public static boolean isPackageEnabled(Context context, String packageName) {
		boolean enabled = false;
		if (packageName != null && !"".equals(packageName)) {
			try {
				PackageManager pm = context.getPackageManager();
				ApplicationInfo al = pm.getApplicationInfo(packageName, 0);
				if (al != null && al.enabled) {
					enabled = true;
				}
			} catch (PackageManager.NameNotFoundException e) {
			}
		}
		return enabled;
	}

	/**
	 * 获取IMEI
	 * 
	 * @param context
	 * @return
	 */
	public static String getImei(Context context) {
		// Starts as "EXCEPTION" so that a thrown exception keeps that value; a null device ID
		// becomes "UNKNOWN" below.
		String IMEI = "EXCEPTION";
		try {
			if (hasPermission(context, "android.permission.READ_PHONE_STATE")) {
				TelephonyManager mTelephonyMgr = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				if (mTelephonyMgr != null) {
					IMEI = mTelephonyMgr.getDeviceId();
				} else {
					IMEI = "UNKNOWN";
				}
			} else {
				IMEI = "NOPERMISSION";
			}
		} catch (Exception e) {
		}
		if (IMEI == null)
			IMEI = "UNKNOWN";
		return IMEI;
	}

	/**
	 * 获取IMSI
	 * 
	 * @param context
	 * @return
	 */
	public static String getImsi(Context context) {
		// Same checks as getImei, but here the catch itself sets "EXCEPTION".
		String IMsiID;
		try {
			if (hasPermission(context, "android.permission.READ_PHONE_STATE")) {
				TelephonyManager mTelephonyMgr = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				if (mTelephonyMgr != null) {
					IMsiID = mTelephonyMgr.getSubscriberId();
				} else {
					IMsiID = "UNKNOWN";
				}
				if (IMsiID == null)
					IMsiID = "UNKNOWN";
			} else {
				IMsiID = "NOPERMISSION";
			}
		} catch (Exception e) {
			IMsiID = "EXCEPTION";
		}
		return IMsiID;
	}

	/**
	 * If the read throws, deviceId stays empty and a replacement is computed and written. If only
	 * the write throws, the computed ID is already set and is returned unchanged.
	 */
	public static String getDeviceId(Context context) {
		String deviceId = "";

		try {
			deviceId = android.provider.Settings.System.getString(context
					.getContentResolver(), "lizhifm_device_id");
			AppLog.debug("getDeviceId  getContentResolver deviceId=%s", deviceId);

			// Besides the sentinels, the misspelling "UNKOWN" also counts as missing.
			if (TextUtils.isEmpty(deviceId)
					|| "000000000000000".equalsIgnoreCase(deviceId)
					|| "UNKNOWN".equalsIgnoreCase(deviceId)
					|| "UNKOWN".equalsIgnoreCase(deviceId)) {
				deviceId = getReplaceDeviceId(context);

				android.provider.Settings.System.putString(context
						.getContentResolver(), "lizhifm_device_id", deviceId);
			}
		} catch (Exception e) {
			AppLog.errorException(e);
			if (TextUtils.isEmpty(deviceId)) {

				deviceId = getReplaceDeviceId(context);

				try {
					android.provider.Settings.System.putString(context
							.getContentResolver(), "lizhifm_device_id",
							deviceId);
				} catch (Exception e1) {
					AppLog.errorException(e1);
				}
			}
		}

		AppLog.debug("getDeviceId  deviceId=%s", deviceId);
		return deviceId;
	}

	/**
	 * 依次尝试IMEI、IMSI、MAC地址、ANDROID_ID，都不可用时生成UUID
	 * 
	 * @param context
	 * @return
	 */
	public static String getReplaceDeviceId(Context context) {

		// Each step below runs only when the one before it gave an unusable value.
		String deviceId = getImei(context);
		AppLog.debug("getReplaceDeviceId type = imei deviceId=%s", deviceId);
		if (TextUtils.isEmpty(deviceId) || deviceId.equalsIgnoreCase("UNKNOWN")
				|| deviceId.equalsIgnoreCase("EXCEPTION")
				|| deviceId.equalsIgnoreCase("NOPERMISSION")
				|| deviceId.equalsIgnoreCase("000000000000000")) {
			deviceId = getImsi(context);
			AppLog.debug("getReplaceDeviceId type = imsi deviceId=%s", deviceId);
			if (TextUtils.isEmpty(deviceId)
					|| deviceId.equalsIgnoreCase("UNKNOWN")
					|| deviceId.equalsIgnoreCase("EXCEPTION")
					|| deviceId.equalsIgnoreCase("NOPERMISSION")
					|| deviceId.equalsIgnoreCase("000000000000000")) {
				deviceId = getMacAddress(context);
				AppLog.debug("getReplaceDeviceId type = mac deviceId=%s",
						deviceId);
				if (TextUtils.isEmpty(deviceId)
						|| deviceId.equalsIgnoreCase("UNKNOWN")
						|| deviceId.equalsIgnoreCase("EXCEPTION")
						|| deviceId.equalsIgnoreCase("NOPERMISSION")
						|| deviceId.equalsIgnoreCase("000000000000000")) {
					deviceId = getAndroidId(context);
					AppLog
							.debug(
									"getReplaceDeviceId type = androidId deviceId=%s",
									deviceId);
					if (TextUtils.isEmpty(deviceId)
							|| deviceId.equalsIgnoreCase("UNKNOWN")
							|| deviceId.equalsIgnoreCase("EXCEPTION")
							|| deviceId.equalsIgnoreCase("NOPERMISSION")
							|| deviceId.equalsIgnoreCase("000000000000000")) {
						// Unlike generateUuid, this keeps the hyphens and adds the "UUID" prefix.
						deviceId = "UUID" + UUID.randomUUID().toString();
						AppLog.debug(
								"getReplaceDeviceId type = uuid deviceId=%s",
								deviceId);
					}
				} else {
					// Colons are stripped only from a usable MAC address, so "AA:BB:CC:DD:EE:FF"
					// becomes "AABBCCDDEEFF".
					deviceId = deviceId.replaceAll(":", "");
				}
			}
		}

		return deviceId;
	}

	public static String getAndroidId(Context context) {

		String androidId;

		try {
			androidId = android.provider.Settings.Secure.getString(context
					.getContentResolver(),
					android.provider.Settings.Secure.ANDROID_ID);
			// An empty Android ID maps to "UNKNOWN", so the caller's checks treat it as unusable.
			if (isNullOrEmpty(androidId)) {
				androidId = "UNKNOWN";
			}
		} catch (Exception e) {
			androidId = "EXCEPTION";
		}
		if (androidId == null) {
			androidId = "UNKNOWN";
		}
		return androidId;
	}

	public static String getAppVersionName(Context context) {
		PackageManager pm = context.getPackageManager();
		// Returns "EXCEPTION" if the package lookup fails.
		String versionName = "EXCEPTION";
		try {
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
		} catch (Exception e) {
		}
		return versionName;
	}

	public static int getAppVersionCode(Context context) {
		// -2 marks a failed lookup.
		int versionCode = -2;
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionCode = pi.versionCode;
		} catch (Exception e) {
		}
		return versionCode;

	}


	private static final BroadcastReceiver mediaStateReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Mount is told apart from unmount and bad removal by action string; any other action
			// matches neither check.
			if (Intent.ACTION_MEDIA_MOUNTED.equals(action)) {
			} else if (Intent.ACTION_MEDIA_UNMOUNTED.equals(action)
					|| Intent.ACTION_MEDIA_BAD_REMOVAL.equals(action)) {
			}
		}
	};

}
