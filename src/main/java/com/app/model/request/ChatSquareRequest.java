/*
 * Holds a page number and a page size for chat square paging; both are 0 until their setters are
 * called.
 */
package com.app.model.request;

public class ChatSquareRequest {
    private int pageNum;
    private int pageSize;

    public ChatSquareRequest() {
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
