/*
 * Event wrapping one VideoConfig, stored at construction and returned by getVideoConfig.
 */
package com.app.event;

import com.app.talkchat.VideoConfig;

public class VideoConfigHolder {

    private VideoConfig videoConfig;

    public VideoConfigHolder(VideoConfig videoConfig) {
        this.videoConfig = videoConfig;
    }

    public VideoConfig getVideoConfig() {
        return videoConfig;
    }
}
