/*
 * Holds one payment outcome as three values fixed at construction, each replaceable through its
 * setter.
 */
package com.app.model.request;

/**
 * Pay result report: payType 1 WeChat, 2 Alipay; data = order data / result; code = SDK result code.
 */
public class PayAnalisisRequest {
    private int payType;
    private String data;
    private int code;

    /**
     * Argument order is channel, data, then result code; payType and code are both ints, so
     * swapping them compiles without error.
     */
    public PayAnalisisRequest(int payType, String data, int code) {
        this.payType = payType;
        this.data = data;
        this.code = code;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
