/*
 * Holds an int status, a message, a total count, an int payFlag and a list of SeeMeView entries.
 * Each entry pairs a UserBase with a time string.
 */
package com.app.model.response;

import com.app.model.UserBase;
import java.util.List;

public class RecentlySeeMeResponse {
    private int isSucceed;
    private String msg;
    /**
     * totalCount is set apart from listSeeMe, so it can exceed the list's size, e.g. a total of 25
     * with 10 entries.
     */
    private int totalCount;
    /**
     * A plain int, 0 until set. No accessor here reads it to filter or hide listSeeMe.
     */
    private int payFlag;
    private List<SeeMeView> listSeeMe;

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

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getPayFlag() {
        return payFlag;
    }

    public void setPayFlag(int payFlag) {
        this.payFlag = payFlag;
    }

    public List<SeeMeView> getListSeeMe() {
        return listSeeMe;
    }

    public void setListSeeMe(List<SeeMeView> listSeeMe) {
        this.listSeeMe = listSeeMe;
    }

    /**
     * Has the same fields as MeSeeView in RecentlyMeSeeResponse but is a separate type, so the two
     * cannot be swapped.
     */
    public static class SeeMeView {
        private UserBase userView;
        private String time;

        public UserBase getUserView() {
            return userView;
        }

        public void setUserView(UserBase userView) {
            this.userView = userView;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
