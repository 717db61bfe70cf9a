/*
 * Holds one pushed video chat message as a serializable bean: two int type codes, a channel id
 * string, two int time values and the sending User.
 */
package com.app.model;

import java.io.Serializable;

public class VideoChatPushMsg implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Push type and type are separate int codes; both are 0 until set, and nothing here ties one
     * to the other.
     */
    private int pushType;
    private int type;
    private String channelId;
    /**
     * Time values carry no unit in this class and are stored exactly as given.
     */
    private int canTalkTime;
    private int timeout;
    private User sendUser;

    public int getPushType() {
        return pushType;
    }

    public void setPushType(int pushType) {
        this.pushType = pushType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public User getSendUser() {
        return sendUser;
    }

    public void setSendUser(User sendUser) {
        this.sendUser = sendUser;
    }
}
