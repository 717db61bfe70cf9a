/*
 * Carries a group-chat result as plain data: a success code and message, a top-level message id,
 * one group description, a member list, and two lists of message records, one of them named for
 * cancelled messages. Every type here is a mutable holder with an implicit no-argument constructor
 * and plain getters and setters, so a caller or mapper fills it field by field and reads it back.
 * Nothing validates, copies, derives or converts a value on the way in or out. The two message
 * record classes, with their nested sender and image classes, repeat the same fields but are
 * separate types, so a record cannot move from one list to the other without copying each field.
 * The group description and each member carry a UserBase for their user, while message senders use
 * the locally nested SendUserBaseBean.
 */
package com.app.model.response;

import com.app.model.UserBase;

import java.util.List;

/**
 * Top-level holder with no constructor of its own, so a new instance has every int at 0 and every
 * reference null until its setters run, and readers must null-check groupView and all three lists.
 * None of the classes in this hierarchy override equals or hashCode, so two instances with
 * identical field values are equal only when they are the same object.
 */
public class ChatFlockPagerResponse {

	/**
	 * Held as an int rather than a boolean and never checked, so 1, 0 or -5 are all stored as
	 * given; the meaning of each value is left to the caller, and an unset instance reads as 0.
	 */
	private int isSucceed;
	private String msg;
	/**
	 * Top-level message id, separate from the lastMsgId that each message record carries; nothing
	 * here keeps them in step, so this field can read 40 while the final record in a list reads
	 * 37.
	 */
	private int lastMsgId;
	/**
	 * A single object rather than a collection; it stays null until setGroupView is called.
	 */
	private GroupViewBean groupView;
	/**
	 * Like the other two lists, this one is stored and returned by reference, so adding to or
	 * removing from a list obtained through the getter changes the contents this object holds.
	 */
	private List<GroupCancelMsgList> groupCancelMsgList;
	/**
	 * Members are GroupMemberListBean objects, each carrying its own UserBase.
	 */
	private List<GroupMemberListBean> groupMemberList;
	/**
	 * Main message records; their element type differs from groupCancelMsgList even though the two
	 * record classes share every field name.
	 */
	private List<GroupMessageListBean> groupMessageList;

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

	public List<GroupCancelMsgList> getGroupCancelMsgList() {
		return groupCancelMsgList;
	}

	/**
	 * Assigns the reference directly: passing null clears the list, and later changes the caller
	 * makes to the same list object show through getGroupCancelMsgList.
	 */
	public void setGroupCancelMsgList(List<GroupCancelMsgList> groupCancelMsgList) {
		this.groupCancelMsgList = groupCancelMsgList;
	}

	public int getLastMsgId() {
		return lastMsgId;
	}

	/**
	 * Overwrites only this top-level value; the lastMsgId inside each record in the lists stays as
	 * it was.
	 */
	public void setLastMsgId(int lastMsgId) {
		this.lastMsgId = lastMsgId;
	}

	public GroupViewBean getGroupView() {
		return groupView;
	}

	public void setGroupView(GroupViewBean groupView) {
		this.groupView = groupView;
	}

	public List<GroupMemberListBean> getGroupMemberList() {
		return groupMemberList;
	}

	public void setGroupMemberList(List<GroupMemberListBean> groupMemberList) {
		this.groupMemberList = groupMemberList;
	}

	public List<GroupMessageListBean> getGroupMessageList() {
		return groupMessageList;
	}

	public void setGroupMessageList(List<GroupMessageListBean> groupMessageList) {
		this.groupMessageList = groupMessageList;
	}


	/**
	 * Record for one entry of the cancelled-message list. Its fields and accessors match
	 * GroupMessageListBean name for name, but the two classes share no supertype, so code that
	 * handles both must either be written once per type or copy fields across.
	 */
	public static class GroupCancelMsgList {
		/**
		 * audioUrl, thumbnailUrl and imageUrl are independent strings; any, all or none may be
		 * set, and nothing ties which one is filled to the value of msgType.
		 */
		private String audioUrl;
		private String thumbnailUrl;
		private String imageUrl;
		/**
		 * Set to false at construction and changed only by setImageState; no method links it to
		 * imageUrl, so a record can hold an image link while this flag is still false.
		 */
		private boolean imageState =false;

		/**
		 * Named with the is prefix because the field is a primitive boolean, which makes
		 * bean-style tools see the property as imageState.
		 */
		public boolean isImageState() {
			return imageState;
		}

		public void setImageState(boolean imageState) {
			this.imageState = imageState;
		}

		public String getAudioUrl() {
			return audioUrl;
		}

		public void setAudioUrl(String audioUrl) {
			this.audioUrl = audioUrl;
		}

		public String getThumbnailUrl() {
			return thumbnailUrl;
		}

		public void setThumbnailUrl(String thumbnailUrl) {
			this.thumbnailUrl = thumbnailUrl;
		}

