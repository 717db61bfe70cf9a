/*
 * Details request pairing a trends id with a content user id, given in that order to the
 * constructor.
 */
package com.app.model.request;

public class OnlinePlayDetailsRequest {
    private String trendsId;
    /**
     * Named contentUserId, unlike the commentUserId and publishUserId fields of the other trends
     * requests.
     */
    private String contentUserId;

    public OnlinePlayDetailsRequest(String trendsId, String contentUserId) {
        this.trendsId = trendsId;
        this.contentUserId = contentUserId;
    }

    public String getTrendsId() {
        return trendsId;
    }

    public void setTrendsId(String trendsId) {
        this.trendsId = trendsId;
    }

    public String getContentUserId() {
        return contentUserId;
    }

    public void setContentUserId(String contentUserId) {
        this.contentUserId = contentUserId;
    }
}
