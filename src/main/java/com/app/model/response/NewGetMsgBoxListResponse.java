/*
 * Holds one page of MsgBox entries with unread, visitor and like counts, paging numbers and two
 * last-item strings. Each field is read and written only through its own accessor pair. No field
 * is derived from another, so whoever fills the object must keep the counts and the page
 * consistent.
 */
package com.app.model.response;

import com.app.model.dbroom.entity.MsgBox;

import java.util.ArrayList;

public class NewGetMsgBoxListResponse {
    private int groupPeopleCount;
    private int helperMsgUnreadCount;

    private int visitMeCount;
    private String matchHelperContent;

    /**
     * These three ints are not checked against each other: totalCount 25 with pageSize 10 and
     * pageNum 5 is stored as given, even though three pages of ten already hold 25 items.
     */
    private int totalCount;
    private int pageSize;
    private int pageNum;

    /**
     * An int starts at 0, so a response whose setter is never called already carries the hidden
     * value.
     */
    private int showIncomeWin;//是否显示会话内红包 0不显示 1 显示

    /**
     * Typed as the concrete ArrayList, so setListMsgBox accepts no other List kind at compile
     * time; it is null until set.
     */
    private ArrayList<MsgBox> listMsgBox;

    /**
     * Both are kept as plain strings; no parsing or format check of the id or the time happens
     * here.
     */
    private String lastMsgBoxId;
    private String lastTime;

    public int getGroupPeopleCount() {
        return groupPeopleCount;
    }

    public void setGroupPeopleCount(int groupPeopleCount) {
        this.groupPeopleCount = groupPeopleCount;
    }

    public int getHelperMsgUnreadCount() {
        return helperMsgUnreadCount;
    }

    public void setHelperMsgUnreadCount(int helperMsgUnreadCount) {
        this.helperMsgUnreadCount = helperMsgUnreadCount;
    }

    public int getVisitMeCount() {
        return visitMeCount;
    }

    public void setVisitMeCount(int visitMeCount) {
        this.visitMeCount = visitMeCount;
    }

    public String getMatchHelperContent() {
        return matchHelperContent;
    }

    public void setMatchHelperContent(String matchHelperContent) {
        this.matchHelperContent = matchHelperContent;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public ArrayList<MsgBox> getListMsgBox() {
        return listMsgBox;
    }

    public void setListMsgBox(ArrayList<MsgBox> listMsgBox) {
        this.listMsgBox = listMsgBox;
    }

    public String getLastMsgBoxId() {
        return lastMsgBoxId;
    }

    public void setLastMsgBoxId(String lastMsgBoxId) {
        this.lastMsgBoxId = lastMsgBoxId;
    }

    public String getLastTime() {
        return lastTime;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    private int likeMeCount;

    public int getLikeMeCount() {
        return likeMeCount;
    }

    public void setLikeMeCount(int likeMeCount) {
        this.likeMeCount = likeMeCount;
    }

    public int getShowIncomeWin() {
        return showIncomeWin;
    }

    public void setShowIncomeWin(int showIncomeWin) {
        this.showIncomeWin = showIncomeWin;
    }
}
