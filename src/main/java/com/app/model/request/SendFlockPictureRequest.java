/*
 * Builds the multipart form for sending a picture to a group along with the creator id. The
 * constructor puts the stream, group id and creator id into a fresh MultipartParams that getParams
 * returns. Setters change only the fields afterwards, while setParams swaps the whole form.
 */
package com.app.model.request;

import com.base.util.http.MultipartParams;

import java.io.InputStream;

/**
 * 发图片
 */
public class SendFlockPictureRequest {
    private String groupId;
    private String groupCreateUserId;
    private InputStream file0;
    private MultipartParams params = null;
    public SendFlockPictureRequest(String groupId,String groupCreateUserId,InputStream file0,String type) {
        this.groupId = groupId;
        this.groupCreateUserId = groupCreateUserId;
        this.file0 = file0;
        long timecode = System.currentTimeMillis();
        if (params==null)
            params = new MultipartParams();
        // Unlike FlockSendPictureRequest, no 0 goes before the dot: at 1234 ms with type "png" the
        // name is "1234.png".
        params.put("file0",file0,(timecode+"."+type));
        params.put("groupId",groupId);
        params.put("groupCreateUserId",groupCreateUserId);
    }

    public String getGroupCreateUserId() {
        return groupCreateUserId;
    }

    public void setGroupCreateUserId(String groupCreateUserId) {
        this.groupCreateUserId = groupCreateUserId;
    }

    public MultipartParams getParams() {
        return params;
    }

    public void setParams(MultipartParams params) {
        this.params = params;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public InputStream getFile0() {
        return file0;
    }

    public void setFile0(InputStream file0) {
        this.file0 = file0;
    }
}
