/*
 * Holds a page number, a page size and a topic id for listing dynamics, all set by the
 * constructor.
 */
package com.app.model.request;

public class DynamicListRequest {
    private int pageNum;
    private int pageSize;
    /**
     * Topic id is a string that can be passed as null, since nothing here checks it.
     */
    private String topicId;

    public DynamicListRequest(int pageNum, int pageSize, String topicId) {
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        this.topicId = topicId;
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

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }
}
