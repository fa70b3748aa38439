package com.amap.api.services.geocoder;

import android.content.Context;

import com.amap.api.AmapData;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

/**
 * Stand-in for the Amap SDK (map renderer, location device and Amap's cloud can't run here): reverse
 * geocoding answered from the stand-in's places (amap-data.json): the nearest place gives the province, city,
 * district, township and street; it is named as the building when it lies within the query's radius. Points
 * farther than 50 km from every place get an empty address. The asynchronous call answers on the main thread.
 */
public class GeocodeSearch {

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    /** Points given in Amap's coordinates (GCJ-02). */
    public static final String AMAP = "autonavi";

    private static final double MAX_DISTANCE = 50000;
    private static final String[] DIRECTIONS = {"北", "东北", "东", "东南", "南", "西南", "西", "西北"};

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /** Looks up the address of a point at once. */
    public RegeocodeAddress getFromLocation(RegeocodeQuery query) throws AMapException {
        if (query == null || query.getPoint() == null) {
            throw new AMapException(AMapException.AMAP_CLIENT_INVALID_PARAMETER);
        }
        LatLonPoint point = query.getPoint();
        AmapData.Place p = AmapData.nearest(point.getLatitude(), point.getLongitude());
        double distance = p == null ? Double.MAX_VALUE
                : AmapData.distance(p.lat, p.lon, point.getLatitude(), point.getLongitude());
        if (distance > MAX_DISTANCE) {
            return new RegeocodeAddress("", "", "", "", "", "", "",
                    new StreetNumber("", "", null, ""));
        }
        String building = distance <= query.getRadius() ? p.name : "";
        String direction = "";
        if (distance >= 1) {
            // 查询点相对门牌的方位
            double dLat = point.getLatitude() - p.lat;
            double dLon = (point.getLongitude() - p.lon) * Math.cos(Math.toRadians(p.lat));
            double bearing = (Math.toDegrees(Math.atan2(dLon, dLat)) + 360) % 360;
            direction = DIRECTIONS[(int) Math.round(bearing / 45) % 8];
        }
        String format = p.province + p.city + p.district + p.township + p.street + p.number + building;
        return new RegeocodeAddress(format, p.province, p.city, p.district, p.township, p.neighborhood, building,
                new StreetNumber(p.street, p.number, new LatLonPoint(p.lat, p.lon), direction));
    }

    /** Looks up the address of a point; the listener hears the answer on the main thread. */
    public void getFromLocationAsyn(final RegeocodeQuery query) {
        AmapData.post(new Runnable() {
            @Override
            public void run() {
                RegeocodeResult result = null;
                int rCode = 0;
                try {
                    result = new RegeocodeResult(getFromLocation(query));
                } catch (AMapException e) {
                    rCode = AMapException.CODE_INVALID_PARAMETER;
                }
                if (listener != null) {
                    listener.onRegeocodeSearched(result, rCode);
                }
            }
        }, 0);
    }
}
