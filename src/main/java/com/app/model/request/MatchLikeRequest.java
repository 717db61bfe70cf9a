/*
 * Request body carrying a single user id, set at construction and replaceable by its setter.
 */
package com.app.model.request;

public class MatchLikeRequest {
    private String uid;

    public MatchLikeRequest(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
