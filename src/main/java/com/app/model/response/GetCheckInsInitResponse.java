/*
 * Stores an isSucceed flag, a message, signStatus, signToday and a conSignDays count, each through
 * a plain getter and setter. signStatus and signToday are separate fields that nothing here keeps
 * in step, so a reader should not assume they agree.
 */
package com.app.model.response;

public class GetCheckInsInitResponse {
    private int isSucceed;
    private String msg;
    // 0 未签 1 签完
    private int signStatus;
    private boolean signToday;

    private int conSignDays;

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

    public int getSignStatus() {
        return signStatus;
    }

    public void setSignStatus(int signStatus) {
        this.signStatus = signStatus;
    }

    public boolean isSignToday() {
        return signToday;
    }

    public void setSignToday(boolean signToday) {
        this.signToday = signToday;
    }

    public int getConSignDays() {
        return conSignDays;
    }

    public void setConSignDays(int conSignDays) {
        this.conSignDays = conSignDays;
    }
}
