/*
 * Stand-in for the Baidu location SDK's LocationClient (com.baidu.location, closed, not served).
 * It takes its fixes from Android's LocationManager (the GPS provider when the option opens GPS,
 * and the network provider), turns the WGS84 coordinates into the option's coordinate type
 * (gcj02, or bd09ll) and hands them to the registered listeners on the main thread, from start()
 * until stop(). requestLocation() hands on the newest last-known fix at once.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.norvedor.bitrate.CoordTransform;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    private final LocationManager locationManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private volatile boolean started;

    private final LocationListener platformListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        for (String provider : providers()) {
            try {
                locationManager.requestLocationUpdates(provider, Math.max(option.scanSpan, 1000), 0,
                        platformListener, Looper.getMainLooper());
            } catch (SecurityException e) {
                // no location permission: no fixes
            }
        }
        requestLocation();
    }

    public void stop() {
        started = false;
        locationManager.removeUpdates(platformListener);
    }

    public void requestLocation() {
        Location newest = null;
        for (String provider : providers()) {
            try {
                Location last = locationManager.getLastKnownLocation(provider);
                if (last != null && (newest == null || last.getTime() > newest.getTime())) {
                    newest = last;
                }
            } catch (SecurityException e) {
                // no location permission: no fixes
            }
        }
        if (newest != null) {
            deliver(newest);
        }
    }

    private List<String> providers() {
        List<String> result = new ArrayList<String>();
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if ((option.openGps || !provider.equals(LocationManager.GPS_PROVIDER))
                    && locationManager.getAllProviders().contains(provider) && locationManager.isProviderEnabled(provider)) {
                result.add(provider);
            }
        }
        return result;
    }

    private void deliver(Location wgs84) {
        Location gcj = CoordTransform.wgsToGcj(wgs84);
        double lat = gcj.getLatitude();
        double lng = gcj.getLongitude();
        if ("bd09ll".equals(option.coorType)) {
            // BD-09 is GCJ-02 turned and shifted once more.
            double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * Math.PI * 3000.0 / 180.0);
            double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * Math.PI * 3000.0 / 180.0);
            lng = z * Math.cos(theta) + 0.0065;
            lat = z * Math.sin(theta) + 0.006;
        }
        final BDLocation location = new BDLocation(lat, lng,
                LocationManager.GPS_PROVIDER.equals(wgs84.getProvider()) ? 61 : 161);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (started) {
                    for (BDLocationListener listener : listeners) {
                        listener.onReceiveLocation(location);
                    }
                }
            }
        });
    }
}
