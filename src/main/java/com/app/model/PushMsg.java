/*
 * Serializable message record with three int codes (type, msgType and code), display strings for
 * title, text, URL and icon, an optional sender UserBase, and message boxes held both as one
 * MsgBox and as an ArrayList of them. The empty constructor leaves everything null or 0, so a
 * reader sees only the fields that the setters filled.
 */
package com.app.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A polled or pushed notification handed to the push handler.
 */
public class PushMsg implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Three separate int codes are kept, and nothing in this class ties their values to each
     * other.
     */
    private int type;
    private int msgType;
    private int code;
    private String title;
    private String text;
    private String url;
    private String iconUrl;
    private UserBase userBase;
    private MsgBox msgBox;
    /**
     * Declared as ArrayList rather than List, so the setter accepts only that class or its
     * subclasses.
     */
    private ArrayList<MsgBox> listMsgBox;
    private String newReplyMsg;

    public PushMsg() {
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public UserBase getUserBase() {
        return userBase;
    }

    public void setUserBase(UserBase userBase) {
        this.userBase = userBase;
    }

    public MsgBox getMsgBox() {
        return msgBox;
    }

    public void setMsgBox(MsgBox msgBox) {
        this.msgBox = msgBox;
    }

    public ArrayList<MsgBox> getListMsgBox() {
        return listMsgBox;
    }

    /**
     * Stores the given list itself, not a copy.
     */
    public void setListMsgBox(ArrayList<MsgBox> listMsgBox) {
        this.listMsgBox = listMsgBox;
    }

    public String getNewReplyMsg() {
        return newReplyMsg;
    }

    public void setNewReplyMsg(String newReplyMsg) {
        this.newReplyMsg = newReplyMsg;
    }
}
