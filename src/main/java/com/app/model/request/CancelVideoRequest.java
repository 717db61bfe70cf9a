/*
 * Carries a user id and a type, both strings passed to the constructor, for cancelling a video.
 */
package com.app.model.request;

public class CancelVideoRequest {
    private String uid;
    private String type;

    public CancelVideoRequest(String uid, String type) {
        this.uid = uid;
        this.type = type;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
