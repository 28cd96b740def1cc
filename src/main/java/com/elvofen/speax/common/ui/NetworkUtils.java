/*
 * Inspects ConnectivityManager network state. isWapNetwork scans every network: a connected Wi-Fi
 * network, or a connected mobile network whose extra info is not one of three WAP names, ends the
 * scan with false. Otherwise it returns true if any connected mobile network matched one of those
 * names. isNetworkAvailable reports whether the active network exists and is available.
 */
package com.elvofen.speax.common.ui;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
	/**
	 * Set by isWapNetwork when a connected mobile network reports "3gwap", and reset at the start
	 * of each call.
	 */
	private static boolean isWapFlag = false;
	/**
	 * 判断是否为wap网络接入
	 * 
	 * @param context
	 * @return boolean
	 */
	public static boolean isWapNetwork(Context context) {
		isWapFlag = false;
		int wapCount = 0;
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo[] networkInfo = connectivityManager
					.getAllNetworkInfo();

			for (int i = 0; i < networkInfo.length; i++) {
				NetworkInfo info = networkInfo[i];

				if (info.isConnected()) {
					if (info.getType() == ConnectivityManager.TYPE_WIFI) {
						return false;
					} else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
						// A null extra info throws here; the catch below ends the scan, and the
						// result then rests on the WAP networks counted so far.
						if (info.getExtraInfo().equalsIgnoreCase("cmwap")) {
							wapCount++;
						} else if (info.getExtraInfo().equalsIgnoreCase(
								"3gwap")) {
							wapCount++;
							isWapFlag = true;
						} else if (info.getExtraInfo().equalsIgnoreCase(
								"uniwap")) {
							wapCount++;
						} else {
							return false;
						}
					}
				}
			}

		} catch (Exception ex) {

		}

		// True when at least one connected mobile network matched a WAP name before any early
		// false or exception.
		if (wapCount > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 网络是否正常可用
	 * 
	 * @param context 上下文
	 * @return
	 */
	public static boolean isNetworkAvailable(Context context) {
		try {
			ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo netInfo = conn.getActiveNetworkInfo();
			// Only the active network is checked; a null active network (none connected) gives
			// false.
			if (netInfo != null && netInfo.isAvailable()) {
				netInfo.getTypeName();
				netInfo.getSubtypeName();
				return true;
			} else {
				if (netInfo != null) {
					netInfo.getTypeName();
				}
				if (netInfo != null) {
					netInfo.getSubtypeName();
				}
				return false;
			}
		} catch (Exception e) {
			// Any exception, such as a null context, gives false.
			return false;
		}
	}

}
