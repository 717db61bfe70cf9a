/*
 * Serializable feed entry that bundles an author UserBase with the post's details: type, name,
 * province, publish time, score, call rate, tags, a praise count and flag, and lists of
 * OnlinePlayMedia items and OnlinePlayComment entries. No constructor is declared, so every field
 * starts at its default, null for objects and lists and 0 for ints, until the setters fill it.
 * Code that reads the lists must handle null.
 */
package com.app.model;

import java.io.Serializable;
import java.util.List;

public class OnlinePlayUser implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * The id is a String, unlike the int type codes beside it.
     */
    private String id;
    private UserBase userView;
    private int userType;
    private int trendsType;
    private String trendsName;
    private String provinceName;
    private String publishTime;
    /**
     * The score is an int while callRate is held as a String, so any numeric use of the rate needs
     * parsing first.
     */
    private int scoreInt;
    private String callRate;
    private List<String> tags;
    private int praiseCount;
    /**
     * isPraise is an int and not a boolean, so any int value can be stored in it.
     */
    private int isPraise;
    private List<OnlinePlayMedia> trendsMediaViews;
    private List<OnlinePlayComment> trendsCommentViews;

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

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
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

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public int getScoreInt() {
        return scoreInt;
    }

    public void setScoreInt(int scoreInt) {
        this.scoreInt = scoreInt;
    }

    public String getCallRate() {
        return callRate;
    }

    public void setCallRate(String callRate) {
        this.callRate = callRate;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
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

    public List<OnlinePlayMedia> getTrendsMediaViews() {
        return trendsMediaViews;
    }

    /**
     * The list setters keep the caller's list instance itself, and the getters hand out that same
     * list, so later edits on either side show through.
     */
    public void setTrendsMediaViews(List<OnlinePlayMedia> trendsMediaViews) {
        this.trendsMediaViews = trendsMediaViews;
    }

    public List<OnlinePlayComment> getTrendsCommentViews() {
        return trendsCommentViews;
    }

    public void setTrendsCommentViews(List<OnlinePlayComment> trendsCommentViews) {
        this.trendsCommentViews = trendsCommentViews;
    }
}
