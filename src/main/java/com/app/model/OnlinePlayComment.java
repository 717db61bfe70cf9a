/*
 * Serializable comment entry joining a UserBase author with the comment text and its time, which
 * is held as a String and not as a parsed date.
 */
package com.app.model;

import java.io.Serializable;

public class OnlinePlayComment implements Serializable {
    private static final long serialVersionUID = 1L;
    private UserBase userView;
    private String comment;
    private String addTime;

    /**
     * The empty constructor leaves all three fields null until the setters fill them.
     */
    public OnlinePlayComment() {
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
}
