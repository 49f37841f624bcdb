/*
 * Starts one round of location-based collection. It refreshes phone info through LocationManager2
 * and reads the current cell's network type and id from CellInfoHolder. It then registers
 * LbsInfoCollector for signal-strength and location updates, has it collect device info, and
 * records the request in the file log.
 */
package com.norvedor.lbs;

import android.content.Context;
import android.util.Log;

import com.lorsavan.location.manager.CellInfoHolder;
import com.lorsavan.location.manager.LocationManager2;
import com.lorsavan.network.CellInfoCollector;
import com.norvedor.bitrate.LbsInfoCollector;
import com.norvedor.log.FileLogger;

public class LbsRequester {
	private static final String logTag = "com.norvedor.a.a.d";
	
	public void request(Context c) {
		Log.i(logTag, "LbsManager lbsEvent Start");
		
		LocationManager2.getInstance().getPhoneInfo(c);
		boolean connected = CellInfoCollector.getInstance().isWifiConnected(c);
        String networkType = null;
        Integer cellId = null;
        // The network type is read only when Wi-Fi is not connected, so on Wi-Fi it stays null.
        if (!connected) {
            networkType = CellInfoHolder.getInstance().getCellInfo() == null ? null : CellInfoHolder.getInstance().getCellInfo().getNetworkType();
            if (networkType != null && networkType.contains("NETWORK")) {
            	networkType.substring(13);
            }
        }
        cellId = CellInfoHolder.getInstance().getCellInfo() == null ? null : CellInfoHolder.getInstance().getCellInfo().getCellId();
        // String.valueOf on a null Integer gives the text "null", so csid is never null.
        String csid = String.valueOf(cellId);
        
        LocationManager2 locationManager = LocationManager2.getInstance();
        locationManager.listenSignalStrength(c, LbsInfoCollector.getInstance());
        // locate receives both the application context and whatever Context ContextHolder
        // currently holds.
        locationManager.locate(c.getApplicationContext(), ContextHolder.getInstance().getContext(), LbsInfoCollector.getInstance());// 监听GPS信息
                
        LbsInfoCollector.getInstance().collectDeviceInfo(c); // 收集设备信息
        
        FileLogger.getInstance().log(logTag, "LbsEvent:lbs request sent");
	}
}
