/*
 * Holds only an int success flag and a message string; an unset flag reads 0 and an unset message
 * null.
 */
package com.app.model.response;

public class GetVerifyCodeResponse {
    private int isSucceed;
    private String msg;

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
}
