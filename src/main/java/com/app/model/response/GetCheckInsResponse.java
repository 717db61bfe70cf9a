/*
 * Holds the same fields as GetCheckInsInitResponse plus mobileRelevance, but the two classes share
 * no supertype, so code handling both needs separate paths. signStatus and signToday are stored
 * independently, and conSignDays is never recomputed from them.
 */
package com.app.model.response;

public class GetCheckInsResponse {
    private int isSucceed;
    private String msg;
    // 0 未签 1 签完
    private int signStatus;
    private int conSignDays;
    /**
     * Raw int with no range check; reads 0 until set.
     */
    private int mobileRelevance;
    private boolean signToday;

    public int getMobileRelevance() {
        return mobileRelevance;
    }

    public void setMobileRelevance(int mobileRelevance) {
        this.mobileRelevance = mobileRelevance;
    }

    public boolean isSignToday() {
        return signToday;
    }

    public void setSignToday(boolean signToday) {
        this.signToday = signToday;
    }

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

    public int getConSignDays() {
        return conSignDays;
    }

    public void setConSignDays(int conSignDays) {
        this.conSignDays = conSignDays;
    }
}
