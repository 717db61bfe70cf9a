/*
 * Builds the multipart form for creating a group. The constructor stores the image stream and
 * group fields, then copies them under fixed keys into a MultipartParams that getParams returns.
 * The form is filled only once, so later setters change the fields but not the form already built,
 * and platformInfo is never put into it.
 */
package com.app.model.request;

import com.base.util.http.MultipartParams;

import java.io.InputStream;

/**
 * 创建群请求
 */
public class CreateFlockRequest {
    private InputStream file;
    private String groupName;
    private String groupProvinceId;
    private String groupCityId;
    private String groupAreaId;
    private String groupDesc;
    private String platformInfo;
    private MultipartParams params = null;

    /**
     * type is used only to build the upload's file name; it isn't stored.
     */
    public CreateFlockRequest(InputStream file,String groupName,String groupProvinceId,String groupCityId,String groupAreaId, String groupDesc,String type) {
        this.file = file;
        this.groupName = groupName;
        this.groupProvinceId = groupProvinceId;
        this.groupCityId = groupCityId;
        this.groupAreaId = groupAreaId;
        this.groupDesc = groupDesc;
        long timecode = System.currentTimeMillis();
        // params is always null here because the field initializer runs before the constructor
        // body, so every request gets a fresh MultipartParams.
        if (params==null)
            params = new MultipartParams();
        // The name is the current millis, a dot, then type. At 1000 ms with type "jpg" it is
        // "1000.jpg", and passing ".jpg" would give "1000..jpg".
        params.put("file",file,(timecode+"."+type));
        params.put("groupName",groupName);
        params.put("groupProvinceId",groupProvinceId);
        params.put("groupCityId",groupCityId);
        params.put("groupAreaId",groupAreaId);
        params.put("groupDesc",groupDesc);
    }

    public InputStream getFile() {
        return file;
    }

    public MultipartParams getParams() {
        return params;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupProvinceId() {
        return groupProvinceId;
    }

    public void setGroupProvinceId(String groupProvinceId) {
        this.groupProvinceId = groupProvinceId;
    }

    public String getGroupCityId() {
        return groupCityId;
    }

    public void setGroupCityId(String groupCityId) {
        this.groupCityId = groupCityId;
    }

    public String getGroupDesc() {
        return groupDesc;
    }

    public void setGroupDesc(String groupDesc) {
        this.groupDesc = groupDesc;
    }

    public String getPlatformInfo() {
        return platformInfo;
    }

    public void setPlatformInfo(String platformInfo) {
        this.platformInfo = platformInfo;
    }
}
