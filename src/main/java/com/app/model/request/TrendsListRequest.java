/*
 * Holds the paging and filter values for a trends list query. The constructor sets all four, with
 * no defaults and no range checks.
 */
package com.app.model.request;

public class TrendsListRequest {

    private int pageNum;
    private int pageSize;
    private int trendsType;
    private int searchSex;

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

    /**
     * Arguments are taken in field order: pageNum, pageSize, trendsType, searchSex. Zero or
     * negative values are stored unchanged.
     */
    public TrendsListRequest(int pageNum, int pageSize, int trendsType, int searchSex) {
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        this.trendsType = trendsType;
        this.searchSex = searchSex;
    }

    public int getTrendsType() {
        return trendsType;
    }

    public void setTrendsType(int trendsType) {
        this.trendsType = trendsType;
    }

    public int getSearchSex() {
        return searchSex;
    }

    public void setSearchSex(int searchSex) {
        this.searchSex = searchSex;
    }
}
