/*
 * Holds the trend id and publisher id for a detail query, set by the constructor and exposed
 * through getters and setters.
 */
package com.app.model.request;

/**
 * 动态详情
 */
public class TrendsDetailsRequest {

    private String trendsId;
    private String publishUserId;
    /**
     * The constructor fixes pageNum at 1 and pageSize at 30. Neither field has a getter or setter,
     * so they cannot be changed from outside.
     */
    private int pageNum;
    private int pageSize;

    public TrendsDetailsRequest(String trendsId, String publishUserId) {
        this.trendsId = trendsId;
        this.publishUserId = publishUserId;
        this.pageNum = 1;
        this.pageSize = 30;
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
