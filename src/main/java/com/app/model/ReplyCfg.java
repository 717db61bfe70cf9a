/*
 * Serializable settings pair: an int noImgUploadVoice flag and a voice URL that stays null until
 * it is set.
 */
package com.app.model;

import java.io.Serializable;

public class ReplyCfg implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * This is an int and not a boolean, so any int value can be stored.
     */
    private int noImgUploadVoice;
    private String voiceUrl;

    public int getNoImgUploadVoice() {
        return noImgUploadVoice;
    }

    public void setNoImgUploadVoice(int noImgUploadVoice) {
        this.noImgUploadVoice = noImgUploadVoice;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }
}
