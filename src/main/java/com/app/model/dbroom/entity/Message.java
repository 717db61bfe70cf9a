/*
 * Holds one chat message as a serializable bean. It keeps two ids, the two user ids of the
 * conversation, a self flag, a type code, text and media fields, a read status, a bottle type and
 * a nested MessageTruth. Each media kind has its own field, so unused ones stay null. Setters
 * store values as given, with no checks.
 */
package com.app.model.dbroom.entity;

import com.app.model.MessageTruth;
import java.io.Serializable;

/**
 * A chat message as stored in the Room message table and returned by /msg/getMsgList (new chat).
 */
public class Message implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Id is a long while pid is an int, and the two are set independently.
     */
    private long id;
    private int pid;
    /**
     * Both user ids are strings; the self flag below is set on its own and is never derived from
     * comparing them.
     */
    private String uid;
    private String otherUid;
    private boolean self;
    private int msgType;
    private String content;
    /**
     * Creation date is a raw string, and no parsing or format is applied here.
     */
    private String createDate;
    private String imageUrl;
    private String thumbnailUrl;
    private String audioUrl;
    /**
     * Audio length is a long with no unit stated in this class.
     */
    private long audioTime;
    private String videoUrl;
    /**
     * Read status and bottle type are int codes that are 0 until set.
     */
    private int readStatus;
    private int bottleType;
    /**
     * The nested MessageTruth is stored by reference and may be null.
     */
    private MessageTruth messageTruth;

    public Message() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getOtherUid() {
        return otherUid;
    }

    public void setOtherUid(String otherUid) {
        this.otherUid = otherUid;
    }

    public boolean isSelf() {
        return self;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public long getAudioTime() {
        return audioTime;
    }

    public void setAudioTime(long audioTime) {
        this.audioTime = audioTime;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public int getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }

    public int getBottleType() {
        return bottleType;
    }

    public void setBottleType(int bottleType) {
        this.bottleType = bottleType;
    }

    public MessageTruth getMessageTruth() {
        return messageTruth;
    }

    public void setMessageTruth(MessageTruth messageTruth) {
        this.messageTruth = messageTruth;
    }
}
