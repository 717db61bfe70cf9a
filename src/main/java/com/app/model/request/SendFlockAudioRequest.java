/*
 * Builds the multipart form for sending voice to a group. The constructor stores the audio stream,
 * group id, creator id and duration, then puts all four into a fresh MultipartParams that
 * getParams returns. The form is built only once, so later field setters don't change it; only
 * setParams replaces it.
 */
package com.app.model.request;

import com.base.util.http.MultipartParams;

import java.io.InputStream;

/**
 * 发送语音
 */
public class SendFlockAudioRequest {
    private String groupId;
    private String groupCreateUserId;
    private String duration;
    private InputStream file0;

    private MultipartParams params = null;

    public MultipartParams getParams() {
        return params;
    }

    public void setParams(MultipartParams params) {
        this.params = params;
    }

    public SendFlockAudioRequest(String groupId, String groupCreateUserId, String duration, InputStream file0,String type) {
        this.groupId = groupId;
        this.groupCreateUserId = groupCreateUserId;
        this.duration = duration;
        this.file0 = file0;
        long timecode = System.currentTimeMillis();
        // params is always null here because the field initializer runs first, so each request
        // gets its own MultipartParams.
        if (params==null)
            params = new MultipartParams();
        // The name is the millis, a dot, then type: at 1000 ms with type "m4a" it is "1000.m4a".
        params.put("file0",file0,(timecode+"."+type));
        params.put("groupId",groupId);
        params.put("groupCreateUserId",groupCreateUserId);
        params.put("duration",duration);
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupCreateUserId() {
        return groupCreateUserId;
    }

    public void setGroupCreateUserId(String groupCreateUserId) {
        this.groupCreateUserId = groupCreateUserId;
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
}
