/*
 * Request naming a group, its creator's id and two time values, all Strings passed to the
 * constructor in field order.
 */
package com.app.model.request;

public class ToWithDrawMsgRequest {
    private String groupId;
    private String groupCreateUserId;
    /**
     * Times travel as Strings, so no format or ordering between time and createTime is checked
     * here.
     */
    private String time;
    private String createTime;

    /**
     * With four String parameters, swapping any two at the call site still compiles.
     */
    public ToWithDrawMsgRequest(String groupId, String groupCreateUserId, String time, String createTime) {
        this.groupId = groupId;
        this.groupCreateUserId = groupCreateUserId;
        this.time = time;
        this.createTime = createTime;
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

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
