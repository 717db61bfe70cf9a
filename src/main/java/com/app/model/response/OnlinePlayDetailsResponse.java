/*
 * Holds one OnlinePlayUser entry and two OnlinePlayComment lists beside an int status and a
 * message. Every field is written and read through plain accessors that keep values unchanged.
 */
package com.app.model.response;

import com.app.model.OnlinePlayComment;
import com.app.model.OnlinePlayUser;
import java.util.List;

public class OnlinePlayDetailsResponse {
    private int isSucceed;
    private String msg;
    private OnlinePlayUser trendsView;
    /**
     * The two comment lists share an element type but are kept apart. Nothing here links or
     * deduplicates them, so one comment may appear in both. Each is null until set, and its getter
     * returns the stored list, not a copy.
     */
    private List<OnlinePlayComment> trendsCommentList;
    private List<OnlinePlayComment> myTrendsCommentList;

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

    public OnlinePlayUser getTrendsView() {
        return trendsView;
    }

    public void setTrendsView(OnlinePlayUser trendsView) {
        this.trendsView = trendsView;
    }

    public List<OnlinePlayComment> getTrendsCommentList() {
        return trendsCommentList;
    }

    public void setTrendsCommentList(List<OnlinePlayComment> trendsCommentList) {
        this.trendsCommentList = trendsCommentList;
    }

    public List<OnlinePlayComment> getMyTrendsCommentList() {
        return myTrendsCommentList;
    }

    public void setMyTrendsCommentList(List<OnlinePlayComment> myTrendsCommentList) {
        this.myTrendsCommentList = myTrendsCommentList;
    }
}
