/*
 * Registration request holding an integer gender code, a token string and a LocationInfo, all
 * fixed by the constructor in that order and replaceable through setters.
 */
package com.app.model.request;

import com.app.model.LocationInfo;

public class RegisterRequest {
    private int gender;
    private String token;
    /**
     * Stored as the same reference the caller passes; no copy is made here.
     */
    private LocationInfo locationInfo;

    public RegisterRequest(int gender, String token, LocationInfo locationInfo) {
        this.gender = gender;
        this.token = token;
        this.locationInfo = locationInfo;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public LocationInfo getLocationInfo() {
        return locationInfo;
    }

    public void setLocationInfo(LocationInfo locationInfo) {
        this.locationInfo = locationInfo;
    }
}
