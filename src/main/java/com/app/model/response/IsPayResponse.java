/*
 * Holds a success flag, a message and an int isMsgPayment, with plain accessors.
 */
package com.app.model.response;

public class IsPayResponse {
    private int isSucceed;
    private String msg;
    /**
     * An int that is not interpreted here and reads as 0 when never set.
     */
    private int isMsgPayment;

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

    public int getIsMsgPayment() {
        return isMsgPayment;
    }

    public void setIsMsgPayment(int isMsgPayment) {
        this.isMsgPayment = isMsgPayment;
    }
}
