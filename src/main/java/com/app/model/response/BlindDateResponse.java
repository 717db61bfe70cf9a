/*
 * Holds an int success flag, a message and a list of BlindDateView rows. The fields are only
 * stored and handed back; nothing is checked or converted.
 */
package com.app.model.response;

import com.app.model.BlindDateView;
import java.util.List;

public class BlindDateResponse {
    private int isSucceed;
    private String msg;
    /**
     * Null until the setter runs. The setter keeps the caller's own list, so later edits to that
     * list show through the getter.
     */
    private List<BlindDateView> blindDateUserViewList;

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

    public List<BlindDateView> getBlindDateUserViewList() {
        return blindDateUserViewList;
    }

    public void setBlindDateUserViewList(List<BlindDateView> blindDateUserViewList) {
        this.blindDateUserViewList = blindDateUserViewList;
    }
}
