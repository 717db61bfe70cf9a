/*
 * Stores an isSucceed flag, a lastGroupNoticeId value and a list of GroupNoticeListBean entries,
 * each of which may carry its own list of NoticeRequestViewList pairs. The classes only store and
 * return what is set on them, with no ordering, paging or status logic. So lastGroupNoticeId is
 * not derived from the list and can disagree with it. Unset ints read as 0 and lists as null.
 */
package com.app.model.response;

import java.util.List;

/**
 * 系统通知返回
 */

public class FlockSystemNoticeResponse {

    private int isSucceed;
    private int lastGroupNoticeId;
    private List<GroupNoticeListBean> groupNoticeList;

    public int getIsSucceed() {
        return isSucceed;
    }

    public void setIsSucceed(int isSucceed) {
        this.isSucceed = isSucceed;
    }

    public int getLastGroupNoticeId() {
        return lastGroupNoticeId;
    }

    public void setLastGroupNoticeId(int lastGroupNoticeId) {
        this.lastGroupNoticeId = lastGroupNoticeId;
    }

    /**
     * Hands back the stored list reference, so edits made through it alter this object.
     */
    public List<GroupNoticeListBean> getGroupNoticeList() {
        return groupNoticeList;
    }

    public void setGroupNoticeList(List<GroupNoticeListBean> groupNoticeList) {
        this.groupNoticeList = groupNoticeList;
    }

    /**
     * Static nested, so entries exist without a response instance. Times are strings exactly as
     * set, and sender and receiver ids, noticeType and noticeStatus are raw ints whose values
     * nothing here checks.
     */
    public static class GroupNoticeListBean {

        private String addTime;
        private String content;
        private int fuid;
        private int groupId;
        private int noticeStatus;
        private int noticeType;
        private int receiveUserId;
        private String sendTime;
        private int sendUserId;
        private String updateTime;
        private List<NoticeRequestViewList> noticeRequestViewList;

        public String getAddTime() {
            return addTime;
        }

        public void setAddTime(String addTime) {
            this.addTime = addTime;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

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

        public int getNoticeStatus() {
            return noticeStatus;
        }

        public void setNoticeStatus(int noticeStatus) {
            this.noticeStatus = noticeStatus;
        }

        public int getNoticeType() {
            return noticeType;
        }

        public void setNoticeType(int noticeType) {
            this.noticeType = noticeType;
        }

        public int getReceiveUserId() {
            return receiveUserId;
        }

        public void setReceiveUserId(int receiveUserId) {
            this.receiveUserId = receiveUserId;
        }

        public String getSendTime() {
            return sendTime;
        }

        public void setSendTime(String sendTime) {
            this.sendTime = sendTime;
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

        /**
         * Returns null when no views were set, so a caller must test for null before iterating.
         */
        public List<NoticeRequestViewList> getNoticeRequestViewList() {
            return noticeRequestViewList;
        }

        public void setNoticeRequestViewList(List<NoticeRequestViewList> noticeRequestViewList) {
            this.noticeRequestViewList = noticeRequestViewList;
        }

        /**
         * Declared without static inside GroupNoticeListBean, so each instance is bound to an
         * enclosing entry and plain Java code must create it as entry.new NoticeRequestViewList().
         * It holds one fuid with one string value.
         */
        public class NoticeRequestViewList{

            private int fuid;
            private String value;

            public int getFuid() {
                return fuid;
            }

            public void setFuid(int fuid) {
                this.fuid = fuid;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }
    }
}
