/*
 * Has the same fields and types as DynamicListResponse: a success flag, a message and a list of
 * DynamicTopic rows named dynamicList.
 */
package com.app.model.response;

import com.app.model.DynamicTopic;
import java.util.List;

public class DynamicUserListResponse {
    private int isSucceed;
    private String msg;
    /**
     * Stored and returned by reference with no copy, so changes made through the getter show in
     * this object.
     */
    private List<DynamicTopic> dynamicList;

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

    public List<DynamicTopic> getDynamicList() {
        return dynamicList;
    }

    public void setDynamicList(List<DynamicTopic> dynamicList) {
        this.dynamicList = dynamicList;
    }
}
