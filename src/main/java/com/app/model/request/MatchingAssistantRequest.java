/*
 * Paging request whose page number and size both start at zero from the no-argument constructor
 * until the setters assign them.
 */
package com.app.model.request;

public class MatchingAssistantRequest {
    private int pageNum;
    private int pageSize;

    public MatchingAssistantRequest() {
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
