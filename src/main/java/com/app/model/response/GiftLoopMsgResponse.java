/*
 * Holds a success flag, a message, a long intervalTime and one User, with plain getters and
 * setters.
 */
package com.app.model.response;

import com.app.model.User;

public class GiftLoopMsgResponse {
    private int isSucceed;
    private String msg;
    /**
     * A long whose unit this class does not state; it is 0 when never set.
     */
    private long intervalTime;
    /**
     * Single User that stays null until set.
     */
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

    public long getIntervalTime() {
        return intervalTime;
    }

    public void setIntervalTime(long intervalTime) {
        this.intervalTime = intervalTime;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
