/*
 * Holds an int status, a message, a total count and a list of MeSeeView entries. Each entry pairs
 * a UserBase with a time string, all through plain accessors.
 */
package com.app.model.response;

import com.app.model.UserBase;
import java.util.List;

public class RecentlyMeSeeResponse {
    private int isSucceed;
    private String msg;
    /**
     * totalCount is set apart from listMeSee, and nothing ties it to the list's size. A total of
     * 40 can sit beside a list of 10.
     */
    private int totalCount;
    private List<MeSeeView> listMeSee;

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

    public List<MeSeeView> getListMeSee() {
        return listMeSee;
    }

    public void setListMeSee(List<MeSeeView> listMeSee) {
        this.listMeSee = listMeSee;
    }

    /**
     * Static nested holder. time is a raw String with no parsing or format check here, and nothing
     * sorts entries by it.
     */
    public static class MeSeeView {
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
