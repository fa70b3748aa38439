package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

/**
 * Stand-in for the Amap SDK (map renderer, location device and Amap's cloud can't run here): a marker the
 * map keeps; its info window is the view the map's InfoWindowAdapter makes, shown inside the MapView.
 */
public class Marker {

    private final AMap map;
    private final LatLng position;
    private final String title;
    private final String snippet;

    public Marker(AMap map, MarkerOptions options) {
        this.map = map;
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.snippet = options.getSnippet();
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void showInfoWindow() {
        map.showInfoWindow(this);
    }

    public void hideInfoWindow() {
        map.hideInfoWindow(this);
    }

    public boolean isInfoWindowShown() {
        return map.isInfoWindowShown(this);
    }

    /** Takes the marker (and its info window) off the map. */
    public void remove() {
        map.removeMarker(this);
    }

    /** Takes the marker off the map and frees it. */
    public void destroy() {
        remove();
    }
}
