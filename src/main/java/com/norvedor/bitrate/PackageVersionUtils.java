/*
 * Looks up a package's versionName by package name through the PackageManager, and returns null
 * for a null or empty name or when no such package is found.
 */
package com.norvedor.bitrate;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class PackageVersionUtils {
	private final static String TAG = "com.norvedor.d.b";
	
	public static String getVersionName(Context context, String packageName) {
		if(packageName == null || "".equals(packageName)){
			return null;
		}
		
		PackageManager pm = context.getPackageManager();
		try {
			// GET_UNINSTALLED_PACKAGES also matches packages that were removed but still have a
			// data directory.
			int flags = PackageManager.GET_UNINSTALLED_PACKAGES;
			PackageInfo packageinfo = pm.getPackageInfo(packageName, flags);
			return packageinfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

}
