/*
 * Builds the multipart form for sending one image in a chat: uid, lastMsgId and the stream under
 * the key files. The form is filled only in the constructor; setters change the fields, and
 * setParams swaps the form.
 */
package com.app.model.request;

import com.base.util.http.MultipartParams;

import java.io.InputStream;

public class SendImageMsgRequest {
    private String uid;//用户id
    private String lastMsgId;//上一条消息id
    private InputStream files;//图片
    private MultipartParams params = null;

    public SendImageMsgRequest(String uid, String lastMsgId, InputStream files) {
        this.uid = uid;
        this.lastMsgId = lastMsgId;
        this.files = files;
        if (params==null)
        params = new MultipartParams();
        params.put("uid",uid);
        params.put("lastMsgId",lastMsgId);
        // The name is always the current millis plus ".jpg", such as "1000.jpg", whatever the
        // stream's actual format.
        params.put("files",files,(System.currentTimeMillis()+".jpg"));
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

    public InputStream getFiles() {
        return files;
    }

    public void setFiles(InputStream files) {
        this.files = files;
    }

    public MultipartParams getParams() {
        return params;
    }

    public void setParams(MultipartParams params) {
        this.params = params;
    }
}