		public String getImageUrl() {
			return imageUrl;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}
		/**
		 * Declared after the media accessors; Java ignores declaration order here, and each of
		 * these fields starts at its default, null for Strings and 0 for ints, until set.
		 */
		private String addTime;
		/**
		 * A plain int; this class fixes no unit for it, and it is a different field from the
		 * audioTime held in the nested sender profile.
		 */
		private int audioTime;
		private String content;
		private int fuid;
		private int groupId;
		/**
		 * Per-record copy of a message id, distinct from the top-level lastMsgId of
		 * ChatFlockPagerResponse; setting one never changes the other.
		 */
		private int lastMsgId;
		/**
		 * A bare int with no constants defined in this class, so any branching on message kind
		 * happens in the code that reads it.
		 */
		private int msgType;
		/**
		 * addTime and sendTime are kept as text; no parsing, comparison or sorting by time happens
		 * here.
		 */
		private String sendTime;
		/**
		 * Resolves to GroupCancelMsgList.SendUserBaseBean declared below, not to the class of the
		 * same simple name inside GroupMessageListBean.
		 */
		private SendUserBaseBean sendUserBase;
		/**
		 * Stored separately from sendUserBase.id; nothing checks that they agree, so a record can
		 * hold 7 here and 9 in its sender profile.
		 */
		private int sendUserId;

		public String getAddTime() {
			return addTime;
		}

		public void setAddTime(String addTime) {
			this.addTime = addTime;
		}

		public int getAudioTime() {
			return audioTime;
		}

