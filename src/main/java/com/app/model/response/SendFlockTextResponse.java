/*
 * Two plain fields, an int status and a message string, kept through getters and setters that do
 * no validation.
 */
package com.app.model.response;

public class SendFlockTextResponse {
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
