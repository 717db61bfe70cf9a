/*
 * Holds an int success flag, a message and one MediaView named albumMedia, with only getters and
 * setters.
 */
package com.app.model.response;

import com.app.model.MediaView;

public class MediaUploadVideoResponse {
    private int isSucceed;
    private String msg;
    /**
     * A single object, null until set and returned by reference.
     */
    private MediaView albumMedia;

    public int getIsSucceed() {
        return isSucceed;
    }

    public void setIsSucceed(int isSucceed) {
        this.isSucceed = isSucceed;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public MediaView getAlbumMedia() {
        return albumMedia;
    }

    public void setAlbumMedia(MediaView albumMedia) {
        this.albumMedia = albumMedia;
    }
}
