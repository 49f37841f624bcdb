/*
 * Converts coordinates between WGS-84 and GCJ-02 by adding or subtracting an offset, and validates
 * or parses latitude/longitude pairs. Both conversions go through transformDelta, which evaluates
 * two polynomial-and-sine series around an origin of lat 35, lng 105. It scales the results to
 * degrees through the ellipsoid radii of curvature at that latitude. Points outside a fixed
 * longitude/latitude box are returned untouched.
 */
package com.norvedor.bitrate;

import android.location.Location;

public class CoordTransform {
	private static double LAT_OFFSET = 52.35987755982988;

	//using gcj02 and wgs84
	public static Location gcjToWgs(Location loc) {
		return gcjToWgsLocation(loc);
	}

	public static boolean isValidCoordinate(double lat, double lng) {
		// Bounds are strict, so 0 or anything within 0.001 of it fails, and so do exactly 90 and
		// 180; unparsed zero defaults are therefore rejected.
		return Math.abs(lat) > 0.001 && Math.abs(lat) < 90
				&& Math.abs(lng) > 0.001 && Math.abs(lng) < 180;
	}

	public static boolean isValidCoordinateText(String latStr, String lngStr) {
		double lat = 0, lng = 0;

		// If a parse fails, including on null, any value parsed so far stays and the rest remain
		// 0, which isValidCoordinate rejects.
		try {
			lat = Double.parseDouble(latStr);
			lng = Double.parseDouble(lngStr);
		} catch (Exception e) {

		}

		return isValidCoordinate(lat, lng);
	}

	private static Location transformDelta(double wgsLat, double wgsLng) {
		double R = 6378245.0;
		double ee = 0.00669342162296594323;

		double x, y;
		double dLat, dLon, rad, mLat, sqrt;
		Location resultLocation;

		x = wgsLng - 105.0;
		y = wgsLat - 35.     ;

		dLat = transformLat(x, y);
		dLon = transformLon(x, y);
		rad = wgsLat / 180.0 * Math.PI;

		mLat = Math.sin(rad);
		mLat = 1 - ee * mLat * mLat;
		sqrt = Math.sqrt(mLat);

		// The longitude divisor is the prime-vertical radius R/sqrt(1-ee·sin²φ) times cos φ, and
		// the latitude divisor is the meridian radius R(1-ee)/(1-ee·sin²φ)^1.5. At lat 35, lng 105
		// the series give 300 and -100, yielding about +0.00329° longitude and -0.00090° latitude.
		dLon = (dLon * 180.0) / ((R / sqrt) * Math.cos(rad) * Math.PI);
		dLat = (dLat * 180.0) / (((R * (1 - ee)) / (mLat * sqrt)) * Math.PI);

		resultLocation = new Location("");
		resultLocation.setLatitude(dLat);
		resultLocation.setLongitude(dLon);

		return resultLocation;
	}

	public static Location wgsToGcj(Location loc) {
		return wgsToGcjLocation(loc);
	}

	public static Location parseLocation(String latStr, String lngStr) {
		double lat = 0, lng = 0;

		// Follows the same partial-parse rule as isValidCoordinateText; the returned Location
		// keeps any 0 defaults without validation.
		try {
			lat = Double.parseDouble(latStr);
			lng = Double.parseDouble(lngStr);
		} catch (Exception e) {

		}

		Location loc = new Location("");
		loc.setLatitude(lat);
		loc.setLongitude(lng);
		return loc;
	}

	private static double transformLon(double x, double y) {
		return 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1
				* Math.sqrt(Math.abs(x)) + (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math
				.sin(2.0 * x * Math.PI)) * 2.0 / 3.0
				+ (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0
				+ (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
	}

	private static Location gcjToWgsLocation(Location loc) {
		Location resultLoc, deltaLoc;
		double lat, lng;

		lat = loc.getLatitude();
		lng = loc.getLongitude();
		// Outside the box the same Location object is returned, not a copy. Inside it a new one is
		// built, with the offset computed from the given coordinates and subtracted.
		if (isOutOfChina(lat, lng)) {
			resultLoc = loc;
		} else {
			deltaLoc = transformDelta(lat, lng);
			resultLoc = new Location("");
			resultLoc.setLatitude(lat - deltaLoc.getLatitude());
			resultLoc.setLongitude(lng - deltaLoc.getLongitude());
		}

		return resultLoc;
	}

	private static double transformLat(double x, double y) {
		return -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2
				* Math.sqrt(Math.abs(x)) + (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math
				.sin(2.0 * x * Math.PI)) * 2.0 / 3.0
				+ (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0
				+ (160.0 * Math.sin(y / 12.0 * Math.PI) + 320.0 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
	}

	private static Location wgsToGcjLocation(Location loc) {
		Location resultLoc, deltaLoc;
		double lat, lng;

		lat = loc.getLatitude();
		lng = loc.getLongitude();
		if (isOutOfChina(lat, lng)) {
			resultLoc = loc;
		} else {
			deltaLoc = transformDelta(lat, lng);
			resultLoc = new Location("");
			resultLoc.setLatitude(lat + deltaLoc.getLatitude());
			resultLoc.setLongitude(lng + deltaLoc.getLongitude());
		}

		return resultLoc;
	}

	private static boolean isOutOfChina(double lat, double lng) {
		if (lng < 72.004 || lng > 137.8347) {
			return true;
		}
		if (lat < 0.8293 || lat > 55.8271) {
			return true;
		}
		return false;
	}

}
