/*
 * Holds an int type plus a last message box id and a last time, both strings, for a loop message
 * request.
 */
package com.app.model.request;

public class GetLoopMsgRequest {
    private int type;
    private String lastMsgBoxId;
    private String lastTime;

    /**
     * Both cursor strings are stored as given, unparsed and unchecked, so null or empty values
     * pass straight through.
     */
    public GetLoopMsgRequest(int type, String lastMsgBoxId, String lastTime) {
        this.type = type;
        this.lastMsgBoxId = lastMsgBoxId;
        this.lastTime = lastTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLastMsgBoxId() {
        return lastMsgBoxId;
    }

    public void setLastMsgBoxId(String lastMsgBoxId) {
        this.lastMsgBoxId = lastMsgBoxId;
    }

    public String getLastTime() {
        return lastTime;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }
}
