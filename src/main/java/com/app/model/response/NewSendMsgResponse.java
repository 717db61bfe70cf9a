/*
 * Carries the result of a message send: an int status, a text message, an int error type, a last
 * message id and a list of Message entries. Every field is stored and returned unchanged by plain
 * accessors with no checks.
 */
package com.app.model.response;

import com.app.model.dbroom.entity.Message;
import java.util.ArrayList;

public class NewSendMsgResponse {
    private int isSucceed;
    private String msg;
    private int errType;
    private String lastMsgId;
    /**
     * Null until set. The getter and setter pass the same ArrayList reference through, so a
     * caller's later edits show up in this object.
     */
    private ArrayList<Message> msgList;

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

    public int getErrType() {
        return errType;
    }

    public void setErrType(int errType) {
        this.errType = errType;
    }

    public String getLastMsgId() {
        return lastMsgId;
    }

    public void setLastMsgId(String lastMsgId) {
        this.lastMsgId = lastMsgId;
    }

    public ArrayList<Message> getMsgList() {
        return msgList;
    }

    public void setMsgList(ArrayList<Message> msgList) {
        this.msgList = msgList;
    }
}
