/*
 * Request pairing a channel id with an integer duration, both set at construction and replaceable
 * through setters.
 */
package com.app.model.request;

public class VideoCanTalkTimeRequest {
    private String channelId;
    /**
     * Plain int with no bounds check; zero or negative values pass through.
     */
    private int duration;

    public VideoCanTalkTimeRequest(String channelId, int duration) {
        this.channelId = channelId;
        this.duration = duration;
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
}
