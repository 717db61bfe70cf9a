/*
 * Describes one trends post as a bean that bundles the post fields with nested lists of media,
 * comments, gifts and gift senders. Lists and nested objects are stored by reference: each setter
 * keeps the list passed in and its getter hands back that same list, so a caller that changes a
 * returned list changes this post. Numeric fields are 0 and object fields null until set.
 */
package com.app.model;

import java.io.Serializable;
import java.util.List;

public class TrendsData implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private UserBase userView;
    private int trendsType;
    private String trendsName;
    /**
     * Publish time is kept as a raw string and is never parsed here, so any formatting is left to
     * the caller.
     */
    private String publishTime;
    private String provinceName;
    /**
     * Lock type and cost sit side by side as plain ints; nothing here relates one to the other or
     * checks their range.
     */
    private int lockType;
    private int cost;
    private int praiseCount;
    /**
     * Praise state is an int, not a boolean, and it is 0 before it is set.
     */
    private int isPraise;
    /**
     * Comment count is stored separately from the size of trendsCommentViews, so the two can
     * differ.
     */
    private int commentCount;
    /**
     * Each list below is null when it has never been set, so code that iterates one must check for
     * null first.
     */
    private List<TrendsMedia> trendsMediaViews;
    private List<TrendsComment> trendsCommentViews;
    private List<Gift> giftList;
    private List<UserBase> giftSendUserList;

    public TrendsData() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public UserBase getUserView() {
        return userView;
    }

    public void setUserView(UserBase userView) {
        this.userView = userView;
    }

    public int getTrendsType() {
        return trendsType;
    }

    public void setTrendsType(int trendsType) {
        this.trendsType = trendsType;
    }

    public String getTrendsName() {
        return trendsName;
    }

    public void setTrendsName(String trendsName) {
        this.trendsName = trendsName;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public int getLockType() {
        return lockType;
    }

    public void setLockType(int lockType) {
        this.lockType = lockType;
    }

    public int getCost() {
        return cost;
    }

    public void setCost(int cost) {
        this.cost = cost;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public int getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public List<TrendsMedia> getTrendsMediaViews() {
        return trendsMediaViews;
    }

    public void setTrendsMediaViews(List<TrendsMedia> trendsMediaViews) {
        this.trendsMediaViews = trendsMediaViews;
    }

    public List<TrendsComment> getTrendsCommentViews() {
        return trendsCommentViews;
    }

    public void setTrendsCommentViews(List<TrendsComment> trendsCommentViews) {
        this.trendsCommentViews = trendsCommentViews;
    }

    public List<Gift> getGiftList() {
        return giftList;
    }

    public void setGiftList(List<Gift> giftList) {
        this.giftList = giftList;
    }

    public List<UserBase> getGiftSendUserList() {
        return giftSendUserList;
    }

    public void setGiftSendUserList(List<UserBase> giftSendUserList) {
        this.giftSendUserList = giftSendUserList;
    }
}
