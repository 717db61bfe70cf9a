/*
 * Carries a group id and the group creator's user id for a request to enter a group; both strings
 * are set through setters after construction.
 */
package com.app.model.request;

public class ApplyEnterFlockRequest {
    private String groupId;
    private String groupCreateUserId;

    public ApplyEnterFlockRequest() {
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
