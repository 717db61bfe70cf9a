/*
 * Builds the multipart form for sending a picture to a group. The constructor stores the stream
 * and group id and puts both into a fresh MultipartParams, which getParams returns.
 */
package com.app.model.request;

import com.base.util.http.MultipartParams;

import java.io.InputStream;

/**
 * 群聊发图片请求
 */
public class FlockSendPictureRequest {
    private MultipartParams params = null;
    private String groupId;
    private InputStream file0;

    public FlockSendPictureRequest(InputStream file0 ,String groupId,String type){
        this.file0 = file0;
        this.groupId = groupId;
        long timecode = System.currentTimeMillis();
        if(params==null){
            params = new MultipartParams();
        }
        // The name is the millis, a literal 0, a dot, then type: at 1234 ms with type "png" it is
        // "12340.png".
        params.put("file0",file0,(timecode+"0."+type));
        params.put("groupId",groupId);
    }

    public MultipartParams getParams() {
        return params;
    }

    /**
     * setParams replaces the whole form. setGroupId and setFile0 change only the fields and leave
     * the built form as it was.
     */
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
