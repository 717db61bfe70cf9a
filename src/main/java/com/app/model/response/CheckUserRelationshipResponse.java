/*
 * Describes a relationship check between users: follow and typing flags, dialog text with a
 * display setting, reply type, payment link, content, button text and type, a write-card count, a
 * gift list, three button or map flags and an intimacy score. Everything is a plain field behind a
 * getter and a setter, with no logic. Three ints start at set defaults, and the rest take Java
 * defaults of 0, 0.0 or null.
 */
package com.app.model.response;

import java.util.List;

public class CheckUserRelationshipResponse {
    private int isFollow;//是否已关注

    private int isTyping;
    private String dialogMsg;//文案
    /**
     * Starts at -1 rather than 0. An unset value stays -1, so a reader can tell it apart from an
     * explicit setDialogShow(0).
     */
    private int dialogShow = -1;
    private int isShowQa;//是否显示问答按钮
    private int replyType;
    private String payUrl;
    private String content;
    private String btnText;
    /**
     * Explicitly 0, which is the same value an int field would get by default.
     */
    private int userInfoBtnType = 0;
    /**
     * Starts at -1 rather than 0. An unset count therefore reads -1, while an explicit
     * setWriteCardCount(0) reads 0, so the two cases stay distinguishable.
     */
    private int writeCardCount = -1;//可写贴条的数量

    public int getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public int getIsTyping() {
        return isTyping;
    }

    public void setIsTyping(int isTyping) {
        this.isTyping = isTyping;
    }

    public String getDialogMsg() {
        return dialogMsg;
    }

    public void setDialogMsg(String dialogMsg) {
        this.dialogMsg = dialogMsg;
    }

    public int getDialogShow() {
        return dialogShow;
    }

    public void setDialogShow(int dialogShow) {
        this.dialogShow = dialogShow;
    }

    public int getIsShowQa() {
        return isShowQa;
    }

    public void setIsShowQa(int isShowQa) {
        this.isShowQa = isShowQa;
    }

    public int getReplyType() {
        return replyType;
    }

    public void setReplyType(int replyType) {
        this.replyType = replyType;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getBtnText() {
        return btnText;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }

    public int getUserInfoBtnType() {
        return userInfoBtnType;
    }

    public void setUserInfoBtnType(int userInfoBtnType) {
        this.userInfoBtnType = userInfoBtnType;
    }

    public int getWriteCardCount() {
        return writeCardCount;
    }

    public void setWriteCardCount(int writeCardCount) {
        this.writeCardCount = writeCardCount;
    }

    /**
     * Returns the stored list object itself, or null if never set. The setter keeps the caller's
     * list rather than a copy.
     */
    public List<String> getGiftShuffList() {
        return giftShuffList;
    }

    public void setGiftShuffList(List<String> giftShuffList) {
        this.giftShuffList = giftShuffList;
    }

    public int getShowGiftBtn() {
        return showGiftBtn;
    }

    public void setShowGiftBtn(int showGiftBtn) {
        this.showGiftBtn = showGiftBtn;
    }

    public int getShowVoiceBtn() {
        return showVoiceBtn;
    }

    public void setShowVoiceBtn(int showVoiceBtn) {
        this.showVoiceBtn = showVoiceBtn;
    }

    public int getIsLookMap() {
        return isLookMap;
    }

    public void setIsLookMap(int isLookMap) {
        this.isLookMap = isLookMap;
    }

    /**
     * These fields sit below their accessors. Java resolves fields anywhere in the class body, so
     * the getters above already refer to them.
     */
    private List<String> giftShuffList;
    private int showGiftBtn;//是否显示礼物按钮
    private int showVoiceBtn;//是否显示语音按钮
    private int isLookMap;//是否可看地图

    public double getIntimacyScore() {
        return intimacyScore;
    }

    public void setIntimacyScore(double intimacyScore) {
        this.intimacyScore = intimacyScore;
    }

    /**
     * A double with no range check. It reads 0.0 until setIntimacyScore is called.
     */
    private double intimacyScore;
}
