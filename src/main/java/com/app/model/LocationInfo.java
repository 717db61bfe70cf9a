/*
 * Serializable snapshot of one position: address parts from province down to street number,
 * coordinates, an accuracy radius, and integer and string codes for operator, location type and
 * network type. The thirteen-argument constructor copies every value in one step. Each field also
 * has a plain getter and setter, so an instance can still be changed after it is built.
 */
package com.app.model;

import java.io.Serializable;

/**
 * A located position (copied from the location SDK result).
 */
public class LocationInfo implements Serializable {
    /**
     * A fixed serialVersionUID lets Java serialization keep treating stored or sent instances as
     * compatible after fields change; a field added later reads back at its default value.
     */
    private static final long serialVersionUID = 1L;
    private String addrStr;
    private String province;
    private String city;
    private String cityCode;
    private String district;
    private String street;
    private String streetNumber;
    /**
     * Latitude comes before longitude here and in the constructor; nothing in this class checks
     * their ranges.
     */
    private double latitude;
    private double longitude;
    /**
     * The radius is a float, unlike the double coordinates, so a double value from elsewhere must
     * be narrowed before it is stored.
     */
    private float radius;
    private int operators;
    private int locType;
    private String networkLocationType;

    /**
     * The parameters are positional and many share a type: the seven address Strings, the two
     * doubles and the two ints can each be swapped without a compile error, so callers must keep
     * this exact order.
     */
    public LocationInfo(String addrStr, String province, String city, String cityCode, String district, String street, String streetNumber, double latitude, double longitude, float radius, int operators, int locType, String networkLocationType) {
        this.addrStr = addrStr;
        this.province = province;
        this.city = city;
        this.cityCode = cityCode;
        this.district = district;
        this.street = street;
        this.streetNumber = streetNumber;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.operators = operators;
        this.locType = locType;
        this.networkLocationType = networkLocationType;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public void setAddrStr(String addrStr) {
        this.addrStr = addrStr;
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

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public int getOperators() {
        return operators;
    }

    public void setOperators(int operators) {
        this.operators = operators;
    }

    public int getLocType() {
        return locType;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }

    public String getNetworkLocationType() {
        return networkLocationType;
    }

    public void setNetworkLocationType(String networkLocationType) {
        this.networkLocationType = networkLocationType;
    }
}
