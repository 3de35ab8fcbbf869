// Stand-in for the Baidu location SDK's fix (com.baidu.location.BDLocation).
package com.baidu.location;

public class BDLocation {
    static final int TypeGpsLocation = 61;
    static final int TypeNetWorkLocation = 161;
    /** No fix: the app lacks the location permission. */
    static final int TypeServerError = 167;

    /** Double.MIN_VALUE marks a coordinate there is no fix for. */
    double latitude = Double.MIN_VALUE;
    double longitude = Double.MIN_VALUE;
    float radius;
    /** The coordinates are passed on as the device gives them, unconverted. */
    String coorType = "wgs84";
    int locType;
    Address address = new Address(null, null);

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public String getCoorType() {
        return coorType;
    }

    public int getLocType() {
        return locType;
    }

    public Address getAddress() {
        return address;
    }
}
