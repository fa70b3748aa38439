package com.amap.api.maps;

/**
 * Stand-in for the Amap SDK (map renderer, location device and Amap's cloud can't run here): the map's
 * control settings (the stand-in draws no controls).
 */
public class UiSettings {

    /**
     * This does nothing here, while the real SDK shows or hides the map's scale bar.
     */
    public void setScaleControlsEnabled(boolean enabled) {
    }
}
