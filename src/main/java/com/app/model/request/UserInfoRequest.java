/*
 * Holds the uid to look up together with isRecord and whereType, all set by the constructor.
 * whereType is an int, and the nested UserInfoReqWhereType interface lists the codes 0 to 9 for
 * it.
 */
package com.app.model.request;

/**
 * 根据uid查询用户
 */
public class UserInfoRequest {
    private String uid;
    private int isRecord;
    private int whereType;

    public UserInfoRequest(String uid, int isRecord, int whereType) {
        this.uid = uid;
        this.isRecord = isRecord;
        this.whereType = whereType;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getIsRecord() {
        return isRecord;
    }

    public void setIsRecord(int isRecord) {
        this.isRecord = isRecord;
    }

    public int getWhereType() {
        return whereType;
    }

    public void setWhereType(int whereType) {
        this.whereType = whereType;
    }

    /**
     * 0：缘分界面进入，1：附近的人页面进入，2：动态界面进入，3：最近联系人进入
     * 4：私信列表、 5 : 搜索用户、6、关注我 7、排行榜 8:聊天界面进入
     * 9 消息设置
     */
    public interface UserInfoReqWhereType {
        /**
         * Fields of an interface are implicitly public, static and final, so these codes are
         * compile-time constants usable as UserInfoRequest.UserInfoReqWhereType.Where_YuanFen.
         * Nothing restricts whereType to them.
         */
        int Where_YuanFen = 0;
        int Where_NearBy_People = 1;
        int Where_trendsUser = 2;
        int Where_PersonalLetterListRecentContact = 3;
        int Where_PersonalLetterList = 4;
        int Where_SearchUser = 5;
        int Where_AttentionMe = 6;
        int Where_Ranking = 7;
        int Where_MessageChat = 8;
        int Where_MessageSetting = 9;
    }
}
