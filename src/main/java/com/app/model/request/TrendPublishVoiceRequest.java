/*
 * Packs a voice post's title, duration and one audio stream into a MultipartParams at
 * construction, for the caller to send through getParams. The setters change only the stored
 * fields.
 */
package com.app.model.request;

import com.base.util.http.MultipartParams;

import java.io.InputStream;

public class TrendPublishVoiceRequest {

    private String title;
    private String duration;

    private MultipartParams params = null;
    private InputStream file0;

    public TrendPublishVoiceRequest(String title, String duration, InputStream file0) {
        this.title = title;
        this.duration = duration;
        this.file0 = file0;
        if (params == null) {
            params = new MultipartParams();
        }
        params.add("title", title);
        params.add("duration", duration);
        // The audio part is always named with the current time in milliseconds plus .aac, whatever
        // format the stream holds. duration is sent as the string it was given.
        params.add("file0", file0, System.currentTimeMillis() + ".aac");
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public InputStream getFile0() {
        return file0;
    }

    public void setFile0(InputStream file0) {
        this.file0 = file0;
    }

    public MultipartParams getParams() {
        return params;
    }

    public void setParams(MultipartParams params) {
        this.params = params;
    }
}
