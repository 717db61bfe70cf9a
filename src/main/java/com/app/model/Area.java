/*
 * Serializable set of three id/name pairs, with each level stored as an int id and a string name,
 * all set separately through setters.
 */
package com.app.model;

import java.io.Serializable;

/**
 * Province / city / district of a user or a search.
 */
public class Area implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Ids and names are never cross-checked, so a caller changing one must change the matching
     * other; unset ids read 0.
     */
    private int provinceId;
    private String provinceName;
    private int cityId;
    private String cityName;
    private int areaId;
    private String areaName;

    /**
     * With this no-argument constructor, every field starts at 0 or null and is filled through
     * setters.
     */
    public Area() {
    }

    public int getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }
}
