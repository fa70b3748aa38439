package com.amap.api.maps.model;

/**
 * Stand-in for the Amap SDK (map renderer, location device and Amap's cloud can't run here): a marker's
 * icon; the stand-in draws no markers, so it holds nothing.
 */
public class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
