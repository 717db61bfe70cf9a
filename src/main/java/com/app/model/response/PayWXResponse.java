/*
 * Holds an int status, a message, a channel type string and a data string through plain accessors.
 */
package com.app.model.response;

public class PayWXResponse {
    private int isSucceed;
    private String msg;
    private String wxChannelType;
    /**
     * data stays one opaque String. No parsing happens here, so any structure inside it is read
     * elsewhere.
     */
    private String data;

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

    public String getWxChannelType() {
        return wxChannelType;
    }

    public void setWxChannelType(String wxChannelType) {
        this.wxChannelType = wxChannelType;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
