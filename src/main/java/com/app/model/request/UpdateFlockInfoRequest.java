/*
 * Gathers a group's new details and one file stream, and at construction packs them into a
 * MultipartParams returned by getParams. The file part comes first, followed by groupName,
 * groupDesc, groupId and groupCreateUserId as form fields. After construction the setters change
 * only the stored fields.
 */
package com.app.model.request;

import com.base.util.http.MultipartParams;

import java.io.InputStream;

public class UpdateFlockInfoRequest {


    private MultipartParams params = null;
    private InputStream file;
    private String groupName;
    private String groupDesc;
    private String groupId;
    private String groupCreateUserId;

    public UpdateFlockInfoRequest(InputStream file, String groupName, String groupDesc,
                                  String groupId, String groupCreateUserId, String suffix) {
        this.file = file;
        this.groupName = groupName;
        this.groupDesc = groupDesc;
        this.groupId = groupId;
        this.groupCreateUserId = groupCreateUserId;
        // The file name is the current time in milliseconds, a dot and the given suffix, so time
        // 1000 with suffix "jpg" gives "1000.jpg". A null suffix is concatenated as the text
        // "null".
        long currentTime = System.currentTimeMillis();
        // params is still null from its initializer here, so a new object is always created.
        if (params == null) {
            params = new MultipartParams();
        }
        params.add("file", file, currentTime + "." + suffix);
        params.add("groupName", groupName);
        params.add("groupDesc", groupDesc);
        params.add("groupId", groupId);
        params.add("groupCreateUserId", groupCreateUserId);
    }

    public String getGroupName() {
        return groupName;
    }

    public InputStream getFile() {
        return file;
    }

    public void setFile(InputStream file) {
        this.file = file;
    }

    public MultipartParams getParams() {
        return params;
    }

    public void setParams(MultipartParams params) {
        this.params = params;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupDesc() {
        return groupDesc;
    }

    public void setGroupDesc(String groupDesc) {
        this.groupDesc = groupDesc;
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
}
