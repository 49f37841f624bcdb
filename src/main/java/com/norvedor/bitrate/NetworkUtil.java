package com.norvedor.bitrate;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import mlab.android.speedvideo.pro.R;

/**
 * Utilities to check the network connection and notify the user about it.
 */
public class NetworkUtil {
	
	/**
	 * Check if a mobile or wireless connection is connected or connecting.
	 * @return If an Internet connection is available or not.
	 */
	public static boolean isNetworkConnected(Context context)
	{
		ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no connectivity service available, this reports no connection.
		if(connectivityManager == null)
		{
			return false;
		}
		
		// Check mobile network connection
		NetworkInfo.State mobile = null;
		// getNetworkInfo returns null when the device has no network of that type, so the state
		// stays null.
		NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if(mobileInfo != null)
		{
			mobile = mobileInfo.getState();
		}
		
		// Check wireless network connection
		NetworkInfo.State wifi = null;
		NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if(wifiInfo != null)
		{
			wifi = wifiInfo.getState();
		}
		
		// CONNECTING also counts as available. Either mobile or Wi-Fi alone is enough.
		if(mobile != null && (mobile==NetworkInfo.State.CONNECTED||mobile==NetworkInfo.State.CONNECTING))
		{
			return true;
		}
		else if(wifi != null && (wifi==NetworkInfo.State.CONNECTED||wifi==NetworkInfo.State.CONNECTING))
		{
			return true;
		}
		
		return false;
	}
	
	
	/**
	 * Pop up a UI dialog to notify the user about the network connection.
	 */
	public static void showNetworkDialog(final Context elem)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(elem);
		// Not cancelable, so the dialog can only be closed through its two buttons.
		builder.setMessage(elem.getString(R.string.message))
		   .setTitle(elem.getString(R.string.title))
		   .setCancelable(false)
		   .setPositiveButton(elem.getString(R.string.option), 
				new PositiveClickListener(elem))
		   .setNegativeButton(elem.getString(R.string.exit), 
				new ExitClickListener());
		builder.show();
	}

}
