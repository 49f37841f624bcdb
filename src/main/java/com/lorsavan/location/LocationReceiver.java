/*
 * Receives fixes from the location client and turns each valid one into a LocationData of type 1.
 * It stores that as LocationManager2's primary location, logs it, dispatches it through the owning
 * service and then stops the service, so one fix ends the request.
 */
package com.lorsavan.location;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.lorsavan.location.model.LocationData;
import com.lorsavan.location.manager.LocationManager2;
import com.lorsavan.log.Logger;

class LocationReceiver implements BDLocationListener {
    final BaiduLocationService service;

    LocationReceiver(BaiduLocationService service){
        this.service =service;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {

        // A latitude of Double.MIN_VALUE is treated as no fix; such callbacks are ignored and the
        // client keeps running.
        if (location.getLatitude() != Double.MIN_VALUE) {
            LocationData locationData = new LocationData();
            locationData.setLatitude(location.getLatitude());
            locationData.setLongitude(location.getLongitude());
            locationData.setType(1);
            LocationManager2.getInstance().setPrimaryLocation(locationData);

            Logger.getInstance().log(service.tag, "获取百度定位信息 error Code:" + location.getLocType() + " 经纬度：" + location.getLongitude() + ", " + location.getLatitude());
            // Only location types 61 and 161 get an extra line, logged as GPS and network fixes;
            // other codes get only the line above.
            if(location.getLocType() == 61)
            {
                Logger.getInstance().log(service.tag, "经纬度类型：GPS");
            }
            else if(location.getLocType() == 161)
            {
                Logger.getInstance().log(service.tag, "经纬度类型：网络定位");
            }
            // Dispatch comes before stopLocation, so the data is handed on before the client is
            // discarded.
            service.dispatch(locationData, 1, service);
            service.stopLocation();
        }
    }
}
