/*
 * Stores a group image string, an isSucceed flag and a list of GroupMemberBean rows, each pairing
 * a UserBase view with ids, status codes and time strings. Every member is a private field with a
 * plain getter and setter, so nothing is checked or derived. Unset ints read as 0 and unset
 * objects as null.
 */
package com.app.model.response;

import com.app.model.UserBase;

import java.util.List;

public class FlockMembersMangerResponse {

    private String img;
    private int isSucceed;
    private List<GroupMemberBean> groupMember;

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

    /**
     * Returns the stored list itself, not a copy, so a caller that adds or removes rows changes
     * this response; null until setGroupMember is called.
     */
    public List<GroupMemberBean> getGroupMember() {
        return groupMember;
    }

    public void setGroupMember(List<GroupMemberBean> groupMember) {
        this.groupMember = groupMember;
    }

    /**
     * Static nested, so rows can be built without an outer response instance. Times stay unparsed
     * strings, and groupId and the creator fields are kept per row, so nothing here requires every
     * row to share one groupId.
     */
    public static class GroupMemberBean {
        private String enterTime;
        private String updateTime;
        private UserBase userView;
        private int onlineStatus;
        private int groupId;
        private int fuid;
        private int groupCreateUserId;
        private int createUserStatus;
        private int memberId;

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
}
