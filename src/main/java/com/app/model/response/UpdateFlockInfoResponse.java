/*
 * Holds the reply to a group-info update: an int status, a message, and a nested bean with the
 * group's stored fields. Each field has a plain getter and setter pair, and instances are filled
 * field by field, so any field never set keeps the Java default: 0 for ints and null for Strings
 * and the UserBase.
 */
package com.app.model.response;

import com.app.model.UserBase;

public class UpdateFlockInfoResponse {

	private String msg;
	/**
	 * Stored as an int, not a boolean, and it reads 0 until set; nothing in this class interprets
	 * the value.
	 */
	private int isSucceed;
	/**
	 * Null until setGroup is called, so callers must check it before reading any group field.
	 */
	private GroupBean group;

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public int getIsSucceed() {
		return isSucceed;
	}

	public void setIsSucceed(int isSucceed) {
		this.isSucceed = isSucceed;
	}

	public GroupBean getGroup() {
		return group;
	}

	public void setGroup(GroupBean group) {
		this.group = group;
	}

	/**
	 * Static nested class, so a GroupBean can be created on its own without an enclosing
	 * UpdateFlockInfoResponse instance.
	 */
	public static class GroupBean {

		private int fuid;
		/**
		 * The add and update times are kept as raw strings; no parsing, format check or time-zone
		 * handling happens here.
		 */
		private String groupAddTime;
		private int groupCityId;
		/**
		 * The current and maximum head counts are stored independently; nothing here keeps
		 * groupCountPeople at or below groupMaxPeople.
		 */
		private int groupCountPeople;
		private int groupCreateUserId;
		private String groupDesc;
		private String groupImgUrl;
		private int groupMaxPeople;
		private String groupName;
		private int groupProvinceId;
		private int groupState;
		private int groupType;
		private String groupUpdateTime;
		private int theheatValue;
		/**
		 * Nested user record attached to the group; it is null unless setUserView was called.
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
}
