/*
 * Carries a list of Message objects, a lastMsgId string and several int flags; every field has its
 * own getter and setter, and none is computed from another.
 */
package com.app.model.response;

import com.app.model.dbroom.entity.Message;

import java.util.ArrayList;

public class NewGetMsgListResponse {

    private int inputting;//是否在输入中 1代表正在输入

    /**
     * This flag and showGiftBtn below both default to 0, the not-shown value in each note, until
     * their setters run.
     */
    private int showGiftTab;//出现礼物栏 0不出现 1 出现

    private int showGiftBtn;//是否显示礼物按钮 1显示 0不显示

    /**
     * No code limits showTruthRemind or isMediaIdentify to particular values; any int passed to
     * the setter is stored.
     */
    private int showTruthRemind;

    private String lastMsgId;

    private int isMediaIdentify;

    public int getIsMediaIdentify() {
        return isMediaIdentify;
    }

    public void setIsMediaIdentify(int isMediaIdentify) {
        this.isMediaIdentify = isMediaIdentify;
    }

    public int getShowTruthRemind() {
        return showTruthRemind;
    }

    public void setShowTruthRemind(int showTruthRemind) {
        this.showTruthRemind = showTruthRemind;
    }

    public String getLastMsgId() {
        return lastMsgId;
    }

    public void setLastMsgId(String lastMsgId) {
        this.lastMsgId = lastMsgId;
    }

    public ArrayList<Message> getListMsg() {
        return listMsg;
    }

    public void setListMsg(ArrayList<Message> listMsg) {
        this.listMsg = listMsg;
    }

    /**
     * Declared after the accessors that use it, which Java allows; it stays null until setListMsg
     * runs.
     */
    private ArrayList<Message> listMsg;

    public int getInputting() {
        return inputting;
    }

    public void setInputting(int inputting) {
        this.inputting = inputting;
    }

    public int getShowGiftTab() {
        return showGiftTab;
    }

    public void setShowGiftTab(int showGiftTab) {
        this.showGiftTab = showGiftTab;
    }

    public int getShowGiftBtn() {
        return showGiftBtn;
    }

    public void setShowGiftBtn(int showGiftBtn) {
        this.showGiftBtn = showGiftBtn;
    }
}
