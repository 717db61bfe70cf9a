/*
 * Holds a success flag, a message, three int fields (isShowVipTip, mySort, todayAddScore) and a
 * list of CharmView rows. Each row has a user id, icon url, nickname, age, province name, an int
 * isHighCredit and two text fields, sort and charmScore. CharmView is a static nested holder, so
 * rows can be created without an outer instance. Nothing here sorts, filters or totals the rows;
 * every value is stored and returned as given.
 */
package com.app.model.response;

import java.util.List;

public class GetCharmResponse {
    private int isSucceed;
    private String msg;
    /**
     * An int rather than a boolean, so any value is accepted; it is 0 when never set.
     */
    private int isShowVipTip;
    /**
     * An int field of its own, separate from the sort strings inside charmViews; nothing here
     * checks that they agree.
     */
    private int mySort;
    private int todayAddScore;
    /**
     * Null until set. The getter hands back the same list object, so edits by a reader change this
     * response.
     */
    private List<CharmView> charmViews;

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

    public int getIsShowVipTip() {
        return isShowVipTip;
    }

    public void setIsShowVipTip(int isShowVipTip) {
        this.isShowVipTip = isShowVipTip;
    }

    public int getMySort() {
        return mySort;
    }

    public void setMySort(int mySort) {
        this.mySort = mySort;
    }

    public int getTodayAddScore() {
        return todayAddScore;
    }

    public void setTodayAddScore(int todayAddScore) {
        this.todayAddScore = todayAddScore;
    }

    public List<CharmView> getCharmViews() {
        return charmViews;
    }

    public void setCharmViews(List<CharmView> charmViews) {
        this.charmViews = charmViews;
    }

    public static class CharmView {
        private String userId;
        private String iconUrl;
        private String nickName;
        /**
         * Age is held as text, so any numeric check or arithmetic needs the caller to parse it
         * first.
         */
        private String age;
        private String provinceName;
        private int isHighCredit;
        /**
         * Both sort and charmScore are strings, while the outer mySort is an int, so comparing
         * them needs a conversion first.
         */
        private String sort;
        private String charmScore;

        /**
         * Explicit no-argument constructor that leaves every field at null or 0 for the setters to
         * fill.
         */
        public CharmView() {
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public String getProvinceName() {
            return provinceName;
        }

        public void setProvinceName(String provinceName) {
            this.provinceName = provinceName;
        }

        public int getIsHighCredit() {
            return isHighCredit;
        }

        public void setIsHighCredit(int isHighCredit) {
            this.isHighCredit = isHighCredit;
        }

        public String getSort() {
            return sort;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public String getCharmScore() {
            return charmScore;
        }

        public void setCharmScore(String charmScore) {
            this.charmScore = charmScore;
        }
    }
}
