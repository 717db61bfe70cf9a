/*
 * Revocation request carrying a user id, the message id and a last message id, taken by the
 * constructor in that order.
 */
package com.app.model.request;

public class RevocationMsgRequest {
    private String uid;
    private String msgId;
    /**
     * All three are Strings, so swapping them at the call site still compiles.
     */
    private String lastMsgId;

    public RevocationMsgRequest(String uid, String msgId, String lastMsgId) {
        this.uid = uid;
        this.msgId = msgId;
        this.lastMsgId = lastMsgId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getLastMsgId() {
        return lastMsgId;
    }

    public void setLastMsgId(String lastMsgId) {
        this.lastMsgId = lastMsgId;
    }
}
