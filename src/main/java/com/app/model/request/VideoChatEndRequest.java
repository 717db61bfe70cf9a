/*
 * Request holding a channel id, an integer duration and an integer end type, set at construction
 * in that order and replaceable through setters.
 */
package com.app.model.request;

public class VideoChatEndRequest {
    private String channelId;
    private int duration;
    private int endType;

    /**
     * duration and endType are adjacent ints, so passing them swapped compiles without error.
     */
    public VideoChatEndRequest(String channelId, int duration, int endType) {
        this.channelId = channelId;
        this.duration = duration;
        this.endType = endType;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getEndType() {
        return endType;
    }

    public void setEndType(int endType) {
        this.endType = endType;
    }
}
