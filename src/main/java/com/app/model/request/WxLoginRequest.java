/*
 * Login request pairing a code string with a LocationInfo, both set at construction and
 * replaceable through setters.
 */
package com.app.model.request;

import com.app.model.LocationInfo;

public class WxLoginRequest {
    private String code;
    /**
     * Stored as the reference passed in; no copy is made and null is accepted.
     */
    private LocationInfo locationInfo;

    public WxLoginRequest(String code, LocationInfo locationInfo) {
        this.code = code;
        this.locationInfo = locationInfo;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public LocationInfo getLocationInfo() {
        return locationInfo;
    }

    public void setLocationInfo(LocationInfo locationInfo) {
        this.locationInfo = locationInfo;
    }
}
