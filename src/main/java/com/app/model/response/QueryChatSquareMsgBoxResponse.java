/*
 * Describes a group chat list in three levels. The response holds an unread notice count, one
 * LastGroupNoticeBean and a list of GroupMsgBoxListBean; each list entry holds a GroupViewBean,
 * which in turn holds a UserBase. The nested classes are static, so each can be created on its own
 * without an enclosing instance. Every class is plain data with getter and setter pairs and no
 * logic, so nothing checks that ids or counts at one level agree with another.
 */
package com.app.model.response;

import com.app.model.UserBase;

import java.util.List;

public class QueryChatSquareMsgBoxResponse {

    /**
     * Plain int; nothing ties it to the single lastGroupNotice below, so a count of 3 may come
     * with only one notice object.
     */
    private int unReadGroupNoticeNum;
    private LastGroupNoticeBean lastGroupNotice;
    /**
     * getGroupMsgBoxList returns this same list object, so a caller adding or removing entries
     * changes the response itself; it is null until set.
     */
    private List<GroupMsgBoxListBean> groupMsgBoxList;

    public int getUnReadGroupNoticeNum() {
        return unReadGroupNoticeNum;
    }

    public void setUnReadGroupNoticeNum(int unReadGroupNoticeNum) {
        this.unReadGroupNoticeNum = unReadGroupNoticeNum;
    }

    public LastGroupNoticeBean getLastGroupNotice() {
        return lastGroupNotice;
    }

    public void setLastGroupNotice(LastGroupNoticeBean lastGroupNotice) {
        this.lastGroupNotice = lastGroupNotice;
    }

    public List<GroupMsgBoxListBean> getGroupMsgBoxList() {
        return groupMsgBoxList;
    }

    public void setGroupMsgBoxList(List<GroupMsgBoxListBean> groupMsgBoxList) {
        this.groupMsgBoxList = groupMsgBoxList;
    }

    /**
     * Holds one notice record: sender and receiver ids, a group id, type and status codes, content
     * and three time strings.
     */
    public static class LastGroupNoticeBean {

        private int fuid;
        private String content;
        private int groupId;
        /**
         * Type and status are bare ints; this class defines no allowed values and stores any int
         * it is given.
         */
        private int noticeType;
        private int noticeStatus;
        /**
         * All three times are strings, so no date parsing or ordering check happens here; addTime,
         * sendTime and updateTime can hold any text.
         */
        private String addTime;
        private String sendTime;
        /**
         * Receiver and sender ids are independent ints, and the same id in both is accepted.
         */
        private int receiveUserId;
        private int sendUserId;
        private String updateTime;

        public int getFuid() {
            return fuid;
        }

        public void setFuid(int fuid) {
            this.fuid = fuid;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getGroupId() {
            return groupId;
        }

        public void setGroupId(int groupId) {
            this.groupId = groupId;
        }

        public int getNoticeType() {
            return noticeType;
        }

        public void setNoticeType(int noticeType) {
            this.noticeType = noticeType;
        }

        public int getNoticeStatus() {
            return noticeStatus;
        }

        public void setNoticeStatus(int noticeStatus) {
            this.noticeStatus = noticeStatus;
        }

        public String getAddTime() {
            return addTime;
        }

        public void setAddTime(String addTime) {
            this.addTime = addTime;
        }

        public String getSendTime() {
            return sendTime;
        }

        public void setSendTime(String sendTime) {
            this.sendTime = sendTime;
        }

        public int getReceiveUserId() {
            return receiveUserId;
        }

        public void setReceiveUserId(int receiveUserId) {
            this.receiveUserId = receiveUserId;
        }

        public int getSendUserId() {
            return sendUserId;
        }

        public void setSendUserId(int sendUserId) {
            this.sendUserId = sendUserId;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }
    }

    /**
     * One entry per group in the list: an unread count, a last message id, a group id, a message
     * type and content, plus the full group view.
     */
    public static class GroupMsgBoxListBean {

        /**
         * The spelling msgUreadCount carries into the accessor names, so property names derived
         * from the getter read msgUreadCount too.
         */
        private int msgUreadCount;
        /**
         * The last message id is an int here, while NewGetMsgListResponse keeps its lastMsgId as a
         * string.
         */
        private int groupLastMsgId;
        /**
         * Nothing links this groupId to the GroupViewBean stored in groupView; each is set on its
         * own.
         */
        private int groupId;
        private int fuid;
        private int msgType;
        /**
         * Null until setGroupView is called; the setter keeps the given object, not a copy.
         */
        private GroupViewBean groupView;
        private String content;

        public int getMsgUreadCount() {
            return msgUreadCount;
        }

        public void setMsgUreadCount(int msgUreadCount) {
            this.msgUreadCount = msgUreadCount;
        }

        public int getGroupLastMsgId() {
            return groupLastMsgId;
        }

        public void setGroupLastMsgId(int groupLastMsgId) {
            this.groupLastMsgId = groupLastMsgId;
        }

        public int getGroupId() {
            return groupId;
        }

        public void setGroupId(int groupId) {
            this.groupId = groupId;
        }

        public int getFuid() {
            return fuid;
        }

        public void setFuid(int fuid) {
            this.fuid = fuid;
        }

        public int getMsgType() {
            return msgType;
        }

        public void setMsgType(int msgType) {
            this.msgType = msgType;
        }

        public GroupViewBean getGroupView() {
            return groupView;
        }

        public void setGroupView(GroupViewBean groupView) {
            this.groupView = groupView;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        /**
         * Group details for one entry. It has the same fields as SearchFlockResponse.GroupViewBean
         * minus groupMessage and groupRole, but it is a separate type, so values must be copied
         * field by field to move between the two.
         */
        public static class GroupViewBean {

            private int fuid;
            private String groupAddTime;
            private String groupUpdateTime;
            /**
             * groupState and groupType are bare ints, and no allowed values are defined here.
             */
            private int groupState;
            private String groupName;
            /**
             * Province and city are int ids stored as given; no lookup or pairing check is done.
             */
            private int groupProvinceId;
            private String groupDesc;
            /**
             * The heat value is a plain int; it is not computed from the people counts or from
             * anything else here.
             */
            private int theheatValue;
            /**
             * Declared in the middle of the list, while its getter and setter sit at the end of
             * the class; their place in the source does not change how they behave.
             */
            private UserBase userView;
            /**
             * The maximum and current people counts are independent: groupCountPeople 120 with
             * groupMaxPeople 100 is stored without complaint.
             */
            private int groupMaxPeople;
            private int groupCityId;
            private int groupCountPeople;
            /**
             * The image URL is kept as a plain string with no format check.
             */
            private String groupImgUrl;
            private int groupCreateUserId;
            private int groupType;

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

            public UserBase getUserView() {
                return userView;
            }

            public void setUserView(UserBase userView) {
                this.userView = userView;
            }

        }
    }
}
