/*
 * Gathers the figures returned for one user's own summary: several int counts and flags, the User
 * object and an Advert, each behind a plain getter and setter with no checks or links between
 * fields. Ints that are never set read 0, and objects that are never set read null.
 */
package com.app.model.response;

import com.app.model.Advert;
import com.app.model.User;

public class MyInfoResponse {

    private int unreadNoticeCount;

    private int likeMeNum;

    /**
     * The setter keeps the caller's reference rather than a copy, so later changes to that User
     * show through getUser.
     */
    private User user;

    /**
     * Starts at 0, which is neither of the listed codes, until setUploadIconFlag is called.
     */
    private int uploadIconFlag;//上传头像标识 1上传了 2没有上传

    private int vistMeNum;//点击头像请求次数（最近访客）

    /**
     * Likewise starts at 0, outside both listed codes.
     */
    private int albumVipFlag;//1显示钻石标识，2不显示



    /**
     * Defaults to 0, the value the note gives, until the setter runs.
     */
    private int uploadMediaFlag; //0未认证

    private Advert advert;

    public int getUnreadNoticeCount() {
        return unreadNoticeCount;
    }

    public void setUnreadNoticeCount(int unreadNoticeCount) {
        this.unreadNoticeCount = unreadNoticeCount;
    }

    public int getLikeMeNum() {
        return likeMeNum;
    }

    public void setLikeMeNum(int likeMeNum) {
        this.likeMeNum = likeMeNum;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public int getUploadIconFlag() {
        return uploadIconFlag;
    }

    public void setUploadIconFlag(int uploadIconFlag) {
        this.uploadIconFlag = uploadIconFlag;
    }

    public int getVistMeNum() {
        return vistMeNum;
    }

    public void setVistMeNum(int vistMeNum) {
        this.vistMeNum = vistMeNum;
    }

    public int getAlbumVipFlag() {
        return albumVipFlag;
    }

    public void setAlbumVipFlag(int albumVipFlag) {
        this.albumVipFlag = albumVipFlag;
    }

    public int getUploadMediaFlag() {
        return uploadMediaFlag;
    }

    public void setUploadMediaFlag(int uploadMediaFlag) {
        this.uploadMediaFlag = uploadMediaFlag;
    }

    public Advert getAdvert() {
        return advert;
    }

    public void setAdvert(Advert advert) {
        this.advert = advert;
    }
}
