/*
 * Holds an int status, a message and four strings for an order id, a channel type, ret and a pay
 * URL. Each is stored and returned unchanged by plain accessors.
 */
package com.app.model.response;

public class PayAlipayResponse {
    private int isSucceed;
    private String msg;
    private String orderId;
    private String channelType;
    /**
     * ret and payUrl are independent String fields. Nothing here requires either one to be set, so
     * each may read null.
     */
    private String ret;
    private String payUrl;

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

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getChannelType() {
        return channelType;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }
}
