/*
 * Request holding a channel id, a user id, a type code and an online status code, taken by the
 * constructor in that order and replaceable through setters.
 */
package com.app.model.request;

public class VideoChatAcceptRequest {
    private String channelId;
    private String uid;
    private int type;
    private int onlineStatus;

    /**
     * type and onlineStatus are adjacent ints, as channelId and uid are adjacent Strings, so
     * swapping either pair compiles without error.
     */
    public VideoChatAcceptRequest(String channelId, String uid, int type, int onlineStatus) {
        this.channelId = channelId;
        this.uid = uid;
        this.type = type;
        this.onlineStatus = onlineStatus;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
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

    public int getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(int onlineStatus) {
        this.onlineStatus = onlineStatus;
    }
}
