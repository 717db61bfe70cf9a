/*
 * Carries a group id and the group creator's user id for leaving a group; both are set through
 * setters after the no-argument constructor.
 */
package com.app.model.request;

public class ExitFlockRequest {
    private String groupId;
    private String groupCreateUserId;

    public ExitFlockRequest() {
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
}
