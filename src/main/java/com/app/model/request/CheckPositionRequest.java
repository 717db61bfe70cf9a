/*
 * Wraps one LocationInfo, given at construction, for a position check. The object is held by
 * reference and can be replaced through its setter.
 */
package com.app.model.request;

import com.app.model.LocationInfo;

public class CheckPositionRequest {
    private LocationInfo locationInfo;

    public CheckPositionRequest(LocationInfo locationInfo) {
        this.locationInfo = locationInfo;
    }

    public LocationInfo getLocationInfo() {
        return locationInfo;
    }

    public void setLocationInfo(LocationInfo locationInfo) {
        this.locationInfo = locationInfo;
    }
}
