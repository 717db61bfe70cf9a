/*
 * Holds an int status, a message, an int type and an ArrayList of UserBase entries.
 */
package com.app.model.response;

import com.app.model.UserBase;
import java.util.ArrayList;

public class SayHiPopupDataResponse {
    private int isSucceed;
    private String msg;
    private int type;
    /**
     * Typed as ArrayList rather than List, so the setter accepts only that class. The reference is
     * stored and returned as is, and is null until set.
     */
    private ArrayList<UserBase> listUser;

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ArrayList<UserBase> getListUser() {
        return listUser;
    }

    public void setListUser(ArrayList<UserBase> listUser) {
        this.listUser = listUser;
    }
}
