/*
 * Wraps the outcome of creating a group: an int success flag, a message and the created group as a
 * ReturnGroupBean. Both classes only hold fields behind getters and setters. Nothing here ties
 * returnGroup to isSucceed, so a reader should handle a null returnGroup whatever the flag says.
 * ReturnGroupBean has the fields of ChatSquareResponse.MyGroups except groupUpdateTime, and it
 * types userView as UserBase. It is still a separate type, so it cannot be cast to or from
 * MyGroups or OtherGroups.
 */
package com.app.model.response;

import com.app.model.UserBase;

public class CreateFlockResponse {

    /**
     * Null until setReturnGroup is called. The getter returns the stored object itself, so changes
     * made through it affect this response.
     */
    private ReturnGroupBean returnGroup;
    /**
     * An int that reads 0 until set. It is not derived from msg or returnGroup.
     */
    private int isSucceed;
    private String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ReturnGroupBean getReturnGroup() {
        return returnGroup;
    }

    public void setReturnGroup(ReturnGroupBean returnGroup) {
        this.returnGroup = returnGroup;
    }

    public int getIsSucceed() {
        return isSucceed;
    }

    public void setIsSucceed(int isSucceed) {
        this.isSucceed = isSucceed;
    }

    /**
     * Group record nested in the create result. Its accessors are listed in a different order from
     * the field declarations, which has no effect on behaviour.
     */
    public static class ReturnGroupBean {

        /**
         * fuid is the only identifying field here. There is no separate groupId as in
         * RecommendGroups.
         */
        private int fuid;
        private String groupName;
        private int groupProvinceId;
        private int groupCityId;
        private String groupDesc;
        private String groupImgUrl;
        private int groupCreateUserId;
        private int groupType;
        /**
         * groupMaxPeople and groupCountPeople are not checked against each other. For example, a
         * count of 12 with a maximum of 10 is stored without complaint.
         */
        private int groupMaxPeople;
        private int groupCountPeople;
        /**
         * Stored as an unparsed string with no format check.
         */
        private String groupAddTime;
        private int groupState;
        /**
         * theheatValue is an int stored as given, with no range limit.
         */
        private int theheatValue;
        /**
         * Holds a UserBase reference, null by default. It is returned as the same object, not a
         * copy.
         */
        private UserBase userView;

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

        public int getGroupCreateUserId() {
            return groupCreateUserId;
        }

        public void setGroupCreateUserId(int groupCreateUserId) {
            this.groupCreateUserId = groupCreateUserId;
        }

        public String getGroupDesc() {
            return groupDesc;
        }

        public void setGroupDesc(String groupDesc) {
            this.groupDesc = groupDesc;
        }

        public String getGroupImgUrl() {
            return groupImgUrl;
        }

        public void setGroupImgUrl(String groupImgUrl) {
            this.groupImgUrl = groupImgUrl;
        }

        public int getGroupMaxPeople() {
            return groupMaxPeople;
        }

        public void setGroupMaxPeople(int groupMaxPeople) {
            this.groupMaxPeople = groupMaxPeople;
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

        public int getGroupState() {
            return groupState;
        }

        public void setGroupState(int groupState) {
            this.groupState = groupState;
        }

        public int getGroupType() {
            return groupType;
        }

        public void setGroupType(int groupType) {
            this.groupType = groupType;
        }

        public int getTheheatValue() {
            return theheatValue;
        }

        public void setTheheatValue(int theheatValue) {
            this.theheatValue = theheatValue;
        }

        /**
         * Returns the stored UserBase or null. Callers need to check for null before reading from
         * it.
         */
        public UserBase getUserView() {
            return userView;
        }

        public void setUserView(UserBase userView) {
            this.userView = userView;
        }
    }
}
