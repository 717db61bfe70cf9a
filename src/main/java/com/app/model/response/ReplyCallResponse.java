/*
 * Holds an int status, a message, an int code and a content string through plain accessors.
 */
package com.app.model.response;

public class ReplyCallResponse {
    private int isSucceed;
    private String msg;
    /**
     * msgCode is a second int beside isSucceed. Both default to 0, so an unset code reads the same
     * as an explicit 0.
     */
    private int msgCode;
    private String content;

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

    public int getMsgCode() {
        return msgCode;
    }

    public void setMsgCode(int msgCode) {
        this.msgCode = msgCode;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
