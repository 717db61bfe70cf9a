/*
 * Holds an int status, a message and an int error type. errType is 0 until set, so an unset value
 * cannot be told from an explicit 0.
 */
package com.app.model.response;

public class SayHelloResponse {
    private int isSucceed;
    private String msg;
    private int errType;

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

    public int getErrType() {
        return errType;
    }

    public void setErrType(int errType) {
        this.errType = errType;
    }
}
