package com.amap.api.services.help;

import android.content.Context;

import com.amap.api.AmapData;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Amap SDK (map renderer, location device and Amap's cloud can't run here): input tips
 * answered from the stand-in's places (amap-data.json): the places of the city (empty: the whole country)
 * whose name (first) or address contains the keyword, at most 10. An empty keyword is refused with an
 * AMapException; the tips come to the listener on the main thread.
 */
public class Inputtips {

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tipList, int rCode);
    }

    private static final int MAX_TIPS = 10;

    private final InputtipsListener listener;

    public Inputtips(Context context, InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtips(String keyword, String city) throws AMapException {
        if (keyword == null || keyword.trim().length() == 0) {
            throw new AMapException(AMapException.AMAP_CLIENT_INVALID_PARAMETER);
        }
        final String key = keyword.trim();
        final List<Tip> tips = new ArrayList<Tip>();
        List<Tip> byAddress = new ArrayList<Tip>();
        for (AmapData.Place p : AmapData.places()) {
            if (!AmapData.inCity(p, city)) {
                continue;
            }
            Tip tip = new Tip(p.name, p.province + p.city + p.district, new LatLonPoint(p.lat, p.lon));
            if (p.name.contains(key)) {
                tips.add(tip);
            } else if (p.address().contains(key) || p.district.contains(key)) {
                byAddress.add(tip);
            }
        }
        tips.addAll(byAddress);
        while (tips.size() > MAX_TIPS) {
            tips.remove(tips.size() - 1);
        }
        AmapData.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetInputtips(tips, 0);
                }
            }
        }, 0);
    }
}
