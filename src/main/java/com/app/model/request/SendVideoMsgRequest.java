/*
 * Builds the multipart form for sending a video in a chat: uid and lastMsgId plus two streams.
 * file0 is named .jpg and file1 .mp4, each with its own millis timestamp. The form is filled in
 * the constructor, so later setters change only the fields, while setParams replaces the whole
 * form.
 */
package com.app.model.request;

import com.base.util.http.MultipartParams;

import java.io.InputStream;

public class SendVideoMsgRequest {
    private String uid;//用户id
    private String lastMsgId;//上一条消息id
    private InputStream file0;
    private InputStream file1;
    private MultipartParams params = null;

    public SendVideoMsgRequest(String uid, String lastMsgId, InputStream file0, InputStream file1) {
        this.uid = uid;
        this.lastMsgId = lastMsgId;
        this.file0 = file0;
        this.file1 = file1;
        // params is always null here because the field initializer runs first, so each request
        // gets a fresh MultipartParams.
        if (params==null)
            params = new MultipartParams();
        params.put("uid",uid);
        params.put("lastMsgId",lastMsgId);
        // Each name reads the clock on its own, so the two can differ, for example "1000.jpg" and
        // "1001.mp4". The extensions stay fixed whatever the streams contain.
        params.put("file0",file0,(System.currentTimeMillis()+".jpg"));
        params.put("file1",file1,(System.currentTimeMillis()+".mp4"));
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getLastMsgId() {
        return lastMsgId;
    }

    public void setLastMsgId(String lastMsgId) {
        this.lastMsgId = lastMsgId;
    }

    public InputStream getFile0() {
        return file0;
    }

    public void setFile0(InputStream file0) {
        this.file0 = file0;
    }

    public InputStream getFile1() {
        return file1;
    }

    public void setFile1(InputStream file1) {
        this.file1 = file1;
    }

    public MultipartParams getParams() {
        return params;
    }

    public void setParams(MultipartParams params) {
        this.params = params;
    }
}
