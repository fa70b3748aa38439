package com.amap.api.services.poisearch;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

/**
 * Stand-in for the Amap SDK (map renderer, location device and Amap's cloud can't run here): a POI with its
 * details, the answer of a POI detail search. The app makes no such search; the type is named by
 * PoiSearch.OnPoiSearchListener, which the app implements.
 */
public class PoiItemDetail extends PoiItem {

    public PoiItemDetail(LatLonPoint latLonPoint, String title, String snippet) {
        super(latLonPoint, title, snippet);
    }
}
