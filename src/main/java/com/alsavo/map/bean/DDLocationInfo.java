/*
 * Carries one location result: the address parts from country down to street number, a full
 * address string, a location type code, coordinates and a time. Each value has a plain getter and
 * setter. Nothing is validated or derived here, so each value is whatever the caller last set.
 */
package com.alsavo.map.bean;

public class DDLocationInfo extends DDBaseMapBean {
    /*
     * 国家名称
     */
    private String country;
    /*
     * 省份名称
     */
    private String province;
    /*
     * 城市名称
     */
    private String city;
    /*
     * 城市编码
     */
    private String cityCode;
    /*
     * 区/县名称
     */
    private String district;
    /*
     * 街道信息
     */
    private String street;
    /*
     * 街道门牌号信息
     */
    private String streetNumber;
    /*
     * 地址字符串
     */
    private String addStr;
    /**
     * Stored and returned as given; nothing here interprets the code.
     */
    private int locType;
    private double latitude;
    private double longitude;
    private long time;

    /**
     * Leaves every string null and every number zero until setters run.
     */
    public DDLocationInfo() {

    }

    /**
     * Sets only the coordinates; the address fields stay null, and locType and time stay zero.
     */
    public DDLocationInfo(double lat, double lng) {
        latitude = lat;
        longitude = lng;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getAddStr() {
        return addStr;
    }

    public void setAddStr(String addStr) {
        this.addStr = addStr;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getStreetNumber() {
        return streetNumber;
    }

    public void setStreetNumber(String streetNumber) {
        this.streetNumber = streetNumber;
    }

    /**
     * Stored and returned unchanged, with no unit applied here.
     */
    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

}
