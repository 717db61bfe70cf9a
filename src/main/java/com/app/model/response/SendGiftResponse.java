/*
 * Holds an int status, a message and two free-form strings, info1 and info2.
 */
package com.app.model.response;

public class SendGiftResponse {
    private int isSucceed;
    private String msg;
    /**
     * info1 and info2 are independent. Nothing here fills one from the other or requires either to
     * be set.
     */
    private String info1;
    private String info2;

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

    public String getInfo1() {
        return info1;
    }

    public void setInfo1(String info1) {
        this.info1 = info1;
    }

    public String getInfo2() {
        return info2;
    }

    public void setInfo2(String info2) {
        this.info2 = info2;
    }
}
