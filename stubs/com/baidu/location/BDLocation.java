/*
 * Stand-in for the Baidu location SDK's fix (com.baidu.location, closed, not served). It carries
 * the coordinates in the client's coordinate type and the SDK's result code: 61 for a GPS fix, 161
 * for a network fix. The stand-in looks up no addresses, so getCity() is null.
 */
package com.baidu.location;

public class BDLocation {
    private final double latitude;
    private final double longitude;
    private final int locType;

    BDLocation(double latitude, double longitude, int locType) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.locType = locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getLocType() {
        return locType;
    }

    public String getCity() {
        return null;
    }
}
