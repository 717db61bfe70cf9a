/*
 * Request pairing a channel id with a user id; both are Strings, so the constructor accepts them
 * swapped without complaint.
 */
package com.app.model.request;

public class VideoChatRefuseRequest {
    private String channelId;
    private String uid;

    public VideoChatRefuseRequest(String channelId, String uid) {
        this.channelId = channelId;
        this.uid = uid;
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
}
