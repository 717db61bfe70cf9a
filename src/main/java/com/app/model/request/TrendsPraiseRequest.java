/*
 * Holds the trendsId being praised and publishUserId. Both are set by the constructor exactly as
 * passed and can be replaced through the setters; no field is checked or derived.
 */
package com.app.model.request;

public class TrendsPraiseRequest {

    private String trendsId;
    private String publishUserId;

    public TrendsPraiseRequest(String trendsId, String publishUserId) {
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
