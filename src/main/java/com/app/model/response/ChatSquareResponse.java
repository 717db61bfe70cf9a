/*
 * Carries the result of a chat square listing: an int success flag, a message, three counters and
 * three lists of group entries (myGroups, recommendGroups, otherGroups). The class has no logic,
 * so each setter stores its value and each getter returns it unchanged. Whatever builds or
 * deserializes the response decides every value. Ints left unset read as 0, and strings and lists
 * left unset read as null, so a reader should null-check each list before iterating it. The three
 * nested entry classes are separate types with no common supertype, so an entry cannot be cast
 * from one list's type to another's.
 */
package com.app.model.response;

import com.app.model.UserBase;

import java.util.List;

public class ChatSquareResponse {

    /**
     * totalNum is stored exactly as given. Nothing here ties it to the list sizes. For example,
     * with 2 myGroups, 3 recommendGroups and 4 otherGroups, totalNum still reads 0 unless
     * setTotalNum is called.
     */
    private int totalNum;
    /**
     * An int rather than a boolean. It stays 0 until setIsSucceed is called, so a response built
     * without that call cannot be told apart from one where 0 was set on purpose.
     */
    private int isSucceed;
    /**
     * Null until setMsg is called. Nothing here fills it in based on isSucceed.
     */
    private String msg;
    /**
     * insertGroupNum and joinGroupNum are independent counters. Neither is derived from or checked
     * against any of the lists.
     */
    private int insertGroupNum;
    private int joinGroupNum;
    /**
     * Each list is kept by reference. The setter stores the caller's list object, and the getter
     * returns that same object, so a change made through either side shows on the other.
     */
    private List<MyGroups> myGroups;
    /**
     * recommendGroups uses its own entry type, which has a different field set from the other two
     * lists.
     */
    private List<RecommendGroups> recommendGroups;
    private List<OtherGroups> otherGroups;

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public List<MyGroups> getMyGroups() {
        return myGroups;
    }

    public void setMyGroups(List<MyGroups> myGroups) {
        this.myGroups = myGroups;
    }

    public List<RecommendGroups> getRecommendGroups() {
        return recommendGroups;
    }

    public void setRecommendGroups(List<RecommendGroups> recommendGroups) {
        this.recommendGroups = recommendGroups;
    }

    public List<OtherGroups> getOtherGroups() {
        return otherGroups;
    }

    public void setOtherGroups(List<OtherGroups> otherGroups) {
        this.otherGroups = otherGroups;
    }

    public int getIsSucceed() {
        return isSucceed;
    }

    public void setIsSucceed(int isSucceed) {
        this.isSucceed = isSucceed;
    }

    public int getInsertGroupNum() {
        return insertGroupNum;
    }

    public void setInsertGroupNum(int insertGroupNum) {
        this.insertGroupNum = insertGroupNum;
    }

    public int getJoinGroupNum() {
        return joinGroupNum;
    }

