package com.amap.api.services.core;

/**
 * Stand-in for the Amap SDK (map renderer, location device and Amap's cloud can't run here): a city a POI
 * search suggests when the city searched has no match but this one has.
 */
public class SuggestionCity {

    private final String cityCode;
    private final String adCode;

    public SuggestionCity(String cityCode, String adCode) {
        this.cityCode = cityCode;
        this.adCode = adCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getAdCode() {
        return adCode;
    }
}
