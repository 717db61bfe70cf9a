/*
 * Pairs an int status and a message with a list of OnlinePlayUser entries, all exposed through
 * plain accessors.
 */
package com.app.model.response;

import com.app.model.OnlinePlayUser;
import java.util.List;

public class OnlinePlayResponse {
    private int isSucceed;
    private String msg;
    /**
     * Null until set. The getter returns the stored list itself, so caller edits change this
     * object.
     */
    private List<OnlinePlayUser> trendsViewList;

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

    public List<OnlinePlayUser> getTrendsViewList() {
        return trendsViewList;
    }

    public void setTrendsViewList(List<OnlinePlayUser> trendsViewList) {
        this.trendsViewList = trendsViewList;
    }
}
