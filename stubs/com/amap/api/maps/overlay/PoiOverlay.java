package com.amap.api.maps.overlay;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Amap SDK (map renderer, location device and Amap's cloud can't run here): puts the POIs
 * of a search on the map as markers (title = the POI's name, snippet = its address) and zooms to fit them.
 */
public class PoiOverlay {

    private final AMap map;
    private final List<PoiItem> pois;
    private final List<Marker> markers = new ArrayList<Marker>();

    public PoiOverlay(AMap map, List<PoiItem> pois) {
        this.map = map;
        this.pois = pois != null ? pois : new ArrayList<PoiItem>();
    }

    public void addToMap() {
        for (PoiItem poi : pois) {
            LatLonPoint p = poi.getLatLonPoint();
            markers.add(map.addMarker(new MarkerOptions()
                    .position(new LatLng(p.getLatitude(), p.getLongitude()))
                    .title(poi.getTitle())
                    .snippet(poi.getSnippet())));
        }
    }

    public void removeFromMap() {
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
    }

    /** Centres the camera on the POIs, at the largest zoom level that shows them all. */
    public void zoomToSpan() {
        if (pois.isEmpty()) {
            return;
        }
        double minLat = 90, maxLat = -90, minLon = 180, maxLon = -180;
        for (PoiItem poi : pois) {
            LatLonPoint p = poi.getLatLonPoint();
            minLat = Math.min(minLat, p.getLatitude());
            maxLat = Math.max(maxLat, p.getLatitude());
            minLon = Math.min(minLon, p.getLongitude());
            maxLon = Math.max(maxLon, p.getLongitude());
        }
        double span = Math.max(maxLat - minLat, maxLon - minLon);
        // at zoom z the screen shows about 360 / 2^z degrees
        float zoom = span <= 0 ? 16 : (float) Math.floor(Math.log(360 / span) / Math.log(2));
        zoom = Math.max(3, Math.min(16, zoom));
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(
                new LatLng((minLat + maxLat) / 2, (minLon + maxLon) / 2), zoom));
    }
}
