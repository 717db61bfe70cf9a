/*
 * Holds a page number, a page size and an int type for listing message boxes.
 */
package com.app.model.request;

public class GetMsgBoxListRequest {
    private int pageNum;
    private int pageSize;
    private int type;

    /**
     * Arguments come in the order page number, page size, type; all three are ints, so a call that
     * swaps them still compiles.
     */
    public GetMsgBoxListRequest(int pageNum, int pageSize, int type) {
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        this.type = type;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
