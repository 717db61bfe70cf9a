/*
 * Holds an int status, a message and an int respCode.
 */
package com.app.model.response;

public class VideoChatAcceptResponse {
    private int isSucceed;
    private String msg;
    /**
     * A second int beside isSucceed. Unset, it reads 0, the same as an explicit code of 0.
     */
    private int respCode;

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
}
