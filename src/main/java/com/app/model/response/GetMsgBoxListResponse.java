/*
 * Stores one page of MsgBox entries with counters next to them: total, page size and page number,
 * the last box id and time strings, an unread friend-message count, like and visit counts,
 * voice-chat users and a match-helper text. Nothing here pages or counts. Each value is stored and
 * returned as set, so totalCount and the list size are never checked against each other.
 */
package com.app.model.response;

import com.app.model.MsgBox;
import com.app.model.UserBase;

import java.util.ArrayList;
import java.util.List;

public class GetMsgBoxListResponse {
    /**
     * Starts at -1 instead of the int default of 0, so a response whose setter was never called
     * reports -1, and code testing only for 0 or 1 sees neither.
     */
    private int dialogShow = -1;
    private int totalCount;
    private int pageSize;
    private int pageNum;
    /**
     * Typed as ArrayList rather than List, so the setter accepts only that class; the getter
     * returns the stored instance.
     */
    private ArrayList<MsgBox> listMsgBox;
    /**
     * Both this and lastTime are kept as strings exactly as set; nothing here parses them.
     */
    private String lastMsgBoxId;
    private String lastTime;
    //好友消息未读条数.
    private int friendMsgUnreadNum;
    private int likeMeCount;
    private List<UserBase> voiceChatUsers;
    private String matchHelperContent;
    private int visitMeCount;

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

    public int getDialogShow() {
        return dialogShow;
    }

    public void setDialogShow(int dialogShow) {
        this.dialogShow = dialogShow;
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

    public int getFriendMsgUnreadNum() {
        return friendMsgUnreadNum;
    }

    public void setFriendMsgUnreadNum(int friendMsgUnreadNum) {
        this.friendMsgUnreadNum = friendMsgUnreadNum;
    }

    public int getLikeMeCount() {
        return likeMeCount;
    }

    public void setLikeMeCount(int likeMeCount) {
        this.likeMeCount = likeMeCount;
    }

    public List<UserBase> getVoiceChatUsers() {
        return voiceChatUsers;
    }

    public void setVoiceChatUsers(List<UserBase> voiceChatUsers) {
        this.voiceChatUsers = voiceChatUsers;
    }
}
