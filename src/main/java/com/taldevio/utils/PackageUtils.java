/*
 * Reports whether a package is installed: the package manager lookup either returns info (true) or
 * throws NameNotFoundException (false).
 */
package com.taldevio.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageUtils {
	private static final String TAG = "com.taldevio.utils.a";


	public static boolean isPackageInstalled(Context context,String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		}
		catch (PackageManager.NameNotFoundException e) {
			return false;			
		}
	}
}
