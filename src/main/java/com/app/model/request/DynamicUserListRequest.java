/*
 * Carries the single user id, set at construction, whose dynamics are to be listed.
 */
package com.app.model.request;

public class DynamicUserListRequest {
    private String uid;

    public DynamicUserListRequest(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
