/*
 * Mutable carrier for one push notification. Each field is set and read through its own plain
 * accessor, with no validation, derived values or links between fields. Unset ints read as 0 and
 * unset references as null, so a consumer cannot tell an explicit 0 from a missing value. Sender
 * and receiver are each held twice, once as an object and once as an id string, and nothing keeps
 * the two forms in agreement. Unlike the Serializable models beside it, this class implements no
 * interface, so writing a Push with Java serialization throws NotSerializableException.
 */
package com.app.model;

import com.app.model.response.UserPush;

public class Push {
	private int type;// 推送类型
	private String title;// 标题
	private String text;// 内容
	private String url;// 地址
	private int code;// 推送码
	private int msgType;// 消息类型
	/**
	 * Sender as a full user object. Setting it leaves sendUserId untouched, so callers that need
	 * both forms must set both.
	 */
	private UserBase sendUser;
	private VideoChatPushMsg videoMsg; // 推送视频消息
	private String iconUrl;
	/**
	 * Receiving user as a UserPush, kept apart from the receiUserId string below.
	 */
	private UserPush pushedUser;
	private int count;// 消息总数
	private int msgId;
	private int appPushType; // 应用推送类型
	private String nickName; // 仅仅推送个性签名使用：推向我的用户昵称
	private String pushContent;// 推送的文本 类容：目前兼容推送个性签名
	/**
	 * Left unset it stays 0, which under the flag convention means no vibration.
	 */
	private int vibrationFlag; // 是否震动，1为震动，0为不震动。(推送后端传)
	/**
	 * Plain id string for the sender, independent of sendUser.
	 */
	private String sendUserId;
	private String receiUserId;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getPushContent() {
		return pushContent;
	}

	public void setPushContent(String pushContent) {
		this.pushContent = pushContent;
	}

	public UserPush getPushedUser() {
		return pushedUser;
	}

	public void setPushedUser(UserPush pushedUser) {
		this.pushedUser = pushedUser;
	}

	public int getAppPushType() {
		return appPushType;
	}

	public void setAppPushType(int appPushType) {
		this.appPushType = appPushType;
	}

	public VideoChatPushMsg getVideoMsg() {
		return videoMsg;
	}

	public void setVideoMsg(VideoChatPushMsg videoMsg) {
		this.videoMsg = videoMsg;
	}

	public UserBase getSendUser() {
		return sendUser;
	}

	public void setSendUser(UserBase sendUser) {
		this.sendUser = sendUser;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public int getVibrationFlag() {
		return vibrationFlag;
	}

	public void setVibrationFlag(int vibrationFlag) {
		this.vibrationFlag = vibrationFlag;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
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

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public int getMsgType() {
		return msgType;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getSendUserId() {
		return sendUserId;
	}

	public void setSendUserId(String sendUserId) {
		this.sendUserId = sendUserId;
	}

	public String getReceiUserId() {
		return receiUserId;
	}

	public void setReceiUserId(String receiUserId) {
		this.receiUserId = receiUserId;
	}

	public int getMsgId() {
		return msgId;
	}

	public void setMsgId(int msgId) {
		this.msgId = msgId;
	}
}
