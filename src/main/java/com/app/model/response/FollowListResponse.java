/*
 * Holds an int success flag, a message and a list of MutualInfo rows named listFollow, with no
 * logic of its own.
 */
package com.app.model.response;

import com.app.model.MutualInfo;
import java.util.List;

public class FollowListResponse {
    private int isSucceed;
    private String msg;
    /**
     * Null until set. The setter keeps the given list itself rather than a copy.
     */
    private List<MutualInfo> listFollow;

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

    public List<MutualInfo> getListFollow() {
        return listFollow;
    }

    public void setListFollow(List<MutualInfo> listFollow) {
        this.listFollow = listFollow;
    }
}
