/*
 * Wraps one User with an int success flag and a message. The User is null until set, and there is
 * no other logic.
 */
package com.app.model.response;

import com.app.model.User;

public class MatchSlideResponse {
    private int isSucceed;
    private String msg;
    private User user;

    public int getIsSucceed() {
        return isSucceed;
    }

    public void setIsSucceed(int isSucceed) {
        this.isSucceed = isSucceed;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
