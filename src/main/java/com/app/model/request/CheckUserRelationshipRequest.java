/*
 * Carries the single user id, given at construction, for a relationship check.
 */
package com.app.model.request;

public class CheckUserRelationshipRequest {
    private String uid;

    public CheckUserRelationshipRequest(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
