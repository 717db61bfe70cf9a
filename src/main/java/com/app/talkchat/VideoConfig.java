/*
 * Serializable value object that carries one call's setup between screens in an Intent extra; the
 * constructor sets every field, and each field has a plain getter and setter.
 */
package com.app.talkchat;

import com.app.model.UserBase;
import java.io.Serializable;

/**
 * What a video/voice call needs: Agora channel, talk time and ring timeout (s), the other user,
 * the chat type and callType (1 outgoing, 2 incoming).
 */
public class VideoConfig implements Serializable {
    /**
     * A fixed version id keeps serialized configs matched to this class.
     */
    private static final long serialVersionUID = 1L;
    private String channelId;
    /**
     * Talk limit in seconds: the voice call ends itself when its clock reaches this value, and 0
     * or less means no limit.
     */
    private int canTalkTime;
    /**
     * Ring timeout in seconds for outgoing calls; it is multiplied by 1000 for the wait countdown.
     */
    private int timeout;
    private UserBase talkUser;
    private int type;
    private int callType;

    public VideoConfig(String channelId, int canTalkTime, int timeout, UserBase talkUser, int type, int callType) {
        this.channelId = channelId;
        this.canTalkTime = canTalkTime;
        this.timeout = timeout;
        this.talkUser = talkUser;
        this.type = type;
        this.callType = callType;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public int getCanTalkTime() {
        return canTalkTime;
    }

    public void setCanTalkTime(int canTalkTime) {
        this.canTalkTime = canTalkTime;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public UserBase getTalkUser() {
        return talkUser;
    }

    public void setTalkUser(UserBase talkUser) {
        this.talkUser = talkUser;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCallType() {
        return callType;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }
}
