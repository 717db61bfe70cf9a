/*
 * Holds paging input for a group's chat: a group id, a creator id, the last message id, a page
 * number and a page size. Only the no-argument constructor exists, so every field is set through
 * setters, and the ints are 0 until then.
 */
package com.app.model.request;

public class ChatFlockPagerRequest {
    private String groupId;
    private String groupCreateUserId;
    /**
     * Last message id is kept as a string alongside the page fields, and nothing here relates it
     * to them.
     */
    private String groupLastMsgId;
    private int pageNum;
    private int pageSize;

    public ChatFlockPagerRequest() {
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

    public String getGroupLastMsgId() {
        return groupLastMsgId;
    }

    public void setGroupLastMsgId(String groupLastMsgId) {
        this.groupLastMsgId = groupLastMsgId;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
