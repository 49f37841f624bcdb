/*
 * Shows a light-themed yes/no dialog whose confirm button is given a package name, and checks
 * whether a package is installed by asking the package manager for its info.
 */
package com.taldevio.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;

import mlab.android.speedvideo.pro.R;

public class InstallPromptUtils {

	public static void showInstallPrompt(Context context, String pkgName){
		new AlertDialog.Builder(context,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
				.setTitle(R.string.title)
				.setTitle(R.string.notices)
				.setMessage("手机未安装联通手机营业厅。\n是否立即前往安装/更新最新版本？")
				.setPositiveButton(R.string.sure, new InstallConfirmListener(pkgName,context))
				.setNegativeButton(R.string.cancel, new InstallCancelListener())
				.show();

	}
	
	public static boolean isPackageInstalled(Context context,String packageName) {
		try {
			// A missing package makes this lookup throw NameNotFoundException, which is what
			// yields false.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		}
		catch (PackageManager.NameNotFoundException e) {
			return false;			
		}
	}
}
