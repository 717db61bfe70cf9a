/*
 * Stores an isSucceed flag, a message, an int mySort, three float scores, separate charm, rich and
 * intimacy view lists and a long intimacyOtherUserId. Each field is stored as set and returned
 * unchanged. Nothing is ranked or sorted here, so list order is whatever the setter received.
 */
package com.app.model.response;

import com.app.model.CharmView;
import com.app.model.IntimacyView;
import com.app.model.RichView;

import java.util.List;

public class GetRankingResponse {
    private int isSucceed;
    private String msg;
    /**
     * Defaults to 0 when unset, so this class alone cannot tell 0 apart from a missing value.
     */
    private int mySort;
    /**
     * A float keeps about seven significant digits, so scores above 16,777,216 lose whole-number
     * precision; for example 16,777,217 is stored as 16,777,216.
     */
    private float myCharmScore;
    private float myRichScore;
    private float myIntimacyScore;
    private List<CharmView> charmViews;
    private List<RichView> richViews;
    private List<IntimacyView> intimacyViews;
    /**
     * A long, unlike the int ids here; keep it long when copying it into other types, or large
     * values are truncated.
     */
    private long intimacyOtherUserId;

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

    public int getMySort() {
        return mySort;
    }

    public void setMySort(int mySort) {
        this.mySort = mySort;
    }

    public float getMyCharmScore() {
        return myCharmScore;
    }

    public void setMyCharmScore(float myCharmScore) {
        this.myCharmScore = myCharmScore;
    }

    public float getMyRichScore() {
        return myRichScore;
    }

    public void setMyRichScore(float myRichScore) {
        this.myRichScore = myRichScore;
    }

    public float getMyIntimacyScore() {
        return myIntimacyScore;
    }

    public void setMyIntimacyScore(float myIntimacyScore) {
        this.myIntimacyScore = myIntimacyScore;
    }

    public List<CharmView> getCharmViews() {
        return charmViews;
    }

    public void setCharmViews(List<CharmView> charmViews) {
        this.charmViews = charmViews;
    }

    public List<RichView> getRichViews() {
        return richViews;
    }

    public void setRichViews(List<RichView> richViews) {
        this.richViews = richViews;
    }

    public List<IntimacyView> getIntimacyViews() {
        return intimacyViews;
    }

    public void setIntimacyViews(List<IntimacyView> intimacyViews) {
        this.intimacyViews = intimacyViews;
    }

    public long getIntimacyOtherUserId() {
        return intimacyOtherUserId;
    }

    public void setIntimacyOtherUserId(long intimacyOtherUserId) {
        this.intimacyOtherUserId = intimacyOtherUserId;
    }
}
