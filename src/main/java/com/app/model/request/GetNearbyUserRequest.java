/*
 * Holds a page number, a page size and a LocationInfo for a nearby users request.
 */
package com.app.model.request;

import com.app.model.LocationInfo;

public class GetNearbyUserRequest {
    private int pageNum;
    private int pageSize;
    private LocationInfo locationInfo;

    /**
     * The location-only form leaves page number and page size at 0; set them through setters if
     * paging is needed.
     */
    public GetNearbyUserRequest(LocationInfo locationInfo) {
        this.locationInfo = locationInfo;
    }

    /**
     * The full form sets all three values, and the location is kept by reference.
     */
    public GetNearbyUserRequest(int pageNum, int pageSize, LocationInfo locationInfo) {
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        this.locationInfo = locationInfo;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public LocationInfo getLocationInfo() {
        return locationInfo;
    }

    public void setLocationInfo(LocationInfo locationInfo) {
        this.locationInfo = locationInfo;
    }
}
