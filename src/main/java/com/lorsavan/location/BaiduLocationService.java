/*
 * Runs a single location request through the Baidu LocationClient. cleanup(Context) builds a
 * client, registers a LocationReceiver bound to this service, applies the options, starts the
 * client and asks for a fix. The receiver dispatches the first valid fix and then calls
 * stopLocation, which stops the client and drops it.
 */
package com.lorsavan.location;

import android.content.Context;
import android.util.Log;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lorsavan.location.request.ListenerRegistry;

public class BaiduLocationService extends ListenerRegistry {
    String tag = BaiduLocationService.class.getName();
    private LocationReceiver listener = null;
    private LocationClient client = null;


    /**
     * stop is called only on a started client, and a failure there is only logged. The reference
     * is cleared either way, so the next cleanup call builds a fresh client. The closing log line
     * is written even when no client existed.
     */
    public void stopLocation() {
        if(client != null) {
            if(client.isStarted()) {
                try {
                    client.stop();
                } catch (Exception e) {
                    Log.e(tag, "百度停止定位失败");
                }
            }

            client = null;
        }
        Log.i(tag, "百度定位成功结束");
    }


    @Override
    public void cleanup(Context context) {
        try {
            client = new LocationClient(context);
            listener = new LocationReceiver(this);
            client.registerLocationListener(listener);
            // Options are set before start and requestLocation: GCJ-02 coordinates, detailed
            // address, GPS on, cache off.
            LocationClientOption option = new LocationClientOption();
            option.setCoorType("gcj02");
            option.setAddrType("detail");
            option.setOpenGps(true);
            option.disableCache(true);
            client.setLocOption(option);
            if(!client.isStarted()) {
                client.start();
            }
            client.requestLocation();

        }catch(Exception e){
            Log.e(tag, "百度开始定位失败");
        }

    }
}
