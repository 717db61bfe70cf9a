package com.app.model.response;

/**
 * The plain reply of most calls: isSucceed (1 success, 0 failure) and a message.
 */
public class ReturnMsgResponse {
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
