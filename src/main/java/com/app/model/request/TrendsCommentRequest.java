/*
 * Carries a new comment: trendsId, publishUserId and the comment text, all set by the constructor
 * as given. Nothing here trims, limits or checks the text, so an empty or null comment passes
 * through unchanged.
 */
package com.app.model.request;

public class TrendsCommentRequest {

    private String trendsId;
    private String publishUserId;
    private String comment;

    public TrendsCommentRequest(String trendsId, String publishUserId, String comment) {
        this.trendsId = trendsId;
        this.publishUserId = publishUserId;
        this.comment = comment;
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

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
