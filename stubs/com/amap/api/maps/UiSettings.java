package com.amap.api.maps;

/**
 * Stand-in for the Amap SDK (map renderer, location device and Amap's cloud can't run here): the map's
 * control settings (the stand-in draws no controls; it keeps the settings).
 */
public class UiSettings {

    private boolean scaleControlsEnabled;

    public void setScaleControlsEnabled(boolean enabled) {
        this.scaleControlsEnabled = enabled;
    }

    public boolean isScaleControlsEnabled() {
        return scaleControlsEnabled;
    }
}
