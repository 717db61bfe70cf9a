/*
 * Holds an int status, a message, two int flags named isVip and isLookLikeMe, and a list of
 * UserLikeMeViewsBean entries. Each entry carries four strings: icon URL, nick name, add time and
 * label. Accessors store and return every value unchanged.
 */
package com.app.model.response;

import java.util.List;

public class WhoLoveMeResponse {
    private int isSucceed;
    private String msg;
    /**
     * isVip and isLookLikeMe are ints, not booleans, so any int can be stored. Both are 0 until
     * set, and nothing here uses them to filter userLikeMeViews.
     */
    private int isVip;
    private int isLookLikeMe;
    private List<UserLikeMeViewsBean> userLikeMeViews;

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

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public int getIsLookLikeMe() {
        return isLookLikeMe;
    }

    public void setIsLookLikeMe(int isLookLikeMe) {
        this.isLookLikeMe = isLookLikeMe;
    }

    public List<UserLikeMeViewsBean> getUserLikeMeViews() {
        return userLikeMeViews;
    }

    public void setUserLikeMeViews(List<UserLikeMeViewsBean> userLikeMeViews) {
        this.userLikeMeViews = userLikeMeViews;
    }

    /**
     * Static nested holder. addTime is a raw String, neither parsed nor checked here, and nothing
     * sorts entries by it.
     */
    public static class UserLikeMeViewsBean {
        private String iconUrl;
        private String nickName;
        private String addTime;
        private String label;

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

        public String getAddTime() {
            return addTime;
        }

        public void setAddTime(String addTime) {
            this.addTime = addTime;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }
    }
}
