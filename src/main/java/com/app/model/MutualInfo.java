/*
 * Serializable item for the list of users who liked me, pairing a UserBase with the time it was
 * added; the constructor takes the user first and the time second, the reverse of the field order.
 */
package com.app.model;

import java.io.Serializable;

/**
 * 互动谁喜欢我的item
 */
public class MutualInfo implements Serializable {
	private static final long serialVersionUID = -1155007880480590140L;
	private String addTime; // 添加时间
	private UserBase userView; // 用户身份信息

	public MutualInfo(UserBase userView, String addTime) {
		this.userView = userView;
		this.addTime = addTime;
	}

	public UserBase getUserView() {
		return userView;
	}

	public void setUserView(UserBase userView) {
		this.userView = userView;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

}
