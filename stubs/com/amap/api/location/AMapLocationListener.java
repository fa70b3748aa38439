package com.amap.api.location;

/**
 * Stand-in for the Amap SDK (map renderer, location device and Amap's cloud can't run here): hears the
 * positions of an AMapLocationClient.
 */
public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
