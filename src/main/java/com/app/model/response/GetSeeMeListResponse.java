/*
 * Holds a success flag, a message, a totalCount and an ArrayList of SeeMe rows, with getters and
 * setters and no logic.
 */
package com.app.model.response;

import com.app.model.SeeMe;
import java.util.ArrayList;

public class GetSeeMeListResponse {
    private int isSucceed;
    private String msg;
    /**
     * Held as a String, not an int, so a caller that needs a number must parse it; it is null when
     * never set.
     */
    private String totalCount;
    /**
     * Typed as ArrayList, so only an ArrayList can be stored here.
     */
    private ArrayList<SeeMe> listSeeMe;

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

    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    public ArrayList<SeeMe> getListSeeMe() {
        return listSeeMe;
    }

    public void setListSeeMe(ArrayList<SeeMe> listSeeMe) {
        this.listSeeMe = listSeeMe;
    }
}
