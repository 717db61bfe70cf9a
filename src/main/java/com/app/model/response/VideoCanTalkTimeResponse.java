/*
 * Holds an int status, a message and an int canTalkTime through plain accessors.
 */
package com.app.model.response;

public class VideoCanTalkTimeResponse {
    private int isSucceed;
    private String msg;
    /**
     * A plain int, 0 until set. There is no range check, so negative values are stored as well.
     */
    private int canTalkTime;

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

    public int getCanTalkTime() {
        return canTalkTime;
    }

    public void setCanTalkTime(int canTalkTime) {
        this.canTalkTime = canTalkTime;
    }
}
