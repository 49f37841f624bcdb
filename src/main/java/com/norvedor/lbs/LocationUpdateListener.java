package com.norvedor.lbs;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * Keeps the tracker's latest platform fix and the time it arrived.
 */
class LocationUpdateListener implements LocationListener {
	final LocationTracker owner;

	LocationUpdateListener(LocationTracker owner) {
		this.owner = owner;
	}

	@Override
	public void onLocationChanged(Location location) {
		owner.fixTime = System.currentTimeMillis();
		owner.lastLocation = location;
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
}
