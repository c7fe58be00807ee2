/*
 * Reads this app's own package data: version name, version code and one meta-data string. The two
 * version readers fall back to "" and 0 when the package lookup fails, while getMetaDate passes
 * that exception on to its caller.
 */
package com.solroro.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class AppInfoUtil {

	public static String getVsersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static long getVersionCode(Context context) {
		try {
			// The int versionCode is widened to long on return.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	/** The application's meta-data value under key; null when it has none. */
	public static String getMetaDate(Context context, String key) throws PackageManager.NameNotFoundException {
		ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
				PackageManager.GET_META_DATA);
		return info.metaData == null ? null : info.metaData.getString(key);
	}
}
