/*
 * Stores an image string, an isSucceed flag, a list of GroupMemberBean rows and a list of
 * UserFollowsBean rows, each row carrying an invitation int. Both lists are stored and returned as
 * given. Nothing here links the two lists or removes users that appear in both, so any such
 * filtering must happen where they are read. Unset ints read as 0 and objects as null.
 */
package com.app.model.response;

import com.app.model.UserBase;

import java.util.List;

/**
 * 已关注的好友列表
 */

public class InviteEnterFlockMembersListResponse {

    private String img;
    private int isSucceed;
    /**
     * The getters hand back these list objects themselves, so changes made by a caller show up in
     * this response.
     */
    private List<GroupMemberBean> groupMember;
    private List<UserFollowsBean> userFollows;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getIsSucceed() {
        return isSucceed;
    }

    public void setIsSucceed(int isSucceed) {
        this.isSucceed = isSucceed;
    }

    public List<GroupMemberBean> getGroupMember() {
        return groupMember;
    }

    public void setGroupMember(List<GroupMemberBean> groupMember) {
        this.groupMember = groupMember;
    }

    public List<UserFollowsBean> getUserFollows() {
        return userFollows;
    }

    public void setUserFollows(List<UserFollowsBean> userFollows) {
        this.userFollows = userFollows;
    }

    /**
     * A separate type from FlockMembersMangerResponse.GroupMemberBean, with the same fields plus
     * invitation, so rows of one cannot be assigned to the other without copying field by field.
     */
    public static class GroupMemberBean {

        private int createUserStatus;
        private String enterTime;
        private int fuid;
        private int groupCreateUserId;
        private int groupId;
        /**
         * Raw int with no range checked here; rows that never set it read 0.
         */
        private int invitation;
        private int memberId;
        private int onlineStatus;
        private String updateTime;
        private UserBase userView;

        public int getCreateUserStatus() {
            return createUserStatus;
        }

        public void setCreateUserStatus(int createUserStatus) {
            this.createUserStatus = createUserStatus;
        }

        public String getEnterTime() {
            return enterTime;
        }

        public void setEnterTime(String enterTime) {
            this.enterTime = enterTime;
        }

        public int getFuid() {
            return fuid;
        }

        public void setFuid(int fuid) {
            this.fuid = fuid;
        }

        public int getGroupCreateUserId() {
            return groupCreateUserId;
        }

        public void setGroupCreateUserId(int groupCreateUserId) {
            this.groupCreateUserId = groupCreateUserId;
        }

        public int getGroupId() {
            return groupId;
        }

        public void setGroupId(int groupId) {
            this.groupId = groupId;
        }

        public int getInvitation() {
            return invitation;
        }

        public void setInvitation(int invitation) {
            this.invitation = invitation;
        }

        public int getMemberId() {
            return memberId;
        }

        public void setMemberId(int memberId) {
            this.memberId = memberId;
        }

        public int getOnlineStatus() {
            return onlineStatus;
        }

        public void setOnlineStatus(int onlineStatus) {
            this.onlineStatus = onlineStatus;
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

    /**
     * One followed entry: a UserBase view, an addTime string, an invitation int and an
     * invitationText string. The text is stored apart from the int, and nothing keeps the two
     * consistent.
     */
    public static class UserFollowsBean {

        private String addTime;
        private int invitation;
        private UserBase userView;
        private String invitationText;

        /**
         * Returns null until setInvitationText is called.
         */
        public String getInvitationText() {
            return invitationText;
        }

        public void setInvitationText(String invitationText) {
            this.invitationText = invitationText;
        }

        public String getAddTime() {
            return addTime;
        }

        public void setAddTime(String addTime) {
            this.addTime = addTime;
        }

        public int getInvitation() {
            return invitation;
        }

        public void setInvitation(int invitation) {
            this.invitation = invitation;
        }

        public UserBase getUserView() {
            return userView;
        }

        public void setUserView(UserBase userView) {
            this.userView = userView;
        }
    }
}
