/*
 * Holds one comment on a trends post as a serializable bean. It keeps the comment id, the
 * publishing user's id and user view, the text, the add time as a string, and praise data. Setters
 * store values as given, without checks.
 */
package com.app.model;

import java.io.Serializable;

public class TrendsComment implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String publishUserId;
    /**
     * Holds the commenter as a UserBase object beside the separate publishUserId string; the two
     * are set independently, so nothing here keeps them in step.
     */
    private UserBase userView;
    private String comment;
    private String addTime;
    private int praiseCount;
    private int isPraise;

    public TrendsComment() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPublishUserId() {
        return publishUserId;
    }

    public void setPublishUserId(String publishUserId) {
        this.publishUserId = publishUserId;
    }

    public UserBase getUserView() {
        return userView;
    }

    public void setUserView(UserBase userView) {
        this.userView = userView;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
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
}
