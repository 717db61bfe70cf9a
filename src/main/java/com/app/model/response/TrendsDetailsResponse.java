/*
 * Holds one TrendsData view, two separate lists of TrendsComment and an int flag, all plain fields
 * with getter and setter pairs and no logic.
 */
package com.app.model.response;

import com.app.model.TrendsComment;
import com.app.model.TrendsData;

import java.util.List;

public class TrendsDetailsResponse {
    private TrendsData trendsView;
    private List<TrendsComment> trendsCommentList;
    /**
     * Kept apart from trendsCommentList; nothing here removes entries that appear in both lists.
     */
    private List<TrendsComment> myTrendsCommentList;
    /**
     * A flag that is never set reads 0, the first value in the note beside it.
     */
    private int positionShowFlag;//0 展示 100，100返回关闭

    public TrendsData getTrendsView() {
        return trendsView;
    }

    public void setTrendsView(TrendsData trendsView) {
        this.trendsView = trendsView;
    }

    public List<TrendsComment> getTrendsCommentList() {
        return trendsCommentList;
    }

    public void setTrendsCommentList(List<TrendsComment> trendsCommentList) {
        this.trendsCommentList = trendsCommentList;
    }

    public List<TrendsComment> getMyTrendsCommentList() {
        return myTrendsCommentList;
    }

    public void setMyTrendsCommentList(List<TrendsComment> myTrendsCommentList) {
        this.myTrendsCommentList = myTrendsCommentList;
    }

    public int getPositionShowFlag() {
        return positionShowFlag;
    }

    public void setPositionShowFlag(int positionShowFlag) {
        this.positionShowFlag = positionShowFlag;
    }
}
