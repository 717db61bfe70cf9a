/*
 * Holds one message-box row as plain mutable fields, each with a getter and setter. itemType
 * defaults to the received-chat item kind, three static item-type constants have static getters,
 * and toString prints every field. No method reads or changes another field, so related values
 * such as isRead and unReadCount are never kept in step here; callers must set each one. The class
 * implements Serializable without declaring a serialVersionUID, so the JVM derives one from the
 * class shape, and adding or renaming fields changes it.
 */
package com.app.model.dbroom.entity;

import com.app.model.UserBase;

import java.io.Serializable;

/**
 * Serializable only works as far as its fields allow: if userBase holds an object whose class
 * isn't Serializable, Java serialization of the box throws NotSerializableException.
 */
public class MsgBox implements Serializable {
    /**
     * pid is a numeric key kept apart from the String id; nothing in this class relates the two.
     */
    private int pid;
    private String id;
    private String time;
    /**
     * userJson and userBase are independent: setting one neither fills nor parses the other.
     */
    private String userJson;
    /**
     * uid and ownedUid are separate fields; nothing here derives one from the other.
     */
    private String uid;
    private int isRead;//是否已读状态 (0 : 未读  1:已读)
    /**
     * unReadCount is a plain int, not computed from isRead, so a box can hold isRead 1 with a
     * nonzero count unless callers update both.
     */
    private int unReadCount;//消息未读条数
    private String msg;//消息内容
    private int msgIconFlag;//消息图标标志
    private String ownedUid;//拥有者 id
    private int topLevel;//置顶等级
    private int isNotice;//是否消息免打扰 0：否 1：是
    private String otherNickname;
    private int source;
    private int type;
    private int msgType;//消息类型
    private UserBase userBase;//用户信息体
    private String giftIconUrl;//礼物图标
    /**
     * Starts as RECEIVE_CHAT_MESSAGE_ITEM (2), so a box that is never given setItemType reports
     * the received-chat kind. The constant is static final, which lets this initializer use it
     * although it is declared further down.
     */
    private int itemType = RECEIVE_CHAT_MESSAGE_ITEM;
    private int isFollow;
    private int isBlackList;
    private int fromIconFlag;
    private int voiceStatus;// 语音消息 0：未播放过 1：播放过
    private int showTruthRemind;//是否显示真人认证弹框 1 是，0 否

    public String getOtherNickname() {
        return otherNickname;
    }

    public void setOtherNickname(String otherNickname) {
        this.otherNickname = otherNickname;
    }

    public int getShowTruthRemind() {
        return showTruthRemind;
    }

    public void setShowTruthRemind(int showTruthRemind) {
        this.showTruthRemind = showTruthRemind;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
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

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public UserBase getUserBase() {
        return userBase;
    }

    public void setUserBase(UserBase userBase) {
        this.userBase = userBase;
    }

    public String getOwnedUid() {
        return ownedUid;
    }

    public void setOwnedUid(String ownedUid) {
        this.ownedUid = ownedUid;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getGiftIconUrl() {
        return giftIconUrl;
    }

    public void setGiftIconUrl(String giftIconUrl) {
        this.giftIconUrl = giftIconUrl;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserJson() {
        return userJson;
    }

    public void setUserJson(String userJson) {
        this.userJson = userJson;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public int getIsBlackList() {
        return isBlackList;
    }

    public void setIsBlackList(int isBlackList) {
        this.isBlackList = isBlackList;
    }

    public int getFromIconFlag() {
        return fromIconFlag;
    }

    public void setFromIconFlag(int fromIconFlag) {
        this.fromIconFlag = fromIconFlag;
    }

    public int getMsgIconFlag() {
        return msgIconFlag;
    }

    public void setMsgIconFlag(int msgIconFlag) {
        this.msgIconFlag = msgIconFlag;
    }

    public int getVoiceStatus() {
        return voiceStatus;
    }

    public void setVoiceStatus(int voiceStatus) {
        this.voiceStatus = voiceStatus;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public int getTopLevel() {
        return topLevel;
    }

    public void setTopLevel(int topLevel) {
        this.topLevel = topLevel;
    }

    public int getIsNotice() {
        return isNotice;
    }

    public void setIsNotice(int isNotice) {
        this.isNotice = isNotice;
    }


    /**
     * The three item-type values (11, 2, 12) are distinct, so itemType can be compared with each
     * one directly.
     */
    public static final int RECEIVE_MESSAGE_SEND_HANDWRITTING_LETTER = 11;//收到手写信消息item
    public static final int RECEIVE_CHAT_MESSAGE_ITEM = 2;//收到聊天 符合item类型
    public static final int REDPACKET_AND_QA_VOICE_LETTRE = 12;//语音+红包

    /**
     * Each static getter returns its constant unchanged and gives method access to the same value
     * as the field.
     */
    public static int getRedpacketAndQaVoiceLettre() {
        return REDPACKET_AND_QA_VOICE_LETTRE;
    }
    public static int getReceiveMessageSendHandwrittingLetter() {
        return RECEIVE_MESSAGE_SEND_HANDWRITTING_LETTER;
    }

    public static int getReceiveChatMessageItem() {
        return RECEIVE_CHAT_MESSAGE_ITEM;
    }


    @Override
    public String toString() {
        // Fields are joined in declaration order. A null String still gets quotes, so a null id
        // prints as id='null'. userBase prints through its own toString, or as userBase=null.
        return "MsgBox{" +
                "pid=" + pid +
                ", id='" + id + '\'' +
                ", time='" + time + '\'' +
                ", userJson='" + userJson + '\'' +
                ", uid='" + uid + '\'' +
                ", isRead=" + isRead +
                ", unReadCount=" + unReadCount +
                ", msg='" + msg + '\'' +
                ", msgIconFlag=" + msgIconFlag +
                ", ownedUid='" + ownedUid + '\'' +
                ", topLevel=" + topLevel +
                ", isNotice=" + isNotice +
                ", otherNickname='" + otherNickname + '\'' +
                ", source=" + source +
                ", type=" + type +
                ", msgType=" + msgType +
                ", userBase=" + userBase +
                ", giftIconUrl='" + giftIconUrl + '\'' +
                ", itemType=" + itemType +
                ", isFollow=" + isFollow +
                ", isBlackList=" + isBlackList +
                ", fromIconFlag=" + fromIconFlag +
                ", voiceStatus=" + voiceStatus +
                ", showTruthRemind=" + showTruthRemind +
                '}';
    }
}
