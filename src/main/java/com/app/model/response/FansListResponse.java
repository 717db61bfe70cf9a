/*
 * Holds a success flag, a message, an int payFlag, an int totalCount and a list of MutualInfo
 * rows, with plain getters and setters.
 */
package com.app.model.response;

import com.app.model.MutualInfo;
import java.util.List;

public class FansListResponse {
    private int isSucceed;
    private String msg;
    /**
     * An int this class does not interpret; it reads as 0 when never set.
     */
    private int payFlag;
    /**
     * Stored apart from listFans, so it can differ from the list's size; nothing here keeps the
     * two in step.
     */
    private int totalCount;
    private List<MutualInfo> listFans;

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

    public int getPayFlag() {
        return payFlag;
    }

    public void setPayFlag(int payFlag) {
        this.payFlag = payFlag;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<MutualInfo> getListFans() {
        return listFans;
    }

    public void setListFans(List<MutualInfo> listFans) {
        this.listFans = listFans;
    }
}
