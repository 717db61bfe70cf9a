/*
 * Plain holder for the two identifiers an unlock call needs, trendsId and publishUserId. The
 * constructor sets both, and nothing checks them for null or empty values.
 */
package com.app.model.request;

public class TrendUnLockRequest {
    private String trendsId;
    private String publishUserId;

    public TrendUnLockRequest(String trendsId, String publishUserId) {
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
