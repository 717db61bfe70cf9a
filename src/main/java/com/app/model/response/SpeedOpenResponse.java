/*
 * Holds an int status, a message and an ArrayList of strings.
 */
package com.app.model.response;

import java.util.ArrayList;

public class SpeedOpenResponse {
    private int isSucceed;
    private String msg;
    /**
     * The setter stores the list unchanged, so duplicates and null elements are kept as given. It
     * is null until set.
     */
    private ArrayList<String> matchList;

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

    public ArrayList<String> getMatchList() {
        return matchList;
    }

    public void setMatchList(ArrayList<String> matchList) {
        this.matchList = matchList;
    }
}
