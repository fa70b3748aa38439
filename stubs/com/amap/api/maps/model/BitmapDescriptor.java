package com.amap.api.maps.model;

/**
 * Stand-in for the Amap SDK (map renderer, location device and Amap's cloud can't run here): a marker's
 * icon, kept as the drawable resource it comes from (0 for Amap's default marker).
 */
public class BitmapDescriptor {

    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
