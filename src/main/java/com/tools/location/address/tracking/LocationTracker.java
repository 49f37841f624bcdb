/*
 * Fans out Baidu location updates from one LocationClient to any number of registered
 * BDLocationListener instances. setClient must be called before start, which applies the options
 * from buildOption and, once the client has started, asks for a location at once.
 * onReceiveLocation forwards each location to every registered listener, and removeListener stops
 * the client when the list becomes empty. getInstance creates one shared tracker on first use,
 * though the public constructor also allows separate ones.
 */
package com.tools.location.address.tracking;

import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.util.concurrent.CopyOnWriteArrayList;

public class LocationTracker implements BDLocationListener {
    private static final String logTag = "com.c.a.a.a.a";
    private static LocationTracker instance;
    /**
     * A copy-on-write list lets listeners be added or removed while a dispatch is running.
     */
    private CopyOnWriteArrayList<BDLocationListener> listeners;
    private LocationClient client;

    public LocationTracker() {
        this.listeners = new CopyOnWriteArrayList<BDLocationListener>();
    }

    public static LocationTracker getInstance() {
        if (instance == null) {
            instance = new LocationTracker();
        }

        return instance;
    }

    private void dispatchLocation(BDLocation location) {
        // Walks from the end, so the most recently added listener is notified first.
        for (int i = listeners.size() - 1; i >= 0; i--) {
            listeners.get(i).onReceiveLocation(location);
        }
    }

    private LocationClientOption buildOption() {
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setAddrType("all");
        int span = Integer.parseInt("100");
        option.setScanSpan(span);
        // The second call wins, so the location cache ends up disabled.
        option.disableCache(false);
        option.disableCache(true);
        return option;
    }

    public void addListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setClient(LocationClient client) {
        this.client = client;
    }

    public void start() {
        LocationClientOption option = buildOption();
        // Uses client before any null check, so calling start before setClient throws a
        // NullPointerException.
        client.setLocOption(option);

        client.start();
        if (client != null && client.isStarted()) {
            client.setLocOption(option);
            client.requestLocation();
        }
    }

    public void removeListener(BDLocationListener listener) {
        // addListener allows duplicates; remove drops only the first match, so a listener added
        // twice must be removed twice.
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        } else {
            Log.e(logTag, "Listener not existed, cannot be removed");
        }

        // Runs even when nothing was removed, so a call on an already empty list stops the client
        // again; setClient must have been called.
        if (listeners.size() == 0) {
            client.stop();
        }
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        dispatchLocation(location);
    }
}
