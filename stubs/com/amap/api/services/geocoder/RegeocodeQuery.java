package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

/**
 * Stand-in for the Amap SDK (map renderer, location device and Amap's cloud can't run here): a reverse
 * geocoding request: the point and the radius in metres within which a building is named (the point's
 * coordinate system, GeocodeSearch.AMAP, is the only one the app gives).
 */
public class RegeocodeQuery {

    private final LatLonPoint point;
    private final float radius;

    /**
     * latLonType is dropped here, while the real query keeps it.
     */
    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
        this.radius = radius;
    }

    public LatLonPoint getPoint() {
        return point;
    }

    public float getRadius() {
        return radius;
    }
}
