/*
 * Serializable description of one media item: a type and a status, both kept as Strings, plus
 * separate image, voice and video URLs.
 */
package com.app.model;

import java.io.Serializable;

public class MediaView implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Type and status are free Strings, so this class does not limit them to any set of values;
     * any URL that is never set stays null.
     */
    private String type;
    private String status;
    private String imageUrl;
    private String voiceUrl;
    private String videoUrl;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
