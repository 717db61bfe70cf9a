/*
 * Login request holding an account string, a password, an integer type and a LocationInfo, all
 * fixed by the constructor and changeable afterwards through setters.
 */
package com.app.model.request;

import com.app.model.LocationInfo;

public class LoginRequest {
    private String account;
    private String password;
    /**
     * Integer type code passed through unchanged; no range is enforced here.
     */
    private int type;
    /**
     * Holds the caller's LocationInfo reference as passed; it may be null since the constructor
     * does not check it.
     */
    private LocationInfo locationInfo;

    public LoginRequest(String account, String password, int type, LocationInfo locationInfo) {
        this.account = account;
        this.password = password;
        this.type = type;
        this.locationInfo = locationInfo;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public LocationInfo getLocationInfo() {
        return locationInfo;
    }

    public void setLocationInfo(LocationInfo locationInfo) {
        this.locationInfo = locationInfo;
    }
}
