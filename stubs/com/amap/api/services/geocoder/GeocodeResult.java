package com.amap.api.services.geocoder;

/**
 * Stand-in for the Amap SDK (map renderer, location device and Amap's cloud can't run here): the answer to a
 * (forward) geocoding request. The app makes no such request; the type is named by
 * GeocodeSearch.OnGeocodeSearchListener, which the app implements.
 */
public class GeocodeResult {
}
