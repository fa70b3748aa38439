package com.amap.api;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Amap SDK (map renderer, location device and Amap's cloud can't run here): the stand-in's
 * data, read once from {@code amap-data.json} beside this class on the classpath (the device's position and a
 * few places around one city), with the lookups the location client, POI search, input tips and geocoding
 * answer from, and the main-thread handler their asynchronous answers are delivered on.
 */
public final class AmapData {

    /** One place of the data file (coordinates in GCJ-02, as Amap gives them). */
    public static final class Place {
        public final String name, type, province, city, cityCode, district, adCode, township,
                neighborhood, street, number;
        public final double lat, lon;

        Place(JSONObject o) {
            name = o.optString("name");
            type = o.optString("type");
            province = o.optString("province");
            city = o.optString("city");
            cityCode = o.optString("cityCode");
            district = o.optString("district");
            adCode = o.optString("adCode");
            township = o.optString("township");
            neighborhood = o.optString("neighborhood");
            street = o.optString("street");
            number = o.optString("number");
            lat = o.optDouble("lat");
            lon = o.optDouble("lon");
        }

        /** The place's address as Amap writes it in a POI: street and number, else the district. */
        public String address() {
            String s = street + number;
            return s.length() > 0 ? s : district;
        }
    }

    private static JSONObject data;
    private static List<Place> places;
    private static Handler mainHandler;

    private AmapData() {
    }

    private static synchronized JSONObject data() {
        if (data == null) {
            try {
                InputStream in = AmapData.class.getResourceAsStream("amap-data.json");
                if (in == null) {
                    throw new IllegalStateException("com/amap/api/amap-data.json is not on the classpath");
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                in.close();
                data = new JSONObject(new String(out.toByteArray(), "UTF-8"));
                List<Place> list = new ArrayList<Place>();
                JSONArray arr = data.optJSONArray("places");
                for (int i = 0; arr != null && i < arr.length(); i++) {
                    list.add(new Place(arr.getJSONObject(i)));
                }
                places = Collections.unmodifiableList(list);
            } catch (Exception e) {
                throw new IllegalStateException("cannot read amap-data.json", e);
            }
        }
        return data;
    }

    /** The device's position setting ({@code lat}, {@code lon}, {@code accuracy}, {@code errorCode}, ...). */
    public static JSONObject location() {
        JSONObject o = data().optJSONObject("location");
        return o != null ? o : new JSONObject();
    }

    public static List<Place> places() {
        data();
        return places;
    }

    /** The place nearest to a point, or null when there are none. */
    public static Place nearest(double lat, double lon) {
        Place best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Place p : places()) {
            double d = distance(lat, lon, p.lat, p.lon);
            if (d < bestDistance) {
                bestDistance = d;
                best = p;
            }
        }
        return best;
    }

    /** Distance in metres between two points (haversine). */
    public static double distance(double lat1, double lon1, double lat2, double lon2) {
        double r = 6371000;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * r * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    /** Whether a place matches a city filter (empty = the whole country; a city name, city code or adcode). */
    public static boolean inCity(Place p, String city) {
        if (city == null || city.trim().length() == 0) {
            return true;
        }
        String c = city.trim();
        return p.city.startsWith(c) || c.startsWith(p.city) || c.equals(p.cityCode) || c.equals(p.adCode)
                || p.district.startsWith(c);
    }

    /** Runs a task later on the main thread, as the real SDK delivers its asynchronous answers. */
    public static void post(Runnable task, long delayMillis) {
        synchronized (AmapData.class) {
            if (mainHandler == null || mainHandler.getLooper() != Looper.getMainLooper()) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mainHandler.postDelayed(task, delayMillis);
    }

    /** Removes a task posted by {@link #post}. */
    public static void cancel(Runnable task) {
        if (mainHandler != null) {
            mainHandler.removeCallbacks(task);
        }
    }
}
