/*
 * Values are set once by the constructor; the SDK's class has setters instead and also carries
 * roads, POIs and city and ad codes.
 */
package com.amap.api.services.geocoder;

/**
 * Stand-in for the Amap SDK (map renderer, location device and Amap's cloud can't run here): the address a
 * reverse geocoding found for a point.
 */
public class RegeocodeAddress {

    private final String formatAddress;
    private final String province;
    private final String city;
    private final String district;
    private final String township;
    private final String neighborhood;
    private final String building;
    private final StreetNumber streetNumber;

    public RegeocodeAddress(String formatAddress, String province, String city, String district, String township,
                            String neighborhood, String building, StreetNumber streetNumber) {
        this.formatAddress = formatAddress;
        this.province = province;
        this.city = city;
        this.district = district;
        this.township = township;
        this.neighborhood = neighborhood;
        this.building = building;
        this.streetNumber = streetNumber;
    }

    public String getFormatAddress() {
        return formatAddress;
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

    public String getTownship() {
        return township;
    }

    public String getNeighborhood() {
        return neighborhood;
    }

    public String getBuilding() {
        return building;
    }

    public StreetNumber getStreetNumber() {
        return streetNumber;
    }
}
