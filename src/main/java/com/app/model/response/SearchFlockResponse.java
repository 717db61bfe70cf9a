/*
 * Returns group search results: an int success code, a message and a list of GroupViewBean
 * entries. Each entry describes one group with its creator's UserBase, a message text and a role
 * code. The class has only plain getters and setters, with no filtering, ordering or checks, so
 * the list comes back in whatever order it was set.
 */
package com.app.model.response;

import com.app.model.UserBase;

import java.util.List;

public class SearchFlockResponse {

    /**
     * Success is an int code, and this class defines no values for it.
     */
    private int isSucceed;
    private String msg;
    /**
     * getGroups returns the stored list itself, so edits by a caller change the response; it is
     * null until setGroups runs.
     */
    private List<GroupViewBean> groups;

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

    public List<GroupViewBean> getGroups() {
        return groups;
    }

    public void setGroups(List<GroupViewBean> groups) {
        this.groups = groups;
    }

    /**
     * Static, so entries can be created without a SearchFlockResponse. It repeats the fields of
     * the GroupViewBean in QueryChatSquareMsgBoxResponse and adds groupMessage and groupRole, yet
     * the two types are unrelated, so neither can stand in for the other.
     */
    public static class GroupViewBean {

        private int fuid;
        /**
         * Add and update times are strings, so nothing here parses them or checks that the update
         * comes after the add.
         */
        private String groupAddTime;
        private String groupUpdateTime;
        /**
         * groupState and groupType are bare ints, and no allowed values are defined here.
         */
        private int groupState;
        private String groupName;
        /**
         * Province and city ids are separate ints, with no check that the city lies in the
         * province.
         */
        private int groupProvinceId;
        private String groupDesc;
        private int theheatValue;
        /**
         * Kept as the given UserBase reference; it is null until setUserView is called.
         */
        private UserBase userView;
        /**
         * Nothing links these two counts: a groupCountPeople of 120 with a groupMaxPeople of 100
         * is kept as given.
         */
        private int groupMaxPeople;
        private int groupCityId;
        private int groupCountPeople;
        private String groupImgUrl;
        private int groupCreateUserId;
        private int groupType;
        /**
         * A free text string held apart from groupDesc; nothing here fills one from the other.
         */
        private String groupMessage;
        /**
         * Starts at 0, which is neither of the listed role codes, until setGroupRole runs.
         */
        private int groupRole;//1 群成员 2 群主

        public int getGroupRole() {
            return groupRole;
        }

        public void setGroupRole(int groupRole) {
            this.groupRole = groupRole;
        }

        public String getGroupMessage() {
            return groupMessage;
        }

        public void setGroupMessage(String groupMessage) {
            this.groupMessage = groupMessage;
        }

        public int getFuid() {
            return fuid;
        }

        public void setFuid(int fuid) {
            this.fuid = fuid;
        }

        public String getGroupAddTime() {
            return groupAddTime;
        }

        public void setGroupAddTime(String groupAddTime) {
            this.groupAddTime = groupAddTime;
        }

        public String getGroupUpdateTime() {
            return groupUpdateTime;
        }

        public void setGroupUpdateTime(String groupUpdateTime) {
            this.groupUpdateTime = groupUpdateTime;
        }

        public int getGroupState() {
            return groupState;
        }

        public void setGroupState(int groupState) {
            this.groupState = groupState;
        }

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public int getGroupProvinceId() {
            return groupProvinceId;
        }

        public void setGroupProvinceId(int groupProvinceId) {
            this.groupProvinceId = groupProvinceId;
        }

        public String getGroupDesc() {
            return groupDesc;
        }

        public void setGroupDesc(String groupDesc) {
            this.groupDesc = groupDesc;
        }

        public int getTheheatValue() {
            return theheatValue;
        }

        public void setTheheatValue(int theheatValue) {
            this.theheatValue = theheatValue;
        }

        public UserBase getUserView() {
            return userView;
        }

        public void setUserView(UserBase userView) {
            this.userView = userView;
        }

        public int getGroupMaxPeople() {
            return groupMaxPeople;
        }

        public void setGroupMaxPeople(int groupMaxPeople) {
            this.groupMaxPeople = groupMaxPeople;
        }

        public int getGroupCityId() {
            return groupCityId;
        }

        public void setGroupCityId(int groupCityId) {
            this.groupCityId = groupCityId;
        }

        public int getGroupCountPeople() {
            return groupCountPeople;
        }

        public void setGroupCountPeople(int groupCountPeople) {
            this.groupCountPeople = groupCountPeople;
        }

        public String getGroupImgUrl() {
            return groupImgUrl;
        }

        public void setGroupImgUrl(String groupImgUrl) {
            this.groupImgUrl = groupImgUrl;
        }

        public int getGroupCreateUserId() {
            return groupCreateUserId;
        }

        public void setGroupCreateUserId(int groupCreateUserId) {
            this.groupCreateUserId = groupCreateUserId;
        }

        public int getGroupType() {
            return groupType;
        }

        public void setGroupType(int groupType) {
            this.groupType = groupType;
        }
    }
}
