/*
 * Reports device status as display text: whether the GPS provider is enabled, and which kind of
 * network is in use.
 */
package net.zalnemex.bulb.bases.util;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class CommUtils {

	public static  String openGPSSettings(Context context) {
		LocationManager alm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (alm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			return "开启";
		}
		return "关闭";
		
	}
	public static String checkNetworkInfo(Context context){
		ConnectivityManager conMan = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE); 
		NetworkInfo info = conMan.getActiveNetworkInfo();
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo winfo = wifiManager.getConnectionInfo();
		// Both start at 0, so a null WifiInfo is treated like Wi-Fi without an address.
		int rssi=0,ipAddress=0;
		if(winfo!=null){
			rssi = winfo.getRssi();
			ipAddress = winfo.getIpAddress();
		}
		String string = "";
		// Wi-Fi counts only when it is enabled and has a nonzero IP address. Otherwise any
		// connected active network gets the mobile text, and with none the no-network text is
		// returned.
		if (wifiManager.isWifiEnabled() && ipAddress != 0)
			string = "wifi已开启";
		else if (info !=null && info.isConnected())
			string = "gprs已开启";
		else
			string = "无网络";
		
		return string;
	}
}
