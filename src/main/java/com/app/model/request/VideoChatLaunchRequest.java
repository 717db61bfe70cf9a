/*
 * Request holding a user id and three int codes, chatType, fromSrc and isRecord, taken by the
 * constructor in that order and replaceable through setters.
 */
package com.app.model.request;

public class VideoChatLaunchRequest {
    private String uid;
    private int chatType;
    private int fromSrc;
    /**
     * An int rather than a boolean, so no value range is enforced.
     */
    private int isRecord;

    /**
     * Three adjacent int parameters mean any mix-up among them still compiles.
     */
    public VideoChatLaunchRequest(String uid, int chatType, int fromSrc, int isRecord) {
        this.uid = uid;
        this.chatType = chatType;
        this.fromSrc = fromSrc;
        this.isRecord = isRecord;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public int getFromSrc() {
        return fromSrc;
    }

    public void setFromSrc(int fromSrc) {
        this.fromSrc = fromSrc;
    }

    public int getIsRecord() {
        return isRecord;
    }

    public void setIsRecord(int isRecord) {
        this.isRecord = isRecord;
    }
}
