/*
 * Static helpers that read the current state of the system connectivity, Wi-Fi and location
 * services, plus a dialog that sends the user to the system wireless settings. The checks are
 * independent reads with no shared state, and the dialog picks one of two intents by API level.
 */
package net.zalnemex.bulb.map;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Message;

/**
 * 手机网络的设置
 * 判断手机是否有网络
 * 判断手机网络是否打开
 * 判断GPS是否打开
 */
public class SetNetwork {

 /**
  * 判断手机是否有网络
  */
public static boolean isConn(Context context) {
	ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	boolean cou = false;
	// getActiveNetworkInfo returns null when no network is active, so the result stays false in
	// that case; when it is not null, availability decides the result.
	if (connectivity.getActiveNetworkInfo() != null) {
		cou = connectivity.getActiveNetworkInfo().isAvailable();
	}

	return cou;
}

/**
 * 判断wifi网络是否打开
 * @param context
 * @return
 */
public static boolean isWifi(Context context) {
	WifiManager wifiManger = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
	// Reports whether the Wi-Fi radio is switched on, not whether a Wi-Fi network is connected.
	boolean iswifi = wifiManger.isWifiEnabled();

	return iswifi;
}

/**
 * 判断GPS是否打开
 * @param context
 * @return
 */

public static boolean isGps(Context context) {
	LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	// Checks only the GPS provider, so network-based location being on does not count here.
	boolean isgps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

	return isgps;
}

/**
 * Neturl becomes the dialog title and message becomes its body.
 */
public static void setNetworkMethod(final Activity activity, String Neturl,
									String message, Message msg) {
	AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity)
		.setTitle(Neturl)
		.setCancelable(false)
		.setMessage(message)
		.setPositiveButton("设置", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// 跳转到系统中的网络设置界面
				Intent intent = null;
				// 先判断当前系统版本
				if (Build.VERSION.SDK_INT > 10) { // 3.0以上
					intent = new Intent(
						android.provider.Settings.ACTION_WIRELESS_SETTINGS);
					activity.startActivityForResult(intent, 55);
				} else {
					// Older devices have no usable settings action here, so the settings component
					// is targeted directly by package and class name.
					intent = new Intent();
					ComponentName comp = new ComponentName(
						"com.android.settings",
						"com.android.settings.WirelessSettings");
					intent.setComponent(comp);
					intent.setAction("android.intent.action.VIEW");
					activity.startActivity(intent);
				}

			}
		})
		.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			// Does nothing beyond the automatic dismissal that AlertDialog buttons perform.
			public void onClick(DialogInterface dialog, int which) {

			}
		});
	alertDialog.show();

}

}
