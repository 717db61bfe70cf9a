/*
 * Request pairing a user id with a gift id, both Strings, passed to the constructor in that order
 * and replaceable through setters.
 */
package com.app.model.request;

public class SendGiftRequest {
    private String uid;
    private String giftId;

    public SendGiftRequest(String uid, String giftId) {
        this.uid = uid;
        this.giftId = giftId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getGiftId() {
        return giftId;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }
}
