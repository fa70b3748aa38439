package com.amap.api.services.geocoder;

/**
 * Stand-in for the Amap SDK (map renderer, location device and Amap's cloud can't run here): the answer to a
 * reverse geocoding request.
 */
public class RegeocodeResult {

    private final RegeocodeAddress regeocodeAddress;

    public RegeocodeResult(RegeocodeAddress regeocodeAddress) {
        this.regeocodeAddress = regeocodeAddress;
    }

    public RegeocodeAddress getRegeocodeAddress() {
        return regeocodeAddress;
    }
}
