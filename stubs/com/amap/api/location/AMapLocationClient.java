package com.amap.api.location;

import android.content.Context;

import com.amap.api.AmapData;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;

import org.json.JSONObject;

/**
 * Stand-in for the Amap SDK (map renderer, location device and Amap's cloud can't run here): the location
 * client. Once started it reports, on the main thread, the position set in the stand-in's data
 * (amap-data.json, "location": lat/lon in GCJ-02, accuracy, or a non-zero errorCode to fail), with the address
 * the stand-in's reverse geocoding gives for it; once, or every interval until stopped. When the app has
 * declined Amap's privacy terms (updatePrivacyShow/updatePrivacyAgree with false) it reports error 555570.
 */
public class AMapLocationClient {

    private static final int ERROR_PRIVACY = 555570;

    /**
     * Privacy counts as shown and agreed until the app says otherwise; the real SDK fails to
     * locate until updatePrivacyShow and updatePrivacyAgree have both been called with true.
     */
    private static boolean privacyShown = true;
    private static boolean privacyAgreed = true;

    private final Context context;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    private final Runnable locate = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            AMapLocation location = locateNow();
            if (option.isOnceLocation()) {
                started = false;
            } else {
                AmapData.post(this, option.getInterval());
            }
            if (listener != null) {
                listener.onLocationChanged(location);
            }
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context;
    }

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
        privacyShown = isContains && isShow;
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
        privacyAgreed = isAgree;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option != null ? option : new AMapLocationClientOption();
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        if (started) {
            return;
        }
        started = true;
        AmapData.post(locate, 0);
    }

    public void stopLocation() {
        started = false;
        AmapData.cancel(locate);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private AMapLocation locateNow() {
        AMapLocation location = new AMapLocation();
        location.time = System.currentTimeMillis();
        if (!privacyShown || !privacyAgreed) {
            location.errorCode = ERROR_PRIVACY;
            location.errorInfo = "隐私合规校验失败#0001";
            return location;
        }
        JSONObject setting = AmapData.location();
        int errorCode = setting.optInt("errorCode", 0);
        if (errorCode != 0 || !setting.has("lat") || !setting.has("lon")) {
            location.errorCode = errorCode != 0 ? errorCode : 12;
            location.errorInfo = setting.optString("errorInfo", "定位失败");
            return location;
        }
        location.latitude = setting.optDouble("lat");
        location.longitude = setting.optDouble("lon");
        location.accuracy = (float) setting.optDouble("accuracy", 30);
        location.locationType = setting.optString("locationType", "1");
        if (option.isNeedAddress()) {
            fillAddress(location);
        }
        return location;
    }

    private void fillAddress(AMapLocation location) {
        try {
            RegeocodeAddress a = new GeocodeSearch(context).getFromLocation(
                    new RegeocodeQuery(new LatLonPoint(location.latitude, location.longitude), 0, GeocodeSearch.AMAP));
            if (a.getFormatAddress().length() == 0) {
                return;
            }
            location.country = "中国";
            location.province = a.getProvince();
            location.city = a.getCity();
            location.district = a.getDistrict();
            location.road = a.getStreetNumber().getStreet();
            AmapData.Place near = AmapData.nearest(location.latitude, location.longitude);
            location.cityCode = near.cityCode;
            location.adCode = near.adCode;
            location.address = a.getFormatAddress()
                    + (AmapData.distance(near.lat, near.lon, location.latitude, location.longitude) <= 1000 ? "靠近" + near.name : "");
        } catch (AMapException e) {
            location.address = "";
        }
    }
}
