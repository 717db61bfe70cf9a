/*
 * List-item entity for the message list, mapped by the base ORM to the db_msg_box table. Each
 * instance stands for one conversation or message-box row. It holds the sender (uid, userJson, and
 * userBase as a separate object), the latest message text or audio, read and unread counts, and a
 * set of int flags that drive icons and filters on the row. itemType picks the kind of row and
 * defaults to a normal chat row, while two helpers test type against the letter constants.
 */
package com.app.model;

import com.base.util.db.orm.annotation.DbColumn;
import com.base.util.db.orm.annotation.Table;

import java.io.Serializable;

// ------------------------------
// 消息列表中有两种类型的列表Item
// 一种为普通的消息列表（点击跳转至消息聊天页） 
// 另一种为消息盒子列表Item（点击跳转至消息盒子聊天页 例如 喜欢列表 爱心小助手）
// ------------------------------

@Table(name = "db_msg_box")
public class MsgBox implements Serializable {
	private static final long serialVersionUID = 2722557602247940860L;
	
    // （收到新消息-分区所需变量）表示是同一天还是上一天接收的
    public static final int RECEIVEE_CHAT_MESSAG_COUNT_ITEM = 1; // 接收消息item数量点的消息提示
    /**
     * Item-type codes compared against itemType and type, together with
     * RECEIVEE_CHAT_MESSAG_COUNT_ITEM = 1 above; the values are not contiguous (1, 2, 6, 11, 12),
     * so a new code must avoid these numbers.
     */
    public static final int RECEIVE_CHAT_MESSAGE_ITEM = 2; // （点击好友进入聊天页面-分区所需变量）相同一天或上一天的消息条目分区
    public static final int RECEIVE_MESSAGE_QA_ITEM = 6; // (@see 看妃子)
    public static final int RECEIVE_MESSAGE_SEND_HANDWRITTING_LETTER = 11; // (@see 手写情书)
    public static final int REDPACKET_AND_QA_VOICE_LETTRE = 12; //红包和问答语音的情书


	
    /**
     * Source codes for the source field; they overlap numerically with the item-type codes above,
     * with 1 and 2 in both sets, so a value means nothing without knowing which field it came
     * from.
     */
    public static final int MSG_SOURCE_SUPER_LIKE = 1; // 超级喜欢
    public static final int MSG_SOURCE_SUPER_LIGHT = 2; // 点亮
    public static final int MSG_SOURCE_VIP = 3; // VIP

	/**
	 * The annotation applies to uid, the field after the doc comment, mapping it to the uid
	 * column.
	 */
	@DbColumn(name = "uid")
	/**
	 * id
	 */
	private String uid;
	/**
	 * 消息模板id
	 * - 如果为打招呼，则为id
	 */
	private String id;
	/**
	 * 发送者类型
	 */
	private int type;

	/**
	 * 消息类型
	 */
	private int msgType;
	/**
	 * 是否已经阅读
	 */
	private int isRead;

	/**
	 * Starts as RECEIVE_CHAT_MESSAGE_ITEM (2), so rows built without setItemType are treated as
	 * ordinary chat items.
	 */
	private int itemType = RECEIVE_CHAT_MESSAGE_ITEM; // 列表项类型
	
	/**
	 * 消息数量
	 */
	private int unReadCount;
	/**
	 * 发送时间
	 */
	private String time;
	/**
	 * 发送者信息
	 */
	private String userJson;
	/**
	 * 拥有者uid
	 */
	private String ownedUid;
	
	/**
	 * 发送者信息（不存在数据库）
	 */
	private UserBase userBase;
	/**
	 * 消息
	 */
	private String msg;
	
	
	// 语音检测返回
	/**
	 * 语音url
	 */
	private String audioUrl;
	/**
	 * 语音时间
	 */
	private long audioTime;
	
	/**
	 * 消息来源，见 MSG_SOURCE_*
	 */
	private int source;
	
	/**
	 * 消息图标标识
	 */
	private int msgIconFlag; 
	
	
	/**
	 * 消息列表左上角头像旁边的来源图标标识
	 */
	private int fromIconFlag;
	
	/**
	 * 是否拉黑 0否 1是
	 */
	private int isBlackList;
	/**
	 * 是否关注 0否 1是
	 */
	private int isFollow;
	/**
	 * 无头像
	 */
	private int noHeadImg;
	/**
	 * 不同地区
	 */
	private int diffProvinces;
	/**
	 * 不符合年龄
	 */
	private int noConformAge; 
	/**
	 * 未认证身份
	 */
	private int noVerifyIdentity; 

	/**
	 * 第一条消息引导显示
	 */
	private int isShowMsgGuide = 0;
	/**
	 * 心跳图片展示
	 */
	private boolean showHeart = false;
	
