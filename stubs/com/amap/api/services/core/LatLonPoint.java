package com.amap.api.services.core;

/**
 * Stand-in for the Amap SDK (map renderer, location device and Amap's cloud can't run here): a point of the
 * search services, latitude and longitude in degrees.
 */
public class LatLonPoint {

    private double latitude;
    private double longitude;

    public LatLonPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public String toString() {
        return latitude + "," + longitude;
    }
}
