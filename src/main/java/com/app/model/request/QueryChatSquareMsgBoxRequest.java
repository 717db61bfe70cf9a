/*
 * Paging request built empty, with page number and size at zero until setPageNum and setPageSize
 * assign them.
 */
package com.app.model.request;

public class QueryChatSquareMsgBoxRequest {
    private int pageNum;
    private int pageSize;

    public QueryChatSquareMsgBoxRequest() {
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
