/*
 * Pairs an int status and a message with a list of OnlinePrivate entries, all kept through plain
 * accessors.
 */
package com.app.model.response;

import com.app.model.OnlinePrivate;
import java.util.List;

public class OnlinePrivateResponse {
    private int isSucceed;
    private String msg;
    /**
     * Null until set. The setter stores the given reference without copying it or checking for
     * null.
     */
    private List<OnlinePrivate> privateVideoViewList;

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

    public List<OnlinePrivate> getPrivateVideoViewList() {
        return privateVideoViewList;
    }

    public void setPrivateVideoViewList(List<OnlinePrivate> privateVideoViewList) {
        this.privateVideoViewList = privateVideoViewList;
    }
}
