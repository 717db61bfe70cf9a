/*
 * Mutable request body carrying a user id together with a group id and that group's creator id,
 * all set after construction.
 */
package com.app.model.request;

public class InviteEnterFlockRequest {
    private String uid;
    private String groupId;
    private String groupCreateUserId;

    /**
     * Every field starts null and stays so until its setter is called.
     */
    public InviteEnterFlockRequest() {
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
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
