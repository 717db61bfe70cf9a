/*
 * Request body pairing an integer type code with a user id; the constructor takes the type first,
 * then the id.
 */
package com.app.model.request;

public class MatchSlideRequest {
    private int type;
    private String uid;

    public MatchSlideRequest(int type, String uid) {
        this.type = type;
        this.uid = uid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
