/*
 * Profile of the logged-in user, extending UserBase with account, credentials, personal details,
 * photo albums, verification states and social counts. Every member is a field with a direct
 * getter and setter, so there is no validation, copying or derived state. Lists are handed out and
 * stored by reference, so a caller that edits a returned list edits the user. Unset numbers read
 * as 0 and unset objects as null, and for the int verification flags 0 is also the not-verified
 * code.
 */
package com.app.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 登录用户对象
 */
public class User extends UserBase implements Serializable {
	/**
	 * A fixed id keeps older serialized User data readable as long as field changes stay
	 * compatible.
	 */
	private static final long serialVersionUID = 9104163732945630532L;
	/**
	 * The password is held in a plain String and returned unchanged by getPassword. Nothing here
	 * hashes or clears it.
	 */
	private String password; // 密码
	private String account; // 账号(目前为手机号码)
	private String mobile; // 手机号码
	private String role; // 角色
	/**
	 * The birthday stays a String in the form shown, and nothing here parses or checks it.
	 */
	private String birthday; // 出生年月(2000-1-1)
	private String work; // 工作
	private String houseStatus; // 房屋情况
	private String childStatus; // 子女情况
	private String loginTime; //登录时间

	/**
	 * The three tag lists are typed ArrayList rather than List, so their setters accept only
	 * ArrayList instances.
	 */
	private ArrayList<String> listHobby; // 爱好
	private ArrayList<String> listDisposition; // 性格
	private ArrayList<String> listLable; // 特色标签
	private String iLikeType; // 喜欢的类型
	/**
	 * listImage and privatePhotos are separate lists, so moving an image between albums means
	 * updating both.
	 */
	private List<Image> listImage; // 相册
	private List<Image> privatePhotos; // 私密相册
	private MatcherInfo matcherInfo; // 择偶标准
	private String premaritalSex; // 婚前性行为
	private String parentsLiveWith; // 与父母同住
	private Area nativePlace; // 籍贯

	private int beanCurrencyCount; // 福珠
	private String charm; // 魅力指数信息
	private int infoLevel; // 信息完善度
	private List<SeeMe> listSeeMe; // 看过我的
	private String yiDiLian; // 一滴链id
	/**
	 * isVerifyMobile uses only 0 and 1, while isVerifyIdentity and isVerifyServiceman add 2 for
	 * under review. A non-zero check alone therefore does not mean verified.
	 */
	private int isVerifyMobile; // 手机验证0未验证1已验证
	private int isVerifyIdentity; // 是否验证身份0未验证 1已验证 2审核中
	/**
	 * nameState keeps its 0 to 3 codes as a String while the other verification states are ints.
	 * Compare it with string equality, for example "3".equals(getNameState()), not with ==.
	 */
	private String nameState; // 实名制状态0原始，1审核中，2审核失败，3审核通过
	private String name; // 姓名
	private String cardNo; // 身份证号码
	/**
	 * followMeNum is an int while followNum is a long, so code moving a count from followNum to
	 * followMeNum must cast and may truncate large values.
	 */
	private int followMeNum; // 我的粉丝数量(用户足迹)
	private long followNum; // 我的关注数量
	private int isVerifyServiceman;// 是否验证军人身份 0未验证 1已验证 2审核中
	private int isVerifyQQ;// 是否已经连接了qq 0未连接，1已连接qq
	/**
	 * The explicit 0 matches the default an int field gets anyway.
	 */
	private int monologueState = 0;
	private int bloodType; // 血型

	public String getCharm() {
		return charm;
	}

