/*
 * Request carrying a single user id, set at construction and replaceable through its setter.
 */
package com.app.model.request;

public class UserIdRequest {
    private String uid;

    public UserIdRequest(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
