/*
 * Praise request pairing a trends id with the publishing user's id, both set at construction.
 */
package com.app.model.request;

public class OnlinePlayPraiseRequest {
    private String trendsId;
    /**
     * Both strings are stored unchecked, so null ids pass through to whoever reads them.
     */
    private String publishUserId;

    public OnlinePlayPraiseRequest(String trendsId, String publishUserId) {
        this.trendsId = trendsId;
        this.publishUserId = publishUserId;
    }

    public String getTrendsId() {
        return trendsId;
    }

    public void setTrendsId(String trendsId) {
        this.trendsId = trendsId;
    }

    public String getPublishUserId() {
        return publishUserId;
    }

    public void setPublishUserId(String publishUserId) {
        this.publishUserId = publishUserId;
    }
}
