/*
 * Carries the details of one group: an int success flag, the group record, a groupRole value, an
 * online count and the member list. Nothing here derives onlineNumber from the members'
 * onlineStatus values or checks the member list against groupCountPeople, so these can disagree.
 * Unset ints read 0, and unset objects and lists read null. GroupBean has the group fields of
 * ChatSquareResponse.MyGroups, minus theheatValue, plus province and city names stored beside
 * their ids.
 */
package com.app.model.response;

import com.app.model.UserBase;

import java.util.List;

public class FlockInfoResponse {

    private int isSucceed;
    /**
     * Null until setGroup is called. Readers should check it before reading group fields.
     */
    private GroupBean group;
    /**
     * groupRole is a raw int with no range check, and nothing here computes it from the member
     * list.
     */
    private int groupRole;
    /**
     * Stored as given. For example, three members with a nonzero onlineStatus and onlineNumber set
     * to 5 are kept side by side unchanged.
     */
    private int onlineNumber;
    /**
     * Kept by reference: the setter stores the caller's list, and the getter returns that same
     * list, null if never set.
     */
    private List<GroupMemberBean> groupMember;

    public int getOnlineNumber() {
        return onlineNumber;
    }

    public void setOnlineNumber(int onlineNumber) {
        this.onlineNumber = onlineNumber;
    }

    public int getIsSucceed() {
        return isSucceed;
    }

    public void setIsSucceed(int isSucceed) {
        this.isSucceed = isSucceed;
    }

    public int getGroupRole() {
        return groupRole;
    }

    public void setGroupRole(int groupRole) {
        this.groupRole = groupRole;
    }

    public GroupBean getGroup() {
        return group;
    }

    public void setGroup(GroupBean group) {
        this.group = group;
    }

    public List<GroupMemberBean> getGroupMember() {
        return groupMember;
    }

    public void setGroupMember(List<GroupMemberBean> groupMember) {
        this.groupMember = groupMember;
    }

    /**
     * Group record for this response. It differs from the similar nested types in other responses
     * by having province and city names, a second pair of userView accessors, and no theheatValue.
     */
    public static class GroupBean {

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
        /**
         * An unparsed string, like groupAddTime. No format or ordering is enforced.
         */
        private String groupUpdateTime;
        private UserBase userView;

        /**
         * groupProviceName and groupCityName are independent of groupProvinceId and groupCityId.
         * Nothing keeps a name in step with its id when either one is set.
         */
        private String groupProviceName;
        private String groupCityName;

        public String getGroupProviceName() {
            return groupProviceName;
        }

        public void setGroupProviceName(String groupProviceName) {
            this.groupProviceName = groupProviceName;
        }

        public String getGroupCityName() {
            return groupCityName;
        }

        public void setGroupCityName(String groupCityName) {
            this.groupCityName = groupCityName;
        }

        /**
         * This pair and the getUseView/setUseView pair below read and write the same userView
         * field.
         */
        public UserBase getUserView() {
            return userView;
        }

        public void setUserView(UserBase userView) {
            this.userView = userView;
        }

        /**
         * Returns the same field as getUserView. For example, after setUseView(u), getUserView()
         * returns u, and after setUserView(v), getUseView() returns v.
         */
        public UserBase getUseView() {
            return userView;
        }

        /**
         * Overwrites the value set through setUserView, since both setters assign the same field.
         */
        public void setUseView(UserBase userView) {
            this.userView = userView;
        }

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

        /**
         * Not checked against groupMaxPeople or against the size of the enclosing groupMember
         * list.
         */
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


    }

    /**
     * One row of the member list. It pairs group fields (groupId, groupCreateUserId, groupName,
     * groupImgUrl) with member fields (memberId, statuses, times, userView), all stored as given.
     */
    public static class GroupMemberBean {

        private int fuid;
        /**
         * groupId is held on each member row. Nothing here checks that it matches the fuid of the
         * enclosing GroupBean.
         */
        private int groupId;
        private int groupCreateUserId;
        private String groupName;
        private String groupImgUrl;
        /**
         * memberId is not checked against userView. The stored UserBase may or may not describe
         * the member with this id.
         */
        private int memberId;
        /**
         * createUserStatus and onlineStatus are raw ints that read 0 until set, with no range
         * check.
         */
        private int createUserStatus;
        private int onlineStatus;
        /**
         * enterTime, memberLastReadtime and updateTime are plain strings. None is parsed or
         * compared here.
         */
        private String enterTime;
        private String memberLastReadtime;
        private String updateTime;
        /**
         * Null by default. The getter returns the stored UserBase object itself.
         */
        private UserBase userView;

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

        public int getMemberId() {
            return memberId;
        }

        public void setMemberId(int memberId) {
            this.memberId = memberId;
        }

        public int getCreateUserStatus() {
            return createUserStatus;
        }

        public void setCreateUserStatus(int createUserStatus) {
            this.createUserStatus = createUserStatus;
        }

        public int getOnlineStatus() {
            return onlineStatus;
        }

        public void setOnlineStatus(int onlineStatus) {
            this.onlineStatus = onlineStatus;
        }

        public String getEnterTime() {
            return enterTime;
        }

        public void setEnterTime(String enterTime) {
            this.enterTime = enterTime;
        }

        public String getMemberLastReadtime() {
            return memberLastReadtime;
        }

        public void setMemberLastReadtime(String memberLastReadtime) {
            this.memberLastReadtime = memberLastReadtime;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public UserBase getUserView() {
            return userView;
        }

        public void setUserView(UserBase userView) {
            this.userView = userView;
        }
    }
}
