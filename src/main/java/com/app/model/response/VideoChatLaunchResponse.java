/*
 * Holds an int status, a message, an int respCode, a channel id string, and two ints, canTalkTime
 * and timeout, all through plain accessors.
 */
package com.app.model.response;

public class VideoChatLaunchResponse {
    private int isSucceed;
    private String msg;
    private int respCode;
    /**
     * Null until set, and stored without any format check.
     */
    private String channelId;
    /**
     * canTalkTime and timeout are independent ints with no range checks. Each reads 0 when unset,
     * the same as an explicit 0.
     */
    private int canTalkTime;
    private int timeout;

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

    public int getRespCode() {
        return respCode;
    }

    public void setRespCode(int respCode) {
        this.respCode = respCode;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public int getCanTalkTime() {
        return canTalkTime;
    }

    public void setCanTalkTime(int canTalkTime) {
        this.canTalkTime = canTalkTime;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
}