    public void setJoinGroupNum(int joinGroupNum) {
        this.joinGroupNum = joinGroupNum;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Entry type for myGroups. It has the same fields as OtherGroups except that userView here is
     * typed Object.
     */
    public static class MyGroups {

        private int fuid;
        private String groupName;
        private int groupProvinceId;
        private int groupCityId;
        private String groupDesc;
        private String groupImgUrl;
        private int groupCreateUserId;
        private int groupType;
        /**
         * groupMaxPeople and groupCountPeople are independent ints. Nothing stops the count from
         * exceeding the maximum or from being negative.
         */
        private int groupMaxPeople;
        private int groupCountPeople;
        /**
         * groupAddTime and groupUpdateTime are plain strings. No format is enforced, and they are
         * never parsed here.
         */
        private String groupAddTime;
        /**
         * groupState and groupType are raw ints with no range check. Any int value is accepted.
         */
        private int groupState;
        private String groupUpdateTime;
        /**
         * Typed Object, so any value can be stored. A reader must check its runtime type and cast
         * it before using it as a user record. OtherGroups declares the same field as UserBase.
         */
        private Object userView;
        /**
         * theheatValue is an int with no range check, and nothing here derives it from the other
         * fields.
         */
        private int theheatValue;

        public int getFuid() {
            return fuid;
        }

        public void setFuid(int fuid) {
            this.fuid = fuid;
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

        public int getGroupCityId() {
            return groupCityId;
        }

        public void setGroupCityId(int groupCityId) {
            this.groupCityId = groupCityId;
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

        public int getGroupMaxPeople() {
            return groupMaxPeople;
        }

        public void setGroupMaxPeople(int groupMaxPeople) {
            this.groupMaxPeople = groupMaxPeople;
        }

        public int getGroupCountPeople() {
            return groupCountPeople;
        }

        public void setGroupCountPeople(int groupCountPeople) {
            this.groupCountPeople = groupCountPeople;
        }

        public String getGroupAddTime() {
            return groupAddTime;
        }

        public void setGroupAddTime(String groupAddTime) {
            this.groupAddTime = groupAddTime;
        }

        public int getGroupState() {
            return groupState;
        }

        public void setGroupState(int groupState) {
            this.groupState = groupState;
        }

        public String getGroupUpdateTime() {
            return groupUpdateTime;
        }

        public void setGroupUpdateTime(String groupUpdateTime) {
            this.groupUpdateTime = groupUpdateTime;
        }

        /**
         * Returns the stored Object as is, null if it was never set. Callers cast it themselves.
         */
        public Object getUserView() {
            return userView;
        }

        public void setUserView(Object userView) {
            this.userView = userView;
        }

        public int getTheheatValue() {
            return theheatValue;
        }

        public void setTheheatValue(int theheatValue) {
            this.theheatValue = theheatValue;
        }
    }

    /**
     * Entry type for recommendGroups. It carries both fuid and groupId and adds groupRecommendUser
     * and groupRecommendTime. It has no userView, description, province, city, type, state or
     * update time, so code written for the other entry types cannot read those here.
     */
    public static class RecommendGroups {

        private int fuid;
        /**
         * groupId is held alongside fuid. Nothing here requires the two to match or differ.
         */
        private int groupId;
        private int groupCreateUserId;
        private String groupName;
        private String groupImgUrl;
        private int groupMaxPeople;
        private int groupCountPeople;
        private String groupAddTime;
        /**
         * groupRecommendUser is an int id stored as given. groupRecommendTime beside it is an
         * unparsed string.
         */
        private int groupRecommendUser;
        private String groupRecommendTime;
        /**
         * theheatValue appears in all three entry types, so it is one of the few fields a reader
         * can use across every list.
         */
        private int theheatValue;

        public int getFuid() {
            return fuid;
        }

        public void setFuid(int fuid) {
            this.fuid = fuid;
        }

        public int getGroupId() {
            return groupId;
        }

        public void setGroupId(int groupId) {
            this.groupId = groupId;
        }

        public int getGroupCreateUserId() {
            return groupCreateUserId;
        }

        public void setGroupCreateUserId(int groupCreateUserId) {
            this.groupCreateUserId = groupCreateUserId;
        }

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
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

        public int getGroupCountPeople() {
            return groupCountPeople;
        }

        public void setGroupCountPeople(int groupCountPeople) {
            this.groupCountPeople = groupCountPeople;
        }

        public String getGroupAddTime() {
            return groupAddTime;
        }

        public void setGroupAddTime(String groupAddTime) {
            this.groupAddTime = groupAddTime;
        }

        public int getGroupRecommendUser() {
            return groupRecommendUser;
        }

        public void setGroupRecommendUser(int groupRecommendUser) {
            this.groupRecommendUser = groupRecommendUser;
        }

        public String getGroupRecommendTime() {
            return groupRecommendTime;
        }

        public void setGroupRecommendTime(String groupRecommendTime) {
            this.groupRecommendTime = groupRecommendTime;
        }

        public int getTheheatValue() {
            return theheatValue;
        }

        public void setTheheatValue(int theheatValue) {
            this.theheatValue = theheatValue;
        }
    }

    /**
     * Entry type for otherGroups. It mirrors MyGroups field for field, except that userView is
     * typed UserBase.
     */
    public static class OtherGroups {

        private int fuid;
        private String groupName;
        private int groupProvinceId;
        private int groupCityId;
        private String groupDesc;
        private String groupImgUrl;
        private int groupCreateUserId;
        private int groupType;
        private int groupMaxPeople;
        private int groupCountPeople;
        private String groupAddTime;
        private int groupState;
        private String groupUpdateTime;
        /**
         * Holds whatever UserBase reference was set, null by default. The getter returns that same
         * object, so changes made through it are visible to anyone else holding it.
         */
        private UserBase userView;
        private int theheatValue;

        public int getFuid() {
            return fuid;
        }

        public void setFuid(int fuid) {
            this.fuid = fuid;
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

        public int getGroupCityId() {
            return groupCityId;
        }

        public void setGroupCityId(int groupCityId) {
            this.groupCityId = groupCityId;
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

        public int getGroupMaxPeople() {
            return groupMaxPeople;
        }

        public void setGroupMaxPeople(int groupMaxPeople) {
            this.groupMaxPeople = groupMaxPeople;
        }

        public int getGroupCountPeople() {
            return groupCountPeople;
        }

        public void setGroupCountPeople(int groupCountPeople) {
            this.groupCountPeople = groupCountPeople;
        }

        public String getGroupAddTime() {
            return groupAddTime;
        }

        public void setGroupAddTime(String groupAddTime) {
            this.groupAddTime = groupAddTime;
        }

        public int getGroupState() {
            return groupState;
        }

        public void setGroupState(int groupState) {
            this.groupState = groupState;
        }

        public String getGroupUpdateTime() {
            return groupUpdateTime;
        }

        public void setGroupUpdateTime(String groupUpdateTime) {
            this.groupUpdateTime = groupUpdateTime;
        }

        public UserBase getUserView() {
            return userView;
        }

        /**
         * Accepts only a UserBase, unlike MyGroups.setUserView, which takes any Object.
         */
        public void setUserView(UserBase userView) {
            this.userView = userView;
        }

        public int getTheheatValue() {
            return theheatValue;
        }

        public void setTheheatValue(int theheatValue) {
            this.theheatValue = theheatValue;
        }
    }
}
