/*
 * Has the same fields as GetReceiveGiftsResponse: a success flag, a message, an int count and a
 * list of Gift rows.
 */
package com.app.model.response;

import com.app.model.Gift;
import java.util.List;

public class GetSendGiftsResponse {
    private int isSucceed;
    private String msg;
    /**
     * Independent of list, so the two can disagree; it defaults to 0 when never set.
     */
    private int count;
    private List<Gift> list;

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

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<Gift> getList() {
        return list;
    }

    public void setList(List<Gift> list) {
        this.list = list;
    }
}
