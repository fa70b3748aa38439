/*
 * Reads the running app's own package info once, at construction, and answers its label and
 * version name from it. Each getInstance call builds a new instance and repeats the lookup.
 */
package net.zalnemex.bulb.androidstandard.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;

/**
 * use this package Manager to get application information
 *
 */
public class PackageManagerUtils {
	
	private static String LogTag = PackageManagerUtils.class.getSimpleName();
	
	private Context context;
	private PackageInfo packageInfo;
	
	private PackageManagerUtils(Context context) {
		this.context = context;

		try {
			// If this lookup fails, packageInfo stays null. Both getters then hit a
			// NullPointerException, catch it and return an empty string.
			this.packageInfo = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0);
		} catch (Exception e) {
			Log.d(LogTag, String.valueOf(e.getMessage()));
		}
	}
	
	public static PackageManagerUtils getInstance(Context context) {
		return new PackageManagerUtils(context);
	}
	
	public String getAppName() {
		try {
			return this.packageInfo.applicationInfo
				.loadLabel(this.context.getPackageManager()).toString();
		} catch (Exception e) {
			Log.d(LogTag, String.valueOf(e.getMessage()));
			return "";
		}
	}

	public String getVersionName() {
		try {
			return this.packageInfo.versionName;
		} catch (Exception e) {
			Log.d(LogTag, String.valueOf(e.getMessage()));
			return "";
		}
	}
}
