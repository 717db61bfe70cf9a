/*
 * Holds an int status, a message, a service id, a service description and a double red-wrap
 * amount, all through plain accessors.
 */
package com.app.model.response;

public class SignAlipayStateResponse {
    private int isSucceed;
    private String msg;
    private String serviceId;
    private String serviceDesc;
    /**
     * A double, 0.0 until set. Decimal amounts are inexact; for example, 0.1 + 0.2 gives
     * 0.30000000000000004.
     */
    private double redWrapAmount;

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

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getServiceDesc() {
        return serviceDesc;
    }

    public void setServiceDesc(String serviceDesc) {
        this.serviceDesc = serviceDesc;
    }

    public double getRedWrapAmount() {
        return redWrapAmount;
    }

    public void setRedWrapAmount(double redWrapAmount) {
        this.redWrapAmount = redWrapAmount;
    }
}