	public void setCharm(String charm) {
		this.charm = charm;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getWork() {
		return work;
	}

	public void setWork(String work) {
		this.work = work;
	}

	public String getHouseStatus() {
		return houseStatus;
	}

	public void setHouseStatus(String houseStatus) {
		this.houseStatus = houseStatus;
	}

	public String getChildStatus() {
		return childStatus;
	}

	public void setChildStatus(String childStatus) {
		this.childStatus = childStatus;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public ArrayList<String> getListHobby() {
		return listHobby;
	}

	public void setListHobby(ArrayList<String> listHobby) {
		this.listHobby = listHobby;
	}

	public ArrayList<String> getListDisposition() {
		return listDisposition;
	}

	public void setListDisposition(ArrayList<String> listDisposition) {
		this.listDisposition = listDisposition;
	}

	public List<Image> getListImage() {
		return listImage;
	}

	public void setListImage(List<Image> listImage) {
		this.listImage = listImage;
	}

	public MatcherInfo getMatcherInfo() {
		return matcherInfo;
	}

	public void setMatcherInfo(MatcherInfo matcherInfo) {
		this.matcherInfo = matcherInfo;
	}

	/**
	 * The lowercase i after get keeps the JavaBeans property name as iLikeType. Renaming the
	 * method to getILikeType would make the property ILikeType instead.
	 */
	public String getiLikeType() {
		return iLikeType;
	}

	public void setiLikeType(String iLikeType) {
		this.iLikeType = iLikeType;
	}

	public int getInfoLevel() {
		return infoLevel;
	}

	public void setInfoLevel(int infoLevel) {
		this.infoLevel = infoLevel;
	}

	public int getBeanCurrencyCount() {
		return beanCurrencyCount;
	}

	public void setBeanCurrencyCount(int beanCurrencyCount) {
		this.beanCurrencyCount = beanCurrencyCount;
	}

	public List<SeeMe> getListSeeMe() {
		return listSeeMe;
	}

	public void setListSeeMe(List<SeeMe> listSeeMe) {
		this.listSeeMe = listSeeMe;
	}

	public String getYiDiLian() {
		return yiDiLian;
	}

	public void setYiDiLian(String yiDiLian) {
		this.yiDiLian = yiDiLian;
	}

	public String getPremaritalSex() {
		return premaritalSex;
	}

	public void setPremaritalSex(String premaritalSex) {
		this.premaritalSex = premaritalSex;
	}

	public String getParentsLiveWith() {
		return parentsLiveWith;
	}

	public void setParentsLiveWith(String parentsLiveWith) {
		this.parentsLiveWith = parentsLiveWith;
	}

	public String getLoginTime() {
		return loginTime;
	}

	public void setLoginTime(String loginTime) {
		this.loginTime = loginTime;
	}

	public String getNameState() {
		return nameState;
	}

	public void setNameState(String nameState) {
		this.nameState = nameState;
	}

	public int getMonologueState() {
		return monologueState;
	}

	public void setMonologueState(int monologueState) {
		this.monologueState = monologueState;
	}

	public int getBloodType() {
		return bloodType;
	}

	public void setBloodType(int bloodType) {
		this.bloodType = bloodType;
	}

	public Area getNativePlace() {
		return nativePlace;
	}

	public void setNativePlace(Area nativePlace) {
		this.nativePlace = nativePlace;
	}

	public int getIsVerifyIdentity() {
		return isVerifyIdentity;
	}

	public void setIsVerifyIdentity(int isVerifyIdentity) {
		this.isVerifyIdentity = isVerifyIdentity;
	}

	public int getIsVerifyMobile() {
		return isVerifyMobile;
	}

	public void setIsVerifyMobile(int isVerifyMobile) {
		this.isVerifyMobile = isVerifyMobile;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * cardNo comes back exactly as it was set, with no masking here.
	 */
	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public long getFollowNum() {
		return followNum;
	}

	public void setFollowNum(long followNum) {
		this.followNum = followNum;
	}

	public int getIsVerifyServiceman() {
		return isVerifyServiceman;
	}

	public void setIsVerifyServiceman(int isVerifyServiceman) {
		this.isVerifyServiceman = isVerifyServiceman;
	}

	public int getIsVerifyQQ() {
		return isVerifyQQ;
	}

	public void setIsVerifyQQ(int isVerifyQQ) {
		this.isVerifyQQ = isVerifyQQ;
	}

	public ArrayList<String> getListLable() {
		return listLable;
	}

	public void setListLable(ArrayList<String> listLable) {
		this.listLable = listLable;
	}

	public int getFollowMeNum() {
		return followMeNum;
	}

	public void setFollowMeNum(int followMeNum) {
		this.followMeNum = followMeNum;
	}

	public List<Image> getPrivatePhotos() {
		return privatePhotos;
	}

	public void setPrivatePhotos(List<Image> privatePhotos) {
		this.privatePhotos = privatePhotos;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	/**
	 * Static accessor for the serialization id. It returns the class constant and does not
	 * identify any particular user.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
