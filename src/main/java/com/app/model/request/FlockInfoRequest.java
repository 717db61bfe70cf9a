/*
 * Holds the two ids sent when fetching group details, fuid and the group creator's user id. The
 * constructor sets both together, each has a getter and setter, and neither value is checked.
 */
package com.app.model.request;

/**
 * 获取群资料请求
 */
public class FlockInfoRequest {
    private String fuid;
    private String groupCreateUserId;

    public FlockInfoRequest(String fuid,String groupCreateUserId) {
        this.fuid = fuid;
        this.groupCreateUserId = groupCreateUserId;
    }

    public String getFuid() {
        return fuid;
    }

    public void setFuid(String fuid) {
        this.fuid = fuid;
    }

    public String getGroupCreateUserId() {
        return groupCreateUserId;
    }

    public void setGroupCreateUserId(String groupCreateUserId) {
        this.groupCreateUserId = groupCreateUserId;
    }
}
