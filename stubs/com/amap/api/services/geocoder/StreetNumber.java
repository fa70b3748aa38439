package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

/**
 * Stand-in for the Amap SDK (map renderer, location device and Amap's cloud can't run here): the house
 * number nearest to a reverse-geocoded point: street, number, where it is, and in which direction the point
 * lies from it.
 */
public class StreetNumber {

    private final String street;
    private final String number;
    private final LatLonPoint latLonPoint;
    private final String direction;

    public StreetNumber(String street, String number, LatLonPoint latLonPoint, String direction) {
        this.street = street;
        this.number = number;
        this.latLonPoint = latLonPoint;
        this.direction = direction;
    }

    public String getStreet() {
        return street;
    }

    public String getNumber() {
        return number;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    public String getDirection() {
        return direction;
    }
}
