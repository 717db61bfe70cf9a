/*
 * Stores one batch of Message objects with the lastMsgId string, an inputting flag and two gift
 * display flags. All fields are plain getters and setters, and ints default to 0.
 */
package com.app.model.response;

import com.app.model.Message;

import java.util.ArrayList;

public class GetMsgListResponse {
    private String lastMsgId;
    /**
     * The getter returns this ArrayList itself, so a caller appending to it changes the response;
     * null until set.
     */
    private ArrayList<Message> listMsg;
    private int inputting;//1：开始输入
    private int showGiftTab;
    private int showGiftBtn;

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
