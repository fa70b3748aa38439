package com.amap.api.services.poisearch;

import android.content.Context;

import com.amap.api.AmapData;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Amap SDK (map renderer, location device and Amap's cloud can't run here): POI search
 * answered from the stand-in's places (amap-data.json). A place matches when its name, address, district or
 * type contains the keyword (name matches first), its type contains one of the query's '|'-separated types
 * (empty: any) and it lies in the query's city (empty: the whole country). Pages count from 0. When the city
 * has no match but other cities have, those are suggested. The answer comes on the main thread.
 */
public class PoiSearch {

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemDetailSearched(PoiItemDetail detail, int rCode);
    }

    /** A POI search request: keyword, POI type, city, page size and page number (from 0). */
    public static class Query {

        private final String keyword;
        private final String category;
        private final String city;
        private int pageSize = 20;
        private int pageNum = 0;

        public Query(String keyword, String category, String city) {
            this.keyword = keyword != null ? keyword : "";
            this.category = category != null ? category : "";
            this.city = city != null ? city : "";
        }

        public String getQueryString() {
            return keyword;
        }

        public String getCategory() {
            return category;
        }

        public String getCity() {
            return city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = Math.max(1, pageSize);
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = Math.max(0, pageNum);
        }

        public int getPageNum() {
            return pageNum;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof Query)) {
                return false;
            }
            Query q = (Query) o;
            return keyword.equals(q.keyword) && category.equals(q.category) && city.equals(q.city)
                    && pageSize == q.pageSize && pageNum == q.pageNum;
        }

        @Override
        public int hashCode() {
            return ((keyword.hashCode() * 31 + category.hashCode()) * 31 + city.hashCode()) * 31 + pageSize * 131 + pageNum;
        }
    }

    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    /** Searches; the listener hears the answer (code 0) on the main thread. */
    public void searchPOIAsyn() {
        AmapData.post(new Runnable() {
            @Override
            public void run() {
                PoiResult result = search();
                if (listener != null) {
                    listener.onPoiSearched(result, 0);
                }
            }
        }, 0);
    }

    private PoiResult search() {
        List<AmapData.Place> byName = new ArrayList<AmapData.Place>();
        List<AmapData.Place> byOther = new ArrayList<AmapData.Place>();
        Map<String, AmapData.Place> cityPlace = new LinkedHashMap<String, AmapData.Place>();
        String key = query.getQueryString().trim();
        for (AmapData.Place p : AmapData.places()) {
            boolean nameHit = key.length() > 0 && p.name.contains(key);
            boolean otherHit = key.length() > 0 && (p.address().contains(key) || p.district.contains(key) || p.type.contains(key));
            if (!(nameHit || otherHit) || !ofCategory(p)) {
                continue;
            }
            if (AmapData.inCity(p, query.getCity())) {
                (nameHit ? byName : byOther).add(p);
            } else {
                cityPlace.put(p.city, p);
            }
        }
        byName.addAll(byOther);
        List<SuggestionCity> suggestions = new ArrayList<SuggestionCity>();
        if (byName.isEmpty()) {
            for (AmapData.Place p : cityPlace.values()) {
                suggestions.add(new SuggestionCity(p.cityCode, p.adCode));
            }
        }
        int size = query.getPageSize();
        int from = query.getPageNum() * size;
        ArrayList<PoiItem> page = new ArrayList<PoiItem>();
        for (int i = from; i < byName.size() && i < from + size; i++) {
            AmapData.Place p = byName.get(i);
            page.add(new PoiItem(new LatLonPoint(p.lat, p.lon), p.name, p.address()));
        }
        return new PoiResult(query, page, suggestions);
    }

    private boolean ofCategory(AmapData.Place p) {
        if (query.getCategory().trim().length() == 0) {
            return true;
        }
        for (String t : query.getCategory().split("\\|")) {
            if (t.trim().length() > 0 && p.type.contains(t.trim())) {
                return true;
            }
        }
        return false;
    }
}
