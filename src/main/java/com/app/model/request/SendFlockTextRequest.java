/*
 * Mutable request carrying a group id, that group's creator id and text content, built empty and
 * filled through setters.
 */
package com.app.model.request;

public class SendFlockTextRequest {
    private String groupId;
    private String groupCreateUserId;
    private String content;

    /**
     * Fields start null; content is stored as given, unchecked for null or empty text.
     */
    public SendFlockTextRequest() {
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupCreateUserId() {
        return groupCreateUserId;
    }

    public void setGroupCreateUserId(String groupCreateUserId) {
        this.groupCreateUserId = groupCreateUserId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
