/*
 * Holds an int status, a message and a list of User entries.
 */
package com.app.model.response;

import com.app.model.User;
import java.util.List;

public class VideoTabUserResponse {
    private int isSucceed;
    private String msg;
    /**
     * Null until set. The getter returns the stored list itself, so caller edits change this
     * object.
     */
    private List<User> userViewList;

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

    public List<User> getUserViewList() {
        return userViewList;
    }

    public void setUserViewList(List<User> userViewList) {
        this.userViewList = userViewList;
    }
}
