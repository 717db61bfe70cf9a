/*
 * Holds one result that may carry several independent parts: a success flag and message, three int
 * codes (type, msgType, code), a title and text with a url and icon url, a UserBase, a reply
 * string, an int status, a last time and last box id, a list of MsgBox entries and a HeaderNotice.
 * Any field can be null or 0 when not set, and the class does not decide which part applies.
 */
package com.app.model.response;

import com.app.model.HeaderNotice;
import com.app.model.MsgBox;
import com.app.model.UserBase;
import java.util.ArrayList;

public class GetLoopMsgResponse {
    private int isSucceed;
    private String msg;
    /**
     * type, msgType and code are three separate ints; this class does not relate them to each
     * other or to which other fields are filled.
     */
    private int type;
    private int msgType;
    private int code;
    private String title;
    private String text;
    private String url;
    private String iconUrl;
    /**
     * Single object, null when not set; it is stored and returned by reference.
     */
    private UserBase userBase;
    private String newReplyMsg;
    /**
     * Int status that reads as 0 when never set, the same as an explicit 0.
     */
    private int gtOnlineStatus;
    /**
     * lastTime and lastMsgBoxId are both kept as strings and returned unparsed.
     */
    private String lastTime;
    private String lastMsgBoxId;
    /**
     * Declared as ArrayList rather than List, so the setter accepts only an ArrayList and callers
     * can use ArrayList methods on the result.
     */
    private ArrayList<MsgBox> listMsgBox;
    /**
     * Single object that is null when not set and independent of listMsgBox.
     */
    private HeaderNotice headerNotice;

    public int getIsSucceed() {
        return isSucceed;
    }

    public void setIsSucceed(int isSucceed) {
        this.isSucceed = isSucceed;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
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

    public String getNewReplyMsg() {
        return newReplyMsg;
    }

    public void setNewReplyMsg(String newReplyMsg) {
        this.newReplyMsg = newReplyMsg;
    }

    public int getGtOnlineStatus() {
        return gtOnlineStatus;
    }

    public void setGtOnlineStatus(int gtOnlineStatus) {
        this.gtOnlineStatus = gtOnlineStatus;
    }

    public String getLastTime() {
        return lastTime;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public String getLastMsgBoxId() {
        return lastMsgBoxId;
    }

    public void setLastMsgBoxId(String lastMsgBoxId) {
        this.lastMsgBoxId = lastMsgBoxId;
    }

    public ArrayList<MsgBox> getListMsgBox() {
        return listMsgBox;
    }

    public void setListMsgBox(ArrayList<MsgBox> listMsgBox) {
        this.listMsgBox = listMsgBox;
    }

    public HeaderNotice getHeaderNotice() {
        return headerNotice;
    }

    public void setHeaderNotice(HeaderNotice headerNotice) {
        this.headerNotice = headerNotice;
    }
}
