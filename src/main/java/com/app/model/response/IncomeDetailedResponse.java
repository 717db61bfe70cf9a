/*
 * Holds the reply of an income details request: the isSucceed flag, the message and the list of
 * IncomeDetailed rows, each read and written through plain getters and setters.
 */
package com.app.model.response;

import com.app.model.IncomeDetailed;
import java.util.List;

public class IncomeDetailedResponse {
    private int isSucceed;
    private String msg;
    /**
     * Stays null until set; the getter hands back this same list.
     */
    private List<IncomeDetailed> detailList;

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

    public List<IncomeDetailed> getDetailList() {
        return detailList;
    }

    public void setDetailList(List<IncomeDetailed> detailList) {
        this.detailList = detailList;
    }
}
