/*
 * Carries the result of a user login or return call: the current user, recommended users, the
 * session token and id, and a set of int flags that tell the client which tabs, dialogs and entry
 * points to show. Every member is a plain field with accessors; nothing is validated or derived
 * here, and each int flag reads 0 when it was never assigned. Three fields, visitMeSwitch,
 * showOnlinePlayTitle and superLightRemain, expose getters but no setter.
 */
package com.app.model.response;

import com.app.model.DailySign;
import com.app.model.User;
import com.app.model.UserBase;

import java.util.ArrayList;

public class UserReturnResponse  {
	/**
	 * user 当前用户数据
	 * listUser 推荐关注用户数据
	 * token  当前用户的token
	 * IsShowUploadImg 返回判断用户是否 显示跳转到上传图片的界面
	 * SessionId  用户会话ID......
	 */
	private User user;  
	/**
	 * Declared as the concrete ArrayList rather than List, so setListUser accepts only that type;
	 * the field is null until set, not an empty list.
	 */
	private ArrayList<UserBase> listUser;
	/**
	 * The token and the session id below are plain strings stored exactly as given; nothing in
	 * this class refreshes, checks or clears them.
	 */
	private String token; 
	private int isShowUploadImg;
	private String sessionId;
	/**
	 * 便于进行判断 0代表是否成功 请求数据
	 */
	private int  isSucceed;
	/**
	 * Text that accompanies isSucceed; it is null when unset.
	 */
	private String msg;
	private String regTime;  //注册时间
	//显示审核的标志
	private int auditReleaseFlag;  //审核标志 如果 =1 表示显示审核 =0 表示不显示加审核
	private int powerRecommendFlag; //=1表示展示powerRecommend=0 的时候则按照普通逻辑展示
	private String whoLikeRemindContent;  //通知发送内容
	private String whoLikeDialogContent;  //弹窗内容
	private int showTabFlag;  //  不透视 showTabFlag=0  看着，透视showTabFlag=1  聊
	private int isShowNearByTab; //=1表示 隐藏附近tab页面  =2表示显示   其他的默认展示什么  =0表示展示游戏
	private int floatRedWrap ; //=0表示不展示 =1 表示展示红包
	private int floatFreePwd; //=0 表示 不展示统一处理 则跟floatRedWrap保持一致 则显示了则都显示  =1表示需要展示t1突出显示
	private int isShowBlindDateTab;//=0表示不显示 =1 表示显示  显示 展示 相亲
	private int nearByTabFlag; //=0  则表示显示tab 好友 =1 表示显示tab 附近中的好友
	/**
	 * Free text with no flag of its own; it is null when unset.
	 */
	private String whoSeeMeContent;
	private int showSearchFlag; //1:显示搜索框
	/**
	 * Also a concrete ArrayList of DailySign records, and null until setSignViewList runs.
	 */
	private ArrayList<DailySign> signViewList;
	private int invitationDialogFlag; //显示默认推荐弹窗
	private int visitMeSwitch; //=1 我的页面"谁喜欢我"入口改为"看过我"
	private int showOnlinePlayTitle; //=1 显示在线玩页面标题栏
	private int superLightRemain; //超级曝光剩余时间(秒)
	public String getRegTime() {
		return regTime;
	}
	public void setRegTime(String regTime) {
		this.regTime = regTime;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public User getUser() {
		return user;
	}
	public void setUser(User user) {
		this.user = user;
	}
	public ArrayList<UserBase> getListUser() {
		return listUser;
	}
	public void setListUser(ArrayList<UserBase> listUser) {
		this.listUser = listUser;
	}
	public String getSessionId() {
		return sessionId;
	}
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
	public int getIsShowUploadImg() {
		return isShowUploadImg;
	}
	public void setIsShowUploadImg(int isShowUploadImg) {
		this.isShowUploadImg = isShowUploadImg;
	}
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
	public int getAuditReleaseFlag() {
		return auditReleaseFlag;
	}
	public void setAuditReleaseFlag(int auditReleaseFlag) {
		this.auditReleaseFlag = auditReleaseFlag;
	}
	public int getPowerRecommendFlag() {
		return powerRecommendFlag;
	}
	public void setPowerRecommendFlag(int powerRecommendFlag) {
		this.powerRecommendFlag = powerRecommendFlag;
	}
	public String getWhoLikeRemindContent() {
		return whoLikeRemindContent;
	}
	public void setWhoLikeRemindContent(String whoLikeRemindContent) {
		this.whoLikeRemindContent = whoLikeRemindContent;
	}
	public String getWhoLikeDialogContent() {
		return whoLikeDialogContent;
	}
	public void setWhoLikeDialogContent(String whoLikeDialogContent) {
		this.whoLikeDialogContent = whoLikeDialogContent;
	}
	public int getShowTabFlag() {
		return showTabFlag;
	}
	public void setShowTabFlag(int showTabFlag) {
		this.showTabFlag = showTabFlag;
	}
	public int getIsShowNearByTab() {
		return isShowNearByTab;
	}
	public void setIsShowNearByTab(int isShowNearByTab) {
		this.isShowNearByTab = isShowNearByTab;
	}
	public int getFloatRedWrap() {
		return floatRedWrap;
	}
	public void setFloatRedWrap(int floatRedWrap) {
		this.floatRedWrap = floatRedWrap;
	}
	public int getFloatFreePwd() {
		return floatFreePwd;
	}
	public void setFloatFreePwd(int floatFreePwd) {
		this.floatFreePwd = floatFreePwd;
	}
	public int getIsShowBlindDateTab() {
		return isShowBlindDateTab;
	}
	public void setIsShowBlindDateTab(int isShowBlindDateTab) {
		this.isShowBlindDateTab = isShowBlindDateTab;
	}
	
	public int getNearByTabFlag() {
		return nearByTabFlag;
	}
	public void setNearByTabFlag(int nearByTabFlag) {
		this.nearByTabFlag = nearByTabFlag;
	}

	public String getWhoSeeMeContent() {
		return whoSeeMeContent;
	}
	public void setWhoSeeMeContent(String whoSeeMeContent) {
		this.whoSeeMeContent = whoSeeMeContent;
	}
	public int getShowSearchFlag() {
		return showSearchFlag;
	}
	public void setShowSearchFlag(int showSearchFlag) {
		this.showSearchFlag = showSearchFlag;
	}

	public ArrayList<DailySign> getSignViewList() {
		return signViewList;
	}

	public void setSignViewList(ArrayList<DailySign> signViewList) {
		this.signViewList = signViewList;
	}

	public int getInvitationDialogFlag() {
		return invitationDialogFlag;
	}
	/**
	 * These three getters have no matching setter in this class, so visitMeSwitch,
	 * showOnlinePlayTitle and superLightRemain stay 0 unless something writes the fields directly.
	 */
	public int getVisitMeSwitch() {
		return visitMeSwitch;
	}
	public int getShowOnlinePlayTitle() {
		return showOnlinePlayTitle;
	}
	public int getSuperLightRemain() {
		return superLightRemain;
	}

	/**
	 * This setter sits after the read-only getters; invitationDialogFlag is the only one of those
	 * four fields that has a setter.
	 */
	public void setInvitationDialogFlag(int invitationDialogFlag) {
		this.invitationDialogFlag = invitationDialogFlag;
	}
}
