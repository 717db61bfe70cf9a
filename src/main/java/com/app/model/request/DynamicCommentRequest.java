/*
 * Pairs a dynamic id with comment content for a comment request. Both strings come from the
 * constructor and can be changed through setters.
 */
package com.app.model.request;

public class DynamicCommentRequest {
    private String dynamicId;
    private String content;

    public DynamicCommentRequest(String dynamicId, String content) {
        this.dynamicId = dynamicId;
        this.content = content;
    }

    public String getDynamicId() {
        return dynamicId;
    }

    public void setDynamicId(String dynamicId) {
        this.dynamicId = dynamicId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
