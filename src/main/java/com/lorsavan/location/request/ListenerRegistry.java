/*
 * Keeps a list of LocationListener objects and passes location results on to them. Listeners are
 * added without duplicates and removed under the object's lock, while dispatch forwards a result
 * according to its source code. initialize only hands off to cleanup.
 */
package com.lorsavan.location.request;

import android.content.Context;

import com.lorsavan.location.model.LocationData;
import com.lorsavan.location.BaiduLocationService;

import java.util.ArrayList;
import java.util.List;

public class ListenerRegistry {

    private List<LocationListener> listeners;

    public ListenerRegistry()
    {
    	listeners = new ArrayList<LocationListener>();
    }

    /**
     * 监听注册器初始化
     * @param applicationContext	上下文对象
     */
    public void initialize(Context applicationContext) {
        cleanup(applicationContext);
    }

    /**
     * 在服务监听定位请求时，像服务添加监听器
     * @param locationListener	监听器
     */
    public synchronized void addListener(LocationListener locationListener) {
        // Null is rejected with NullPointerException. contains uses equals, so a listener equal to
        // one already present is not added again.
        if (locationListener == null) {
            throw new NullPointerException();
        }

        if (!listeners.contains(locationListener)) {
            listeners.add(locationListener);
        }
    }
    
    /**
     * 服务某个LocationProvider的定位回调时，把定位信息、标识代码回调给所有监听器
     * @param locData			定位信息
     * @param locationSource	定位源标识码
     * @param locationService	定位服务
     */
    public void dispatch(LocationData locData, int locationSource, ListenerRegistry locationService) {
        switch (locationSource) {
            case 1:
                // Iterates over a copy because a listener may remove itself inside onLocation, as
                // LocationRequest does, which would otherwise change the list during iteration.
                // The registry is cast to BaiduLocationService, so any other registry type throws
                // ClassCastException here.
                for (LocationListener listener : new ArrayList<LocationListener>(listeners)) {
                    listener.onLocation(locData, 1, (BaiduLocationService) locationService);
                }
                break;

            case 3:
                for (LocationListener listener : listeners) {
                }
                break;
        }

    }

    /**
     * Removes the specified registered locationListener
     *
     * @param locationListener
     */
    public synchronized void removeListener(LocationListener locationListener) {
        listeners.remove(locationListener);
    }

    public void cleanup(Context applicationContext) {

    }

}
