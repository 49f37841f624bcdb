package com.norvedor.lbs;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import java.util.List;

/**
 * Lazy singleton around the platform LocationManager. While a listener is set, start() does
 * nothing, so updates are requested at most once until stop().
 */
public class LocationTracker {
	
	private static final String logTag = "com.norvedor.a.a.a";

	static private LocationTracker instance = null;
	
	Context context;

	private LocationManager locationManager;
	private LocationUpdateListener locationListener;
	private String locationProvider;

	Long fixTime;
	Location lastLocation;

	/**
	 * Only the context from the first call is kept. Later calls ignore their argument.
	 */
	static public LocationTracker getInstance(Context c) {
		if (instance == null) {
			instance = new LocationTracker(c);
			return instance;
		}
		return instance;
	}

	public LocationTracker(Context context) {
		this.context = context;
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void start() {
		if (locationListener != null)
			return;
		List<String> providers = locationManager.getProviders(true);
		// GPS is preferred, then network. With neither enabled, nothing is requested.
		if (providers.contains(LocationManager.GPS_PROVIDER)) {
			locationProvider = LocationManager.GPS_PROVIDER;
		} else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
			locationProvider = LocationManager.NETWORK_PROVIDER;
		} else {
			return;	// no providers
		}
		
		Log.i(logTag, "locationProvider===========" + locationProvider);

		if (ActivityCompat.checkSelfPermission(this.context, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
				ActivityCompat.checkSelfPermission(this.context, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
		    // without a location permission no updates are requested
		    return;
		}
        // Asks for updates at least 10000 ms (10 s) apart, with a minimum distance of 0 m, so
        // movement alone never holds an update back. The listener is set only here, so a start
        // with no provider or permission can be tried again.
        locationListener = new LocationUpdateListener(this);
        locationManager.requestLocationUpdates(locationProvider, 10000L, 0, locationListener);
	}

	public void stop() {
		if (locationListener != null) {
			locationManager.removeUpdates(locationListener);
			locationListener = null;
		}
	}

	public Location getLastLocation() {
		return lastLocation;
	}

	/**
	 * Returns Long.MAX_VALUE before the first fix, so any "fresh enough" test fails. fixTime must
	 * be set whenever lastLocation is, or unboxing it throws.
	 */
	public long getFixAgeMillis() {
		if (lastLocation != null) {
			return System.currentTimeMillis() - fixTime;
		}
		return Long.MAX_VALUE;
	}
	
}
