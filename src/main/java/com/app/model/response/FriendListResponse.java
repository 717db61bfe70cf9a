/*
 * Holds an int success flag, a message and a list of MutualInfo rows named listGoodFriends, using
 * plain accessors only.
 */
package com.app.model.response;

import com.app.model.MutualInfo;
import java.util.List;

public class FriendListResponse {
    private int isSucceed;
    private String msg;
    /**
     * The getter returns this exact list, so edits by a reader change the contents held here.
     */
    private List<MutualInfo> listGoodFriends;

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

    public List<MutualInfo> getListGoodFriends() {
        return listGoodFriends;
    }

    public void setListGoodFriends(List<MutualInfo> listGoodFriends) {
        this.listGoodFriends = listGoodFriends;
    }
}
