/*
 * Event wrapping one MediaView, stored at construction and returned by getMediaView.
 */
package com.app.event;

import com.app.model.MediaView;

public class MediaViewHolder {

    private MediaView mediaView;

    public MediaViewHolder(MediaView mediaView) {
        this.mediaView = mediaView;
    }

    public MediaView getMediaView() {
        return mediaView;
    }

}
