/*
 * Chat message entity that the base ORM maps to the db_message table, with msg_id as the column
 * for id. It carries text, audio, image and video data along with several structured extras, some
 * stored both as an object and as a JSON string. Identity is based on id: equals and hashCode use
 * the id once it is non-empty and fall back to object identity otherwise. clone gives a shallow
 * copy.
 */
package com.app.model;

import com.base.util.db.orm.annotation.DbColumn;
import com.base.util.db.orm.annotation.Table;
import com.base.util.text.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

@Table(name = "db_message")
public class Message implements Serializable, Cloneable {

    private static final long serialVersionUID = 3854531427023969132L;
    @DbColumn(name = "msg_id") private String id;
    /**
     * Several String fields are declared on one line; uid, createDate and content, together with
     * id, are the only fields toString prints.
     */
    private String uid, userInfo, audioUrl, createDate, content, videoUrl, distance;
    private String imageUrl, maskUrl, thumbnailUrl, coverUrl;
    private String msgTail;
    private long audioTime;
    /**
     * Defaults to SEND_SUCCESS, so a message built without setSendType counts as delivered; the
     * values come from the SEND_* constants below.
     */
    private int sendType = SEND_SUCCESS;// 发送消息的类型
    /**
     * Starts true, so a new audio message shows as unheard until setAudioUnread(false) is called.
     */
    private boolean isAudioUnread = true;
    private String previousTime;
    private boolean isLocationText = false;
    private String introduce;
    private int msgType;//自己定义的消息类型
    private QaQuestion qaQuestion; //新聊天消息，聊天时是否提问 和提问问题里地址
    private HaveAnswer haveAnswer; //新聊天消息，是否有妃子的语音回答
    /**
     * qaQuestionJson, haveAnswerJson and listReplyJson sit beside the object fields qaQuestion,
     * haveAnswer and listReply; no code in this class converts between the two sides of each pair,
     * so callers must set both themselves.
     */
    private String qaQuestionJson;
    private int isSayHelloMsg; //是否为一键问候的消息
    private String haveAnswerJson;
    private String msgHint; //免费延时的文字提示语
	private int bottleType; //免费延时的类型 0,1,2
    private String tweetMsgJson; //搭讪详情JSON
    private String matchInfo;
	private ArrayList<String> listReply;//搭讪回忆
    private String listReplyJson;


    /**
     * Send-state codes for sendType; they are plain ints, so setSendType accepts any value without
     * checking it against this set.
     */
    public static final int SEND_LAODING = 1;//消息发送中
    public static final int SEND_SUCCESS = 2;
    public static final int SEND_FAILURE = 3;//发送失败
    public static final int SEND_FAILURE_NOPAY = 4;//发送没成功 需要支付
    private int readStatus;

    public String getMaskUrl() {
        return maskUrl;
    }

    public void setMaskUrl(String maskUrl) {
        this.maskUrl = maskUrl;
    }


    /**入群的交流标语*/
    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    /**
     * 图片
     */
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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public int getSendType() {
        return sendType;
    }

    public void setSendType(int sendType) {
        this.sendType = sendType;
    }

    public boolean isAudioUnread() {
        return isAudioUnread;
    }

    public void setAudioUnread(boolean isAudioUnread) {
        this.isAudioUnread = isAudioUnread;
    }

    public String getPreviousTime() {
        return previousTime;
    }

    public void setPreviousTime(String previousTime) {
        this.previousTime = previousTime;
    }

    public boolean isLocationText() {
        return isLocationText;
    }

    public void setLocationText(boolean isLocationText) {
        this.isLocationText = isLocationText;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * distance has its setter here and its getter further down; both store and return the String
     * exactly as given.
     */
    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public int getMsgType() {
		return msgType;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public long getAudioTime() {
        return audioTime;
    }

    public void setAudioTime(long audioTime) {
        this.audioTime = audioTime;
    }

    /**
     * When StringUtils.isEmpty reports this message's id as not empty, two Messages are equal
     * exactly when their ids match, whatever else differs: two messages with id "m1" and different
     * content compare equal. Otherwise, or when o is not a Message, Object.equals decides, which
     * means identity.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof Message) {
            Message s = (Message) o;
            if (!StringUtils.isEmpty(id)) {
                return id.equals(s.getId());
            }
        }
        return super.equals(o);
    }

    @Override
    public String toString() {
        return "[id=" + id + ", uid=" + uid + ", content=" + content + ", createDate=" + createDate + "]";
    }

    /**
     * Object.clone makes a field-by-field copy, so the clone shares the same listReply list and
     * the same QaQuestion and HaveAnswer objects; a change made to those through one copy shows in
     * the other.
     */
    @Override
    public Message clone() throws CloneNotSupportedException {
        return (Message) super.clone();
    }

    /**
     * Mirrors equals: a non-empty id gives id.hashCode(), so messages with equal ids hash alike;
     * with an empty id it uses the identity hash, matching the identity fallback in equals.
     */
    @Override
    public int hashCode() {
        if (!StringUtils.isEmpty(id)) {
            return id.hashCode();
        }
        return super.hashCode();
    }

	public String getMsgHint() {
		return msgHint;
	}

	public void setMsgHint(String msgHint) {
		this.msgHint = msgHint;
	}

	public int getBottleType() {
		return bottleType;
	}

	public void setBottleType(int bottleType) {
		this.bottleType = bottleType;
	}

	public String getMsgTail() {
		return msgTail;
	}

	public void setMsgTail(String msgTail) {
		this.msgTail = msgTail;
	}

	public QaQuestion getQaQuestion() {
		return qaQuestion;
	}

	public void setQaQuestion(QaQuestion qaQuestion) {
		this.qaQuestion = qaQuestion;
	}

	public HaveAnswer getHaveAnswer() {
		return haveAnswer;
	}

	public void setHaveAnswer(HaveAnswer haveAnswer) {
		this.haveAnswer = haveAnswer;
	}

	public String getTweetMsgJson() {
		return tweetMsgJson;
	}

	public void setTweetMsgJson(String tweetMsgJson) {
		this.tweetMsgJson = tweetMsgJson;
	}

	public String getQaQuestionJson() {
		return qaQuestionJson;
	}

	public void setQaQuestionJson(String qaQuestionJson) {
		this.qaQuestionJson = qaQuestionJson;
	}

	public String getHaveAnswerJson() {
		return haveAnswerJson;
	}

	public void setHaveAnswerJson(String haveAnswerJson) {
		this.haveAnswerJson = haveAnswerJson;
	}

	public int getIsSayHelloMsg() {
		return isSayHelloMsg;
	}

	public void setIsSayHelloMsg(int isSayHelloMsg) {
		this.isSayHelloMsg = isSayHelloMsg;
	}

	public String getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(String userInfo) {
		this.userInfo = userInfo;
	}

	public String getMatchInfo() {
		return matchInfo;
	}

	public void setMatchInfo(String matchInfo) {
		this.matchInfo = matchInfo;
	}

	public ArrayList<String> getListReply() {
		return listReply;
	}

	public void setListReply(ArrayList<String> listReply) {
		this.listReply = listReply;
	}

	public String getListReplyJson() {
		return listReplyJson;
	}

	public void setListReplyJson(String listReplyJson) {
		this.listReplyJson = listReplyJson;
	}

	public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

	public String getDistance() {
		return distance;
	}


	public int getReadStatus() {
		return readStatus;
	}

	public void setReadStatus(int readStatus) {
		this.readStatus = readStatus;
	}

	/**
	 * Static accessor for the serialization id; it returns the constant and does not depend on any
	 * instance.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}
}
