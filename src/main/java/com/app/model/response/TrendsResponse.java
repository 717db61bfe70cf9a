/*
 * Holds an int status, a message, an int positionShowFlag and a list of TrendsData entries through
 * plain accessors.
 */
package com.app.model.response;

import com.app.model.TrendsData;
import java.util.List;

public class TrendsResponse {
    private int isSucceed;
    private String msg;
    /**
     * A plain int, 0 until set. Nothing here reads it or changes trendsViewList because of it, and
     * any int value is stored.
     */
    private int positionShowFlag;
    private List<TrendsData> trendsViewList;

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

    public int getPositionShowFlag() {
        return positionShowFlag;
    }

    public void setPositionShowFlag(int positionShowFlag) {
        this.positionShowFlag = positionShowFlag;
    }

    public List<TrendsData> getTrendsViewList() {
        return trendsViewList;
    }

    public void setTrendsViewList(List<TrendsData> trendsViewList) {
        this.trendsViewList = trendsViewList;
    }
}
