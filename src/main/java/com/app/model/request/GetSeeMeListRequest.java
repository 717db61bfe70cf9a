/*
 * Holds a page number and a page size, both set by the constructor, for the see-me list request.
 */
package com.app.model.request;

public class GetSeeMeListRequest {
    private int pageNum;
    private int pageSize;

    /**
     * Arguments come as page number then page size; both are ints, so swapping them still
     * compiles.
     */
    public GetSeeMeListRequest(int pageNum, int pageSize) {
        this.pageNum = pageNum;
        this.pageSize = pageSize;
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
