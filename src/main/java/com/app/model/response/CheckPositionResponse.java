/*
 * Holds an int success flag, a message and one Area. Nothing assigns defaults, so an unset flag
 * reads as 0 and an unset Area as null.
 */
package com.app.model.response;

import com.app.model.Area;

public class CheckPositionResponse {
    private int isSucceed;
    private String msg;
    private Area area;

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

    public Area getArea() {
        return area;
    }

    public void setArea(Area area) {
        this.area = area;
    }
}
