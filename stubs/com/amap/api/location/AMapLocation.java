package com.amap.api.location;

/**
 * Stand-in for the Amap SDK (map renderer, location device and Amap's cloud can't run here): one position
 * reported by AMapLocationClient (GCJ-02), with its address, or an error code (0 is success) and text.
 */
public class AMapLocation {

    int errorCode;
    String errorInfo = "success";
    String locationType = "";
    double latitude;
    double longitude;
    float accuracy;
    long time;
    String address = "";
    String country = "";
    String province = "";
    String city = "";
    String district = "";
    String road = "";
    String cityCode = "";
    String adCode = "";

    AMapLocation() {
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    /** Where the position comes from ("1" GPS, "5" Wi-Fi, "6" cell towers). */
    public String getLocationType() {
        return locationType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Accuracy in metres. */
    public float getAccuracy() {
        return accuracy;
    }

    /** When the position was taken, in milliseconds since 1970. */
    public long getTime() {
        return time;
    }

    public String getAddress() {
        return address;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getRoad() {
        return road;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getAdCode() {
        return adCode;
    }

    @Override
    public String toString() {
        return errorCode == 0 ? "latitude=" + latitude + "#longitude=" + longitude + "#address=" + address
                : "errorCode=" + errorCode + "#errorInfo=" + errorInfo;
    }
}
