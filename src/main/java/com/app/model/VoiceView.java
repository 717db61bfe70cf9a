/*
 * Pairs a voice URL with a voice time string in a serializable bean.
 */
package com.app.model;

import java.io.Serializable;

public class VoiceView implements Serializable {
    private static final long serialVersionUID = 1L;
    private String voiceUrl;
    private String voiceTime;

    /**
     * This is the only constructor, so every instance is built with both values and there is no
     * no-argument form.
     */
    public VoiceView(String voiceUrl, String voiceTime) {
        this.voiceUrl = voiceUrl;
        this.voiceTime = voiceTime;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public String getVoiceTime() {
        return voiceTime;
    }

    public void setVoiceTime(String voiceTime) {
        this.voiceTime = voiceTime;
    }
}
