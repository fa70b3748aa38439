package com.amap.api.location;

/**
 * Stand-in for the Amap SDK (map renderer, location device and Amap's cloud can't run here): how an
 * AMapLocationClient locates: once or every interval, with or without the address.
 */
public class AMapLocationClientOption {

    public enum AMapLocationMode {
        Battery_Saving, Device_Sensors, Hight_Accuracy
    }

    private boolean needAddress = true;
    private boolean onceLocation = false;
    private long interval = 2000;

    /** The stand-in locates the same way in every mode. */
    public AMapLocationClientOption setLocationMode(AMapLocationMode locationMode) {
        return this;
    }

    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
        return this;
    }

    public boolean isNeedAddress() {
        return needAddress;
    }

    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
        return this;
    }

    public boolean isOnceLocation() {
        return onceLocation;
    }

    /** The stand-in's position comes from its data, neither mocked nor from a Wi-Fi scan. */
    public AMapLocationClientOption setMockEnable(boolean mockEnable) {
        return this;
    }

    /**
     * Ignored here; in the real SDK this turns active Wi-Fi scanning on or off.
     */
    public AMapLocationClientOption setWifiActiveScan(boolean wifiActiveScan) {
        return this;
    }

    /** Milliseconds between two positions (at least 1000). */
    public AMapLocationClientOption setInterval(long interval) {
        this.interval = Math.max(1000, interval);
        return this;
    }

    public long getInterval() {
        return interval;
    }
}
