package com.lorsavan.location.model;

/**
 * One location fix. The type is the source code of the fix: 1 Baidu, 2 Mapquest, 3 Gaode.
 */
public class LocationData {
    private double latitude;
    private double longitude;
    private int type;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
