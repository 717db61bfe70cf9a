/*
 * Carries the three string inputs of a message delete request, all set by the constructor.
 */
package com.app.model.request;

/**
 * type "1" deletes the whole conversation with uid, "2" one message (msgId).
 */
public class DeleteMsgRequest {
    private String type;
    private String uid;
    private String msgId;

    /**
     * The constructor takes all three values whatever the type; nothing here checks the type or
     * that the needed id is present.
     */
    public DeleteMsgRequest(String type, String uid, String msgId) {
        this.type = type;
        this.uid = uid;
        this.msgId = msgId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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
}
