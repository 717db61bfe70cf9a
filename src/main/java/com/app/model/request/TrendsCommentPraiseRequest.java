/*
 * Carries the commentId of the comment being praised together with publishUserId. Both are set by
 * the constructor as given, with no checks, and can be replaced through the setters.
 */
package com.app.model.request;

public class TrendsCommentPraiseRequest {

    private String commentId;
    private String publishUserId;

    public TrendsCommentPraiseRequest(String commentId, String publishUserId) {
        this.commentId = commentId;
        this.publishUserId = publishUserId;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getPublishUserId() {
        return publishUserId;
    }

    public void setPublishUserId(String publishUserId) {
        this.publishUserId = publishUserId;
    }
}
