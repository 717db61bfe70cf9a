/*
 * Serializable visitor entry joining a UserBase with a time String, an int isSayHello flag and an
 * ArrayList of label Strings. No constructor is declared, so the user, the time and the list start
 * null.
 */
package com.app.model;

import java.io.Serializable;
import java.util.ArrayList;

public class SeeMe implements Serializable {
    private static final long serialVersionUID = 1L;
    private UserBase userBase;
    private String time;
    private int isSayHello;
    private ArrayList<String> listLabel;

    public UserBase getUserBase() {
        return userBase;
    }

    public void setUserBase(UserBase userBase) {
        this.userBase = userBase;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getIsSayHello() {
        return isSayHello;
    }

    public void setIsSayHello(int isSayHello) {
        this.isSayHello = isSayHello;
    }

    public ArrayList<String> getListLabel() {
        return listLabel;
    }

    /**
     * Keeps the caller's list itself, so later changes to it show through getListLabel.
     */
    public void setListLabel(ArrayList<String> listLabel) {
        this.listLabel = listLabel;
    }
}
