/*
 * Wraps one Dynamic together with an int success flag and a message string.
 */
package com.app.model.response;

import com.app.model.Dynamic;

public class DynamicDetailResponse {
    private int isSucceed;
    private String msg;
    /**
     * A single item, not a list. It is null until set, so readers get null rather than an empty
     * object when none was given.
     */
    private Dynamic dynamicDetail;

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

    public Dynamic getDynamicDetail() {
        return dynamicDetail;
    }

    public void setDynamicDetail(Dynamic dynamicDetail) {
        this.dynamicDetail = dynamicDetail;
    }
}
