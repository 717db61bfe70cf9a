/*
 * Carries an int success flag, a message string and a list of MutualInfo rows. It has no logic
 * beyond getters and setters, and each getter returns the stored reference itself.
 */
package com.app.model.response;

import com.app.model.MutualInfo;
import java.util.List;

public class BlackListResponse {
    private int isSucceed;
    private String msg;
    private List<MutualInfo> listBlack;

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

    public List<MutualInfo> getListBlack() {
        return listBlack;
    }

    public void setListBlack(List<MutualInfo> listBlack) {
        this.listBlack = listBlack;
    }
}