	/**
	 * 是否有打招呼的消息
	 */
	private int sayHelloMsgCount = 0;
	/**
	 * 是否有新鲜事提示
	 */
	private int newThingMsgCount = 0;
	
	/**
	 * 配对
	 */
	private String matchInfo = null; 
	/**
	 * 是否有未读的问答数量
	 */
	private int QAMsgCount;

	/**
	 * 我和对方的匹配度
	 */
	private int myHeartBeat;

	/**
	 * 我和女方的匹配度文字描述
	 */
	private String heartbeatDesc;

	/**
	 * 女生的礼物头像
	 */
	private String giftIconUrl;

	public int getSource() {
		return source;
	}

	public void setSource(int source) {
		this.source = source;
	}

    /**
     * Unread count as stored; nothing here ties it to isRead, so the caller must update both to
     * keep them in step.
     */
    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

	public String getGiftIconUrl() {
		return giftIconUrl;
	}

	public void setGiftIconUrl(String giftIconUrl) {
		this.giftIconUrl = giftIconUrl;
	}

	public int getMyHeartBeat() {
		return myHeartBeat;
	}

	public void setMyHeartBeat(int myHeartBeat) {
		this.myHeartBeat = myHeartBeat;
	}

	public String getMatchInfo() {
		return matchInfo;
	}

	public void setMatchInfo(String matchInfo) {
		this.matchInfo = matchInfo;
	}

	public String getHeartbeatDesc() {
		return heartbeatDesc;
	}

	public void setHeartbeatDesc(String heartbeatDesc) {
		this.heartbeatDesc = heartbeatDesc;
	}

	public int getQAMsgCount() {
		return QAMsgCount;
	}

	/**
	 * The setter assigns the field without this, because its parameter qAMsgCount differs in case
	 * from QAMsgCount.
	 */
	public void setQAMsgCount(int qAMsgCount) {
		QAMsgCount = qAMsgCount;
	}

	public int getNewThingMsgCount() {
		return newThingMsgCount;
	}

	public void setNewThingMsgCount(int newThingMsgCount) {
		this.newThingMsgCount = newThingMsgCount;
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

	/**
	 * type is the sender-type field; the two letter helpers below compare it, not itemType, with
	 * the item-type constants.
	 */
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

	/**
	 * （@see 手写情书）是否是发出的手写情书
	 */
	public boolean isSendHandWritingLetter() {
		// True only when type equals 11 (RECEIVE_MESSAGE_SEND_HANDWRITTING_LETTER); a row whose
		// itemType is 11 but whose type is something else returns false.
		return type == RECEIVE_MESSAGE_SEND_HANDWRITTING_LETTER;
	}

	/**
	 * 是否是红包或问答语音的情书（type 12）
	 */
	public boolean isRedPacketOrQaVoiceLetter() {
		// True only for type 12; a row with type 11 matches the handwritten-letter check above
		// instead, so the two helpers never both return true.
		return type == REDPACKET_AND_QA_VOICE_LETTRE;
	}

	
	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	/**
	 * userBase is a separate object from userJson; setting one does not update the other.
	 */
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

	public int getNoHeadImg() {
		return noHeadImg;
	}

	public void setNoHeadImg(int noHeadImg) {
		this.noHeadImg = noHeadImg;
	}

	public int getDiffProvinces() {
		return diffProvinces;
	}

	public void setDiffProvinces(int diffProvinces) {
		this.diffProvinces = diffProvinces;
	}

	public int getNoConformAge() {
		return noConformAge;
	}

	public void setNoConformAge(int noConformAge) {
		this.noConformAge = noConformAge;
	}

	public int getNoVerifyIdentity() {
		return noVerifyIdentity;
	}

	public void setNoVerifyIdentity(int noVerifyIdentity) {
		this.noVerifyIdentity = noVerifyIdentity;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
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

	/**
	 * Defaults to 0; isShowMsgGuide is an int flag while showHeart below is a boolean, and both
	 * start switched off.
	 */
	public int getIsShowMsgGuide() {
		return isShowMsgGuide;
	}

	public void setIsShowMsgGuide(int isShowMsgGuide) {
		this.isShowMsgGuide = isShowMsgGuide;
	}

	public boolean isShowHeart() {
		return showHeart;
	}

	public void setShowHeart(boolean showHeart) {
		this.showHeart = showHeart;
	}

	public int getItemType() {
		return itemType;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
	}
	
	public int getSayHelloMsgCount() {
		return sayHelloMsgCount;
	}

	public void setSayHelloMsgCount(int sayHelloMsgCount) {
		this.sayHelloMsgCount = sayHelloMsgCount;
	}

	/**
	 * isFollow and isBlackList hold 0 for no and 1 for yes; their setters accept any int without
	 * checking.
	 */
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
}
