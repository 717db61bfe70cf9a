/*
 * Holds a type, a user id and an optional last message id for a message list request.
 */
package com.app.model.request;

public class GetMsgListRequest {
    private int type;
    private String uid;
    private String lastMsgId;

    public GetMsgListRequest(int type, String uid, String lastMsgId) {
        this.type = type;
        this.uid = uid;
        this.lastMsgId = lastMsgId;
    }

    /**
     * The two-argument form leaves lastMsgId null, for a request with no last message id.
     */
    public GetMsgListRequest(int type, String uid) {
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

    public String getLastMsgId() {
        return lastMsgId;
    }

    public void setLastMsgId(String lastMsgId) {
        this.lastMsgId = lastMsgId;
    }
}
