/*
 * Comment request holding a trends id, the commenting user's id and the comment text, all passed
 * to the constructor in that order and changeable through setters.
 */
package com.app.model.request;

public class OnlinePlayCommentRequest {
    private String trendsId;
    private String commentUserId;
    /**
     * Text is stored as given; nothing here trims it or rejects null or empty content.
     */
    private String content;

    public OnlinePlayCommentRequest(String trendsId, String commentUserId, String content) {
        this.trendsId = trendsId;
        this.commentUserId = commentUserId;
        this.content = content;
    }

    public String getTrendsId() {
        return trendsId;
    }

    public void setTrendsId(String trendsId) {
        this.trendsId = trendsId;
    }

    public String getCommentUserId() {
        return commentUserId;
    }

    public void setCommentUserId(String commentUserId) {
        this.commentUserId = commentUserId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
