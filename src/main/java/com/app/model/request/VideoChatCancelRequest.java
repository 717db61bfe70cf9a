/*
 * Request holding a channel id, an integer cancel type and a user id; the constructor puts the int
 * between the two Strings.
 */
package com.app.model.request;

public class VideoChatCancelRequest {
    private String channelId;
    /**
     * Stored as given; no set of allowed values is enforced here.
     */
    private int cancelType;
    private String uid;

    public VideoChatCancelRequest(String channelId, int cancelType, String uid) {
        this.channelId = channelId;
        this.cancelType = cancelType;
        this.uid = uid;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public int getCancelType() {
        return cancelType;
    }

    public void setCancelType(int cancelType) {
        this.cancelType = cancelType;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
