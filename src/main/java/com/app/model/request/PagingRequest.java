/*
 * Generic page request: the constructor takes page number then page size, both plain ints with no
 * bounds check, so zero or negative values pass through unchanged.
 */
package com.app.model.request;

public class PagingRequest {
    private int pageNum;
    private int pageSize;

    public PagingRequest(int pageNum, int pageSize) {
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
