/*
 * Carries a chat text message: target uid, content, message-box id, an int type and the previous
 * message id. Five constructors cover different subsets. Those without a type parameter use 0, and
 * any field not passed stays null.
 */
package com.app.model.request;

public class SendMsgRequest {
	private String uid;
	private String content;
	private String msgBoxId;
	private int type = 0;// 0普通文本  5去付费文本  6免费文本
	private String lastMsgId;

	/**
	 * Only uid and type are set here; content, msgBoxId and lastMsgId stay null.
	 */
	public SendMsgRequest(String uid, int type) {
		this.uid = uid;
		this.type = type;
	}

	public SendMsgRequest(String uid, String content, String msgBoxId,
			String lastMsgId) {
		this.uid = uid;
		this.content = content;
		this.msgBoxId = msgBoxId;
		// Assigning 0 matches the field initializer, so type ends up at the default.
		this.type = 0;
		this.lastMsgId = lastMsgId;
	}

	public SendMsgRequest(String uid, String content, String msgBoxId) {
		this.uid = uid;
		this.content = content;
		this.msgBoxId = msgBoxId;
		this.type = 0;
	}

	/**
	 * lastMsgId stays null with this overload; the five-argument constructor is the one that sets
	 * both type and lastMsgId.
	 */
	public SendMsgRequest(String uid, String content, String msgBoxId, int type) {
		this.uid = uid;
		this.content = content;
		this.msgBoxId = msgBoxId;
		this.type = type;
	}

	public SendMsgRequest(String uid , String content , String msgBoxId , int type ,String lastMsgId) {
		this.uid = uid;
		this.content = content;
		this.msgBoxId = msgBoxId;
		this.type = type;
		this.lastMsgId = lastMsgId;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getMsgBoxId() {
		return msgBoxId;
	}

	public void setMsgBoxId(String msgBoxId) {
		this.msgBoxId = msgBoxId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getLastMsgId() {
		return lastMsgId;
	}

	public void setLastMsgId(String lastMsgId) {
		this.lastMsgId = lastMsgId;
	}
}
