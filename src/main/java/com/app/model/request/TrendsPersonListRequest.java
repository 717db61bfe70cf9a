/*
 * Paging request for one user: the constructor takes page number, page size and then the user id,
 * storing each unchecked and leaving all replaceable through setters.
 */
package com.app.model.request;

public class TrendsPersonListRequest {
    private int pageNum;
    private int pageSize;
    /**
     * May be null, since the constructor does not check it.
     */
    private String uid;

    public TrendsPersonListRequest(int pageNum, int pageSize, String uid) {
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        this.uid = uid;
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

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
