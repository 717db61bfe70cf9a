/*
 * Request body pairing a user id with an integer type code, both given at construction and
 * replaceable through setters.
 */
package com.app.model.request;

public class IsPayRequest {
    private String uid;
    private int type;

    public IsPayRequest(String uid, int type) {
        this.uid = uid;
        this.type = type;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
