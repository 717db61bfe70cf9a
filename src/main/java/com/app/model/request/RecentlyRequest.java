/*
 * Paging request whose constructor takes page number then page size; both are plain ints stored
 * unchecked, so any value, including zero, passes through.
 */
package com.app.model.request;

public class RecentlyRequest {
    private int pageNum;
    private int pageSize;

    public RecentlyRequest(int pageNum, int pageSize) {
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
