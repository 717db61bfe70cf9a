/*
 * Serializable media item with an id, an int type code, an image URL and a video URL;
 * OnlinePlayUser holds these in its media list.
 */
package com.app.model;

import java.io.Serializable;

public class OnlinePlayMedia implements Serializable {
    private static final long serialVersionUID = 1L;
    private String mediaId;
    /**
     * The type is an int code here, while MediaView keeps its type as a String.
     */
    private int type;
    private String imageUrl;
    private String videoUrl;

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
