/*
 * Returns the Wi-Fi MAC address through the application context's WifiManager. It returns an empty
 * string when there is no manager, no connection info or no address, so callers never receive
 * null.
 */
package com.fl.gamehelper.base.info.base;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class MobileInfo {

	public static String getWifiMac(Context context) {
		WifiManager wifiManager = (WifiManager) context.getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager == null ? null : wifiManager.getConnectionInfo();
		if (wifiInfo == null || wifiInfo.getMacAddress() == null) {
			return "";
		}
		return wifiInfo.getMacAddress();
	}
}
