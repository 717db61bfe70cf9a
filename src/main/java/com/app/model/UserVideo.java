/*
 * Pairs a video URL with the URL of its image in a serializable bean; both strings start null and
 * change only through their setters.
 */
package com.app.model;

import java.io.Serializable;

public class UserVideo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String videoUrl;
    private String videoImgUrl;

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoImgUrl() {
        return videoImgUrl;
    }

    public void setVideoImgUrl(String videoImgUrl) {
        this.videoImgUrl = videoImgUrl;
    }
}