		public void setAudioTime(int audioTime) {
			this.audioTime = audioTime;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public int getFuid() {
			return fuid;
		}

		public void setFuid(int fuid) {
			this.fuid = fuid;
		}

		public int getGroupId() {
			return groupId;
		}

		public void setGroupId(int groupId) {
			this.groupId = groupId;
		}

		public int getLastMsgId() {
			return lastMsgId;
		}

		public void setLastMsgId(int lastMsgId) {
			this.lastMsgId = lastMsgId;
		}

		public int getMsgType() {
			return msgType;
		}

		public void setMsgType(int msgType) {
			this.msgType = msgType;
		}

		public String getSendTime() {
			return sendTime;
		}

		public void setSendTime(String sendTime) {
			this.sendTime = sendTime;
		}

		public SendUserBaseBean getSendUserBase() {
			return sendUserBase;
		}

		public void setSendUserBase(SendUserBaseBean sendUserBase) {
			this.sendUserBase = sendUserBase;
		}

		public int getSendUserId() {
			return sendUserId;
		}

		public void setSendUserId(int sendUserId) {
			this.sendUserId = sendUserId;
		}

		/**
		 * Sender profile embedded in a cancelled-message record. Being static, it can be created
		 * with new without an enclosing instance, and outside code names it as
		 * ChatFlockPagerResponse.GroupCancelMsgList.SendUserBaseBean.
		 */
		public static class SendUserBaseBean {

			/**
			 * All profile fields are ints except the Strings monologue and nickName, the double
			 * voiceStar, the nested area, attributes and image objects, and attrs. Fields named
			 * like flags are ints too, so they accept any value, not only 0 and 1.
			 */
			private int age;
			private AreaBeanXX area;
			private AttributesBeanXX attributes;
			private int audioTime;
			private int beanCurrencyCount;
			private int bloodType;
			private int btnType;
			private int charm;
			private int childStatus;
			private int constellation;
			private int diamondCount;
			private int diploma;
			private int dynamicCount;
			private int followMeNum;
			private int followNum;
			private int gender;
			private int height;
			private int houseStatus;
			private int iLikeType;
			/**
			 * Profile id, kept apart from the enclosing record's sendUserId; this class never
			 * compares or copies between them.
			 */
			private int id;
			private int idCardStatus;
			/**
			 * One image object, null until set; its own id field is separate from the profile id
			 * above.
			 */
			private ImageBeanXX image;
			private int income;
			private int infoLevel;
			private int isAuthentication;
			private int isBeanUser;
			private int isBlackList;
			private int isBuyInsurance;
			private int isFollow;
			private int isLock;
			private int isMatchmakerUser;
			private int isMonthly;
			private int isSetLabel;
			private int isShowLoveInsurance;
			private int isVerifyIdentity;
			private int isVerifyMobile;
			private int isVerifyQQ;
			private int isVideo;
			private int isVipUser;
			private int isWeiXin;
			private int level;
			private int maritalStatus;
			private int matchQaNum;
			private int mobileStatus;
			private String monologue;
			private int monologueState;
			private String nickName;
			private int onlineState;
			private int parentsLiveWith;
			private int premaritalSex;
			private int scoreCount;
			private int signInState;
			private int starStatus;
			private int vipStatus;
			private int vistMeNum;
			/**
			 * The only floating-point field in the profile, so a value such as 4.5 is kept with
			 * its fraction, where the int fields around it take whole numbers only.
			 */
			private double voiceStar;
			private int voiceStatus;
			private int weight;
			private int work;
			private int yiDiLian;
			/**
			 * Wildcard element type: setAttrs accepts a list of any element type, and elements
			 * read back through getAttrs are typed only as Object, so readers must cast each one.
			 */
			private List<?> attrs;

			public int getAge() {
				return age;
			}

			public void setAge(int age) {
				this.age = age;
			}

			public AreaBeanXX getArea() {
				return area;
			}

			public void setArea(AreaBeanXX area) {
				this.area = area;
			}

			public AttributesBeanXX getAttributes() {
				return attributes;
			}

			public void setAttributes(AttributesBeanXX attributes) {
				this.attributes = attributes;
			}

			public int getAudioTime() {
				return audioTime;
			}

			public void setAudioTime(int audioTime) {
				this.audioTime = audioTime;
			}

			public int getBeanCurrencyCount() {
				return beanCurrencyCount;
			}

			public void setBeanCurrencyCount(int beanCurrencyCount) {
				this.beanCurrencyCount = beanCurrencyCount;
			}

			public int getBloodType() {
				return bloodType;
			}

			public void setBloodType(int bloodType) {
				this.bloodType = bloodType;
			}

			public int getBtnType() {
				return btnType;
			}

			public void setBtnType(int btnType) {
				this.btnType = btnType;
			}

			public int getCharm() {
				return charm;
			}

			public void setCharm(int charm) {
				this.charm = charm;
			}

			public int getChildStatus() {
				return childStatus;
			}

			public void setChildStatus(int childStatus) {
				this.childStatus = childStatus;
			}

			public int getConstellation() {
				return constellation;
			}

			public void setConstellation(int constellation) {
				this.constellation = constellation;
			}

			public int getDiamondCount() {
				return diamondCount;
			}

			public void setDiamondCount(int diamondCount) {
				this.diamondCount = diamondCount;
			}

			public int getDiploma() {
				return diploma;
			}

			public void setDiploma(int diploma) {
				this.diploma = diploma;
			}

			public int getDynamicCount() {
				return dynamicCount;
			}

			public void setDynamicCount(int dynamicCount) {
				this.dynamicCount = dynamicCount;
			}

			public int getFollowMeNum() {
				return followMeNum;
			}

			public void setFollowMeNum(int followMeNum) {
				this.followMeNum = followMeNum;
			}

			public int getFollowNum() {
				return followNum;
			}

			public void setFollowNum(int followNum) {
				this.followNum = followNum;
			}

			public int getGender() {
				return gender;
			}

			public void setGender(int gender) {
				this.gender = gender;
			}

			public int getHeight() {
				return height;
			}

			public void setHeight(int height) {
				this.height = height;
			}

			public int getHouseStatus() {
				return houseStatus;
			}

			public void setHouseStatus(int houseStatus) {
				this.houseStatus = houseStatus;
			}

			/**
			 * The field is spelled iLikeType, but a tool that derives names from JavaBeans getters
			 * sees this property as ILikeType, since a name whose first two letters are capitals
			 * keeps its case; a tool that maps fields directly sees iLikeType.
			 */
			public int getILikeType() {
				return iLikeType;
			}

			public void setILikeType(int iLikeType) {
				this.iLikeType = iLikeType;
			}

			public int getId() {
				return id;
			}

			public void setId(int id) {
				this.id = id;
			}

			public int getIdCardStatus() {
				return idCardStatus;
			}

			public void setIdCardStatus(int idCardStatus) {
				this.idCardStatus = idCardStatus;
			}

			public ImageBeanXX getImage() {
				return image;
			}

			public void setImage(ImageBeanXX image) {
				this.image = image;
			}

			public int getIncome() {
				return income;
			}

			public void setIncome(int income) {
				this.income = income;
			}

			public int getInfoLevel() {
				return infoLevel;
			}

			public void setInfoLevel(int infoLevel) {
				this.infoLevel = infoLevel;
			}

			public int getIsAuthentication() {
				return isAuthentication;
			}

			public void setIsAuthentication(int isAuthentication) {
				this.isAuthentication = isAuthentication;
			}

			public int getIsBeanUser() {
				return isBeanUser;
			}

			public void setIsBeanUser(int isBeanUser) {
				this.isBeanUser = isBeanUser;
			}

			public int getIsBlackList() {
				return isBlackList;
			}

			public void setIsBlackList(int isBlackList) {
				this.isBlackList = isBlackList;
			}

			public int getIsBuyInsurance() {
				return isBuyInsurance;
			}

			public void setIsBuyInsurance(int isBuyInsurance) {
				this.isBuyInsurance = isBuyInsurance;
			}

			public int getIsFollow() {
				return isFollow;
			}

			public void setIsFollow(int isFollow) {
				this.isFollow = isFollow;
			}

			public int getIsLock() {
				return isLock;
			}

			public void setIsLock(int isLock) {
				this.isLock = isLock;
			}

			public int getIsMatchmakerUser() {
				return isMatchmakerUser;
			}

			public void setIsMatchmakerUser(int isMatchmakerUser) {
				this.isMatchmakerUser = isMatchmakerUser;
			}

			public int getIsMonthly() {
				return isMonthly;
			}

			public void setIsMonthly(int isMonthly) {
				this.isMonthly = isMonthly;
			}

			public int getIsSetLabel() {
				return isSetLabel;
			}

			public void setIsSetLabel(int isSetLabel) {
				this.isSetLabel = isSetLabel;
			}

			public int getIsShowLoveInsurance() {
				return isShowLoveInsurance;
			}

			public void setIsShowLoveInsurance(int isShowLoveInsurance) {
				this.isShowLoveInsurance = isShowLoveInsurance;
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

			public int getIsVerifyQQ() {
				return isVerifyQQ;
			}

			public void setIsVerifyQQ(int isVerifyQQ) {
				this.isVerifyQQ = isVerifyQQ;
			}

			public int getIsVideo() {
				return isVideo;
			}

			public void setIsVideo(int isVideo) {
				this.isVideo = isVideo;
			}

			public int getIsVipUser() {
				return isVipUser;
			}

			public void setIsVipUser(int isVipUser) {
				this.isVipUser = isVipUser;
			}

			public int getIsWeiXin() {
				return isWeiXin;
			}

			public void setIsWeiXin(int isWeiXin) {
				this.isWeiXin = isWeiXin;
			}

			public int getLevel() {
				return level;
			}

			public void setLevel(int level) {
				this.level = level;
			}

			public int getMaritalStatus() {
				return maritalStatus;
			}

			public void setMaritalStatus(int maritalStatus) {
				this.maritalStatus = maritalStatus;
			}

			public int getMatchQaNum() {
				return matchQaNum;
			}

			public void setMatchQaNum(int matchQaNum) {
				this.matchQaNum = matchQaNum;
			}

			public int getMobileStatus() {
				return mobileStatus;
			}

			public void setMobileStatus(int mobileStatus) {
				this.mobileStatus = mobileStatus;
			}

			public String getMonologue() {
				return monologue;
			}

			public void setMonologue(String monologue) {
				this.monologue = monologue;
			}

			public int getMonologueState() {
				return monologueState;
			}

			public void setMonologueState(int monologueState) {
				this.monologueState = monologueState;
			}

			public String getNickName() {
				return nickName;
			}

			public void setNickName(String nickName) {
				this.nickName = nickName;
			}

			public int getOnlineState() {
				return onlineState;
			}

			public void setOnlineState(int onlineState) {
				this.onlineState = onlineState;
			}

			public int getParentsLiveWith() {
				return parentsLiveWith;
			}

			public void setParentsLiveWith(int parentsLiveWith) {
				this.parentsLiveWith = parentsLiveWith;
			}

			public int getPremaritalSex() {
				return premaritalSex;
			}

			public void setPremaritalSex(int premaritalSex) {
				this.premaritalSex = premaritalSex;
			}

			public int getScoreCount() {
				return scoreCount;
			}

			public void setScoreCount(int scoreCount) {
				this.scoreCount = scoreCount;
			}

			public int getSignInState() {
				return signInState;
			}

			public void setSignInState(int signInState) {
				this.signInState = signInState;
			}

			public int getStarStatus() {
				return starStatus;
			}

			public void setStarStatus(int starStatus) {
				this.starStatus = starStatus;
			}

			public int getVipStatus() {
				return vipStatus;
			}

			public void setVipStatus(int vipStatus) {
				this.vipStatus = vipStatus;
			}

			public int getVistMeNum() {
				return vistMeNum;
			}

			public void setVistMeNum(int vistMeNum) {
				this.vistMeNum = vistMeNum;
			}

			public double getVoiceStar() {
				return voiceStar;
			}

			public void setVoiceStar(double voiceStar) {
				this.voiceStar = voiceStar;
			}

			public int getVoiceStatus() {
				return voiceStatus;
			}

			public void setVoiceStatus(int voiceStatus) {
				this.voiceStatus = voiceStatus;
			}

			public int getWeight() {
				return weight;
			}

			public void setWeight(int weight) {
				this.weight = weight;
			}

			public int getWork() {
				return work;
			}

			public void setWork(int work) {
				this.work = work;
			}

			public int getYiDiLian() {
				return yiDiLian;
			}

			public void setYiDiLian(int yiDiLian) {
				this.yiDiLian = yiDiLian;
			}

			/**
			 * Returns the stored reference itself, or null if setAttrs was never called.
			 */
			public List<?> getAttrs() {
				return attrs;
			}

			public void setAttrs(List<?> attrs) {
				this.attrs = attrs;
			}

			/**
			 * Has no fields or methods, so an instance carries no data; area is either null or an
			 * empty object.
			 */
			public static class AreaBeanXX {
			}

			/**
			 * Also has no members, so attributes holds nothing beyond whether it is null.
			 */
			public static class AttributesBeanXX {
			}

			/**
			 * Sender picture record; imageUrl and thumbnailUrl are independent strings, and
			 * nothing fills one from the other.
			 */
			public static class ImageBeanXX {

				private int id;
				private String imageUrl;
				/**
				 * isMain and state are ints taken as given; this class defines no allowed values
				 * for either.
				 */
				private int isMain;
				private int state;
				private String thumbnailUrl;

				public int getId() {
					return id;
				}

				public void setId(int id) {
					this.id = id;
				}

				public String getImageUrl() {
					return imageUrl;
				}

				public void setImageUrl(String imageUrl) {
					this.imageUrl = imageUrl;
				}

				public int getIsMain() {
					return isMain;
				}

				public void setIsMain(int isMain) {
					this.isMain = isMain;
				}

				public int getState() {
					return state;
				}

				public void setState(int state) {
					this.state = state;
				}

				public String getThumbnailUrl() {
					return thumbnailUrl;
				}

				public void setThumbnailUrl(String thumbnailUrl) {
					this.thumbnailUrl = thumbnailUrl;
				}
			}
		}
	}

	/**
	 * One member of the group. Its user details come as a UserBase rather than a SendUserBaseBean,
	 * so member profiles and message-sender profiles are different types and cannot stand in for
	 * each other.
	 */
	public static class GroupMemberListBean {

		/**
		 * The status and id fields are unchecked ints; groupCreateUserId here is stored per
		 * member, and nothing compares it with the field of the same name in GroupViewBean.
		 */
		private int createUserStatus;
		/**
		 * enterTime and updateTime are stored as text, unparsed.
		 */
		private String enterTime;
		private int fuid;
		private int groupCreateUserId;
		private int groupId;
		private int memberId;
		private int onlineStatus;
		private String updateTime;
		/**
		 * Null until setUserView runs; the getter returns the same UserBase reference that was
		 * set.
		 */
		private UserBase userView;

		public int getCreateUserStatus() {
			return createUserStatus;
		}

		public void setCreateUserStatus(int createUserStatus) {
			this.createUserStatus = createUserStatus;
		}

		public String getEnterTime() {
			return enterTime;
		}

		public void setEnterTime(String enterTime) {
			this.enterTime = enterTime;
		}

		public int getFuid() {
			return fuid;
		}

		public void setFuid(int fuid) {
			this.fuid = fuid;
		}

		public int getGroupCreateUserId() {
			return groupCreateUserId;
		}

		public void setGroupCreateUserId(int groupCreateUserId) {
			this.groupCreateUserId = groupCreateUserId;
		}

		public int getGroupId() {
			return groupId;
		}

		public void setGroupId(int groupId) {
			this.groupId = groupId;
		}

		public int getMemberId() {
			return memberId;
		}

		public void setMemberId(int memberId) {
			this.memberId = memberId;
		}

		public int getOnlineStatus() {
			return onlineStatus;
		}

		public void setOnlineStatus(int onlineStatus) {
			this.onlineStatus = onlineStatus;
		}

		public String getUpdateTime() {
			return updateTime;
		}

		public void setUpdateTime(String updateTime) {
			this.updateTime = updateTime;
		}

		public UserBase getUserView() {
			return userView;
		}

		public void setUserView(UserBase userView) {
			this.userView = userView;
		}

	}

	/**
	 * Group description; each field is stored on its own, with no derived or cross-checked values.
	 */
	public static class GroupViewBean {

		private int fuid;
		private String groupAddTime;
		private int groupCityId;
		/**
		 * groupCountPeople and groupMaxPeople are never compared, so a count of 12 next to a
		 * maximum of 10 is accepted and returned unchanged.
		 */
		private int groupCountPeople;
		private int groupCreateUserId;
		private String groupDesc;
		private String groupImgUrl;
		private int groupMaxPeople;
		private String groupName;
		/**
		 * groupProvinceId and groupCityId are separate ints; nothing here checks that one matches
		 * the other.
		 */
		private int groupProvinceId;
		private int groupState;
		private int groupType;
		private String groupUpdateTime;
		/**
		 * The accessors keep this exact spelling, getTheheatValue and setTheheatValue, so callers
		 * and any name-based mapping must use it as written.
		 */
		private int theheatValue;
		/**
		 * UserBase attached to the group, held apart from groupCreateUserId; nothing here links
		 * the two.
		 */
		private UserBase userView;

		public int getFuid() {
			return fuid;
		}

		public void setFuid(int fuid) {
			this.fuid = fuid;
		}

		public String getGroupAddTime() {
			return groupAddTime;
		}

		public void setGroupAddTime(String groupAddTime) {
			this.groupAddTime = groupAddTime;
		}

		public int getGroupCityId() {
			return groupCityId;
		}

		public void setGroupCityId(int groupCityId) {
			this.groupCityId = groupCityId;
		}

		public int getGroupCountPeople() {
			return groupCountPeople;
		}

		public void setGroupCountPeople(int groupCountPeople) {
			this.groupCountPeople = groupCountPeople;
		}

		public int getGroupCreateUserId() {
			return groupCreateUserId;
		}

		public void setGroupCreateUserId(int groupCreateUserId) {
			this.groupCreateUserId = groupCreateUserId;
		}

		public String getGroupDesc() {
			return groupDesc;
		}

		public void setGroupDesc(String groupDesc) {
			this.groupDesc = groupDesc;
		}

		public String getGroupImgUrl() {
			return groupImgUrl;
		}

		public void setGroupImgUrl(String groupImgUrl) {
			this.groupImgUrl = groupImgUrl;
		}

		public int getGroupMaxPeople() {
			return groupMaxPeople;
		}

		public void setGroupMaxPeople(int groupMaxPeople) {
			this.groupMaxPeople = groupMaxPeople;
		}

		public String getGroupName() {
			return groupName;
		}

		public void setGroupName(String groupName) {
			this.groupName = groupName;
		}

		public int getGroupProvinceId() {
			return groupProvinceId;
		}

		public void setGroupProvinceId(int groupProvinceId) {
			this.groupProvinceId = groupProvinceId;
		}

		public int getGroupState() {
			return groupState;
		}

		public void setGroupState(int groupState) {
			this.groupState = groupState;
		}

		public int getGroupType() {
			return groupType;
		}

		public void setGroupType(int groupType) {
			this.groupType = groupType;
		}

		public String getGroupUpdateTime() {
			return groupUpdateTime;
		}

		public void setGroupUpdateTime(String groupUpdateTime) {
			this.groupUpdateTime = groupUpdateTime;
		}

		public int getTheheatValue() {
			return theheatValue;
		}

		public void setTheheatValue(int theheatValue) {
			this.theheatValue = theheatValue;
		}

		public UserBase getUserView() {
			return userView;
		}

		public void setUserView(UserBase userView) {
			this.userView = userView;
		}

	}

	/**
	 * Record for the main message list, with the same fields as GroupCancelMsgList but a distinct
	 * type, so an instance of one cannot be assigned to a variable or list of the other.
	 */
	public static class GroupMessageListBean {
		private String audioUrl;
		private String thumbnailUrl;
		private String imageUrl;
		/**
		 * Starts false and changes only through setImageState, independent of whether any image
		 * link is set.
		 */
		private boolean imageState = false;

		public boolean isImageState() {
			return imageState;
		}

		public void setImageState(boolean imageState) {
			this.imageState = imageState;
		}

		public String getAudioUrl() {
			return audioUrl;
		}

		public void setAudioUrl(String audioUrl) {
			this.audioUrl = audioUrl;
		}

		public String getThumbnailUrl() {
			return thumbnailUrl;
		}

		public void setThumbnailUrl(String thumbnailUrl) {
			this.thumbnailUrl = thumbnailUrl;
		}

		public String getImageUrl() {
			return imageUrl;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		/**
		 * Same message fields as the cancelled-message record, each at its default until set: null
		 * Strings, 0 ints and a null sender.
		 */
		private String addTime;
		private int audioTime;
		private String content;
		private int fuid;
		private int groupId;
		/**
		 * Per-message id; nothing derives the top-level lastMsgId from the list, so a caller
		 * wanting the largest of 3, 8 and 5 must compute 8 itself.
		 */
		private int lastMsgId;
		private int msgType;
		private String sendTime;
		/**
		 * Resolves to GroupMessageListBean.SendUserBaseBean below; a sender taken from a
		 * cancelled-message record has a different type and cannot be passed to setSendUserBase.
		 */
		private SendUserBaseBean sendUserBase;
		/**
		 * Stored independently of sendUserBase.id; the two may differ.
		 */
		private int sendUserId;

		public String getAddTime() {
			return addTime;
		}

		public void setAddTime(String addTime) {
			this.addTime = addTime;
		}

		public int getAudioTime() {
			return audioTime;
		}

		public void setAudioTime(int audioTime) {
			this.audioTime = audioTime;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public int getFuid() {
			return fuid;
		}

		public void setFuid(int fuid) {
			this.fuid = fuid;
		}

		public int getGroupId() {
			return groupId;
		}

		public void setGroupId(int groupId) {
			this.groupId = groupId;
		}

		public int getLastMsgId() {
			return lastMsgId;
		}

		public void setLastMsgId(int lastMsgId) {
			this.lastMsgId = lastMsgId;
		}

		public int getMsgType() {
			return msgType;
		}

		public void setMsgType(int msgType) {
			this.msgType = msgType;
		}

		public String getSendTime() {
			return sendTime;
		}

		public void setSendTime(String sendTime) {
			this.sendTime = sendTime;
		}

		public SendUserBaseBean getSendUserBase() {
			return sendUserBase;
		}

		public void setSendUserBase(SendUserBaseBean sendUserBase) {
			this.sendUserBase = sendUserBase;
		}

		public int getSendUserId() {
			return sendUserId;
		}

		public void setSendUserId(int sendUserId) {
			this.sendUserId = sendUserId;
		}

		/**
		 * Sender profile for the main message list, field for field the same as the one nested in
		 * GroupCancelMsgList. Because the simple names clash, code that imports both must qualify
		 * at least one.
		 */
		public static class SendUserBaseBean {

			private int age;
			private AreaBeanXX area;
			private AttributesBeanXX attributes;
			private int audioTime;
			private int beanCurrencyCount;
			private int bloodType;
			private int btnType;
			private int charm;
			private int childStatus;
			private int constellation;
			private int diamondCount;
			private int diploma;
			private int dynamicCount;
			private int followMeNum;
			private int followNum;
			private int gender;
			private int height;
			private int houseStatus;
			private int iLikeType;
			/**
			 * Profile id, kept apart from the enclosing record's sendUserId; this class does not
			 * keep them equal.
			 */
			private int id;
			private int idCardStatus;
			private ImageBeanXX image;
			private int income;
			private int infoLevel;
			private int isAuthentication;
			private int isBeanUser;
			private int isBlackList;
			private int isBuyInsurance;
			private int isFollow;
			private int isLock;
			private int isMatchmakerUser;
			private int isMonthly;
			private int isSetLabel;
			private int isShowLoveInsurance;
			private int isVerifyIdentity;
			private int isVerifyMobile;
			private int isVerifyQQ;
			private int isVideo;
			private int isVipUser;
			private int isWeiXin;
			private int level;
			private int maritalStatus;
			private int matchQaNum;
			private int mobileStatus;
			private String monologue;
			private int monologueState;
			private String nickName;
			private int onlineState;
			private int parentsLiveWith;
			private int premaritalSex;
			private int scoreCount;
			private int signInState;
			private int starStatus;
			private int vipStatus;
			private int vistMeNum;
			/**
			 * Unlike its int neighbours, this is a double, so setting 3.7 reads back as 3.7.
			 */
			private double voiceStar;
			private int voiceStatus;
			private int weight;
			private int work;
			private int yiDiLian;
			/**
			 * Holds a list of unknown element type; elements come back only as Object.
			 */
			private List<?> attrs;

			public int getAge() {
				return age;
			}

			public void setAge(int age) {
				this.age = age;
			}

			public AreaBeanXX getArea() {
				return area;
			}

			public void setArea(AreaBeanXX area) {
				this.area = area;
			}

			public AttributesBeanXX getAttributes() {
				return attributes;
			}

			public void setAttributes(AttributesBeanXX attributes) {
				this.attributes = attributes;
			}

			public int getAudioTime() {
				return audioTime;
			}

			public void setAudioTime(int audioTime) {
				this.audioTime = audioTime;
			}

			public int getBeanCurrencyCount() {
				return beanCurrencyCount;
			}

			public void setBeanCurrencyCount(int beanCurrencyCount) {
				this.beanCurrencyCount = beanCurrencyCount;
			}

			public int getBloodType() {
				return bloodType;
			}

			public void setBloodType(int bloodType) {
				this.bloodType = bloodType;
			}

			public int getBtnType() {
				return btnType;
			}

			public void setBtnType(int btnType) {
				this.btnType = btnType;
			}

			public int getCharm() {
				return charm;
			}

			public void setCharm(int charm) {
				this.charm = charm;
			}

			public int getChildStatus() {
				return childStatus;
			}

			public void setChildStatus(int childStatus) {
				this.childStatus = childStatus;
			}

			public int getConstellation() {
				return constellation;
			}

			public void setConstellation(int constellation) {
				this.constellation = constellation;
			}

			public int getDiamondCount() {
				return diamondCount;
			}

			public void setDiamondCount(int diamondCount) {
				this.diamondCount = diamondCount;
			}

			public int getDiploma() {
				return diploma;
			}

			public void setDiploma(int diploma) {
				this.diploma = diploma;
			}

			public int getDynamicCount() {
				return dynamicCount;
			}

			public void setDynamicCount(int dynamicCount) {
				this.dynamicCount = dynamicCount;
			}

			public int getFollowMeNum() {
				return followMeNum;
			}

			public void setFollowMeNum(int followMeNum) {
				this.followMeNum = followMeNum;
			}

			public int getFollowNum() {
				return followNum;
			}

			public void setFollowNum(int followNum) {
				this.followNum = followNum;
			}

			public int getGender() {
				return gender;
			}

			public void setGender(int gender) {
				this.gender = gender;
			}

			public int getHeight() {
				return height;
			}

			public void setHeight(int height) {
				this.height = height;
			}

			public int getHouseStatus() {
				return houseStatus;
			}

			public void setHouseStatus(int houseStatus) {
				this.houseStatus = houseStatus;
			}

			/**
			 * Bean-style tools derive the property name ILikeType from this getter, not iLikeType
			 * as the field is spelled.
			 */
			public int getILikeType() {
				return iLikeType;
			}

			public void setILikeType(int iLikeType) {
				this.iLikeType = iLikeType;
			}

			public int getId() {
				return id;
			}

			public void setId(int id) {
				this.id = id;
			}

			public int getIdCardStatus() {
				return idCardStatus;
			}

			public void setIdCardStatus(int idCardStatus) {
				this.idCardStatus = idCardStatus;
			}

			public ImageBeanXX getImage() {
				return image;
			}

			public void setImage(ImageBeanXX image) {
				this.image = image;
			}

			public int getIncome() {
				return income;
			}

			public void setIncome(int income) {
				this.income = income;
			}

			public int getInfoLevel() {
				return infoLevel;
			}

			public void setInfoLevel(int infoLevel) {
				this.infoLevel = infoLevel;
			}

			public int getIsAuthentication() {
				return isAuthentication;
			}

			public void setIsAuthentication(int isAuthentication) {
				this.isAuthentication = isAuthentication;
			}

			public int getIsBeanUser() {
				return isBeanUser;
			}

			public void setIsBeanUser(int isBeanUser) {
				this.isBeanUser = isBeanUser;
			}

			public int getIsBlackList() {
				return isBlackList;
			}

			public void setIsBlackList(int isBlackList) {
				this.isBlackList = isBlackList;
			}

			public int getIsBuyInsurance() {
				return isBuyInsurance;
			}

			public void setIsBuyInsurance(int isBuyInsurance) {
				this.isBuyInsurance = isBuyInsurance;
			}

			public int getIsFollow() {
				return isFollow;
			}

			public void setIsFollow(int isFollow) {
				this.isFollow = isFollow;
			}

			public int getIsLock() {
				return isLock;
			}

			public void setIsLock(int isLock) {
				this.isLock = isLock;
			}

			public int getIsMatchmakerUser() {
				return isMatchmakerUser;
			}

			public void setIsMatchmakerUser(int isMatchmakerUser) {
				this.isMatchmakerUser = isMatchmakerUser;
			}

			public int getIsMonthly() {
				return isMonthly;
			}

			public void setIsMonthly(int isMonthly) {
				this.isMonthly = isMonthly;
			}

			public int getIsSetLabel() {
				return isSetLabel;
			}

			public void setIsSetLabel(int isSetLabel) {
				this.isSetLabel = isSetLabel;
			}

			public int getIsShowLoveInsurance() {
				return isShowLoveInsurance;
			}

			public void setIsShowLoveInsurance(int isShowLoveInsurance) {
				this.isShowLoveInsurance = isShowLoveInsurance;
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

			public int getIsVerifyQQ() {
				return isVerifyQQ;
			}

			public void setIsVerifyQQ(int isVerifyQQ) {
				this.isVerifyQQ = isVerifyQQ;
			}

			public int getIsVideo() {
				return isVideo;
			}

			public void setIsVideo(int isVideo) {
				this.isVideo = isVideo;
			}

			public int getIsVipUser() {
				return isVipUser;
			}

			public void setIsVipUser(int isVipUser) {
				this.isVipUser = isVipUser;
			}

			public int getIsWeiXin() {
				return isWeiXin;
			}

			public void setIsWeiXin(int isWeiXin) {
				this.isWeiXin = isWeiXin;
			}

			public int getLevel() {
				return level;
			}

			public void setLevel(int level) {
				this.level = level;
			}

			public int getMaritalStatus() {
				return maritalStatus;
			}

			public void setMaritalStatus(int maritalStatus) {
				this.maritalStatus = maritalStatus;
			}

			public int getMatchQaNum() {
				return matchQaNum;
			}

			public void setMatchQaNum(int matchQaNum) {
				this.matchQaNum = matchQaNum;
			}

			public int getMobileStatus() {
				return mobileStatus;
			}

			public void setMobileStatus(int mobileStatus) {
				this.mobileStatus = mobileStatus;
			}

			public String getMonologue() {
				return monologue;
			}

			public void setMonologue(String monologue) {
				this.monologue = monologue;
			}

			public int getMonologueState() {
				return monologueState;
			}

			public void setMonologueState(int monologueState) {
				this.monologueState = monologueState;
			}

			public String getNickName() {
				return nickName;
			}

			public void setNickName(String nickName) {
				this.nickName = nickName;
			}

			public int getOnlineState() {
				return onlineState;
			}

			public void setOnlineState(int onlineState) {
				this.onlineState = onlineState;
			}

			public int getParentsLiveWith() {
				return parentsLiveWith;
			}

			public void setParentsLiveWith(int parentsLiveWith) {
				this.parentsLiveWith = parentsLiveWith;
			}

			public int getPremaritalSex() {
				return premaritalSex;
			}

			public void setPremaritalSex(int premaritalSex) {
				this.premaritalSex = premaritalSex;
			}

			public int getScoreCount() {
				return scoreCount;
			}

			public void setScoreCount(int scoreCount) {
				this.scoreCount = scoreCount;
			}

			public int getSignInState() {
				return signInState;
			}

			public void setSignInState(int signInState) {
				this.signInState = signInState;
			}

			public int getStarStatus() {
				return starStatus;
			}

			public void setStarStatus(int starStatus) {
				this.starStatus = starStatus;
			}

			public int getVipStatus() {
				return vipStatus;
			}

			public void setVipStatus(int vipStatus) {
				this.vipStatus = vipStatus;
			}

			public int getVistMeNum() {
				return vistMeNum;
			}

			public void setVistMeNum(int vistMeNum) {
				this.vistMeNum = vistMeNum;
			}

			public double getVoiceStar() {
				return voiceStar;
			}

			public void setVoiceStar(double voiceStar) {
				this.voiceStar = voiceStar;
			}

			public int getVoiceStatus() {
				return voiceStatus;
			}

			public void setVoiceStatus(int voiceStatus) {
				this.voiceStatus = voiceStatus;
			}

			public int getWeight() {
				return weight;
			}

			public void setWeight(int weight) {
				this.weight = weight;
			}

			public int getWork() {
				return work;
			}

			public void setWork(int work) {
				this.work = work;
			}

			public int getYiDiLian() {
				return yiDiLian;
			}

			public void setYiDiLian(int yiDiLian) {
				this.yiDiLian = yiDiLian;
			}

			/**
			 * Returns the list exactly as stored, or null if it was never set.
			 */
			public List<?> getAttrs() {
				return attrs;
			}

			public void setAttrs(List<?> attrs) {
				this.attrs = attrs;
			}

			/**
			 * Empty class, so area carries no data whether set or not.
			 */
			public static class AreaBeanXX {
			}

			/**
			 * Empty class as well; attributes conveys only whether an object is present.
			 */
			public static class AttributesBeanXX {
			}

			/**
			 * Image record for this sender type; it matches the ImageBeanXX under
			 * GroupCancelMsgList but is a separate class, so images cannot move between the two
			 * sender types without copying each field.
			 */
			public static class ImageBeanXX {

				private int id;
				private String imageUrl;
				private int isMain;
				private int state;
				private String thumbnailUrl;

				public int getId() {
					return id;
				}

				public void setId(int id) {
					this.id = id;
				}

				public String getImageUrl() {
					return imageUrl;
				}

				public void setImageUrl(String imageUrl) {
					this.imageUrl = imageUrl;
				}

				/**
				 * isMain is an int, not a boolean, and is returned exactly as set.
				 */
				public int getIsMain() {
					return isMain;
				}

				public void setIsMain(int isMain) {
					this.isMain = isMain;
				}

				public int getState() {
					return state;
				}

				public void setState(int state) {
					this.state = state;
				}

				public String getThumbnailUrl() {
					return thumbnailUrl;
				}

				public void setThumbnailUrl(String thumbnailUrl) {
					this.thumbnailUrl = thumbnailUrl;
				}
			}
		}
	}
}
