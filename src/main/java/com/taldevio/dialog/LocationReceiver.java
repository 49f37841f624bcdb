/*
 * Location listener that, on the first non-null fix, sets the dialog's noTrafficFlag and starts an
 * AddressFetchThread for that latitude and longitude. Later fixes are ignored while the flag stays
 * true.
 */
package com.taldevio.dialog;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

public class LocationReceiver implements BDLocationListener {
	public LocationReceiver(ActivitySelectDialog x) {
		dialog = x;
	}

	/**
	 * 接收位置信息的接口函数
	 */
	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location == null) {
			return;
		}
		if(!dialog.noTrafficFlag) {
			dialog.noTrafficFlag = true;
			double latitude = location.getLatitude();
			double longitude= location.getLongitude();

			(new AddressFetchThread(this, "Obtain address info", latitude, longitude)).start();
		}
	}
	final ActivitySelectDialog dialog;
}
