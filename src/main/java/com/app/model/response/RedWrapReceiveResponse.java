/*
 * Holds an int status, a message, a double amount and a description string.
 */
package com.app.model.response;

public class RedWrapReceiveResponse {
    private int isSucceed;
    private String msg;
    /**
     * A double, 0.0 until set. Decimal values such as 0.1 are not stored exactly.
     */
    private double amount;
    private String desc;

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

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
