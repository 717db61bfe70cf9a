/*
 * Bundles an Area, a page number, a page size and a SearchCondition, all passed to the
 * constructor, for a yuanfen list request.
 */
package com.app.model.request;

import com.app.model.Area;
import com.app.model.SearchCondition;

public class GetYuanfenRequest {
    private Area area;
    private int pageNum;
    private int pageSize;
    private SearchCondition searchCondition;

    /**
     * Area and SearchCondition are kept by reference, so later changes the caller makes to them
     * show up here; either may be null, since nothing checks them.
     */
    public GetYuanfenRequest(Area area, int pageNum, int pageSize, SearchCondition searchCondition) {
        this.area = area;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        this.searchCondition = searchCondition;
    }

    public Area getArea() {
        return area;
    }

    public void setArea(Area area) {
        this.area = area;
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

    public SearchCondition getSearchCondition() {
        return searchCondition;
    }

    public void setSearchCondition(SearchCondition searchCondition) {
        this.searchCondition = searchCondition;
    }
}
