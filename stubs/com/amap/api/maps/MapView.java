package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

/**
 * Stand-in for the Amap SDK (map renderer, location device and Amap's cloud can't run here): the map view.
 * It renders no map; it holds the AMap (markers and camera) and shows the open info window as its child.
 * The camera is kept across onSaveInstanceState/onCreate like the real view keeps its map state.
 */
public class MapView extends FrameLayout {

    private static final String STATE_KEY = "com.amap.api.maps.MapView.camera";

    private AMap map;
    private boolean resumed;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AMap getMap() {
        if (map == null) {
            map = new AMap(this);
        }
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            double[] c = savedInstanceState.getDoubleArray(STATE_KEY);
            if (c != null && c.length == 5) {
                getMap().restoreCamera(new CameraPosition(new LatLng(c[0], c[1]), (float) c[2], (float) c[3], (float) c[4]));
            }
        }
    }

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    /** Whether the map is between onResume and onPause. */
    public boolean isResumed() {
        return resumed;
    }

    public void onDestroy() {
        resumed = false;
        if (map != null) {
            map.clear();
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        if (outState != null && map != null) {
            CameraPosition p = map.getCameraPosition();
            outState.putDoubleArray(STATE_KEY, new double[]{p.target.latitude, p.target.longitude, p.zoom, p.tilt, p.bearing});
        }
    }
}
