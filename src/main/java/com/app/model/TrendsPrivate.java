/*
 * Serializable view data for one item: its praise state, floor number, praise count and user, all
 * reached through plain accessors.
 */
package com.app.model;

import java.io.Serializable;

public class TrendsPrivate implements Serializable{
	private static final long serialVersionUID = -2288963821891498174L;
	/**
	 * isPraise and praiseCount are independent, so toggling one does not adjust the other and
	 * callers must update both.
	 */
	private int isPraise; // 是否赞了 1赞了 0没赞
	private int layerFlag; // 楼层
	private int praiseCount; // 点赞数量
	private UserBase userView; //用户信息

	public int getLayerFlag() {
		return layerFlag;
	}

	public void setLayerFlag(int layerFlag) {
		this.layerFlag = layerFlag;
	}

	public int getIsPraise() {
		return isPraise;
	}

	public void setIsPraise(int isPraise) {
		this.isPraise = isPraise;
	}

	public UserBase getUserView() {
		return userView;
	}

	public void setUserView(UserBase userView) {
		this.userView = userView;
	}

	public int getPraiseCount() {
		return praiseCount;
	}

	public void setPraiseCount(int praiseCount) {
		this.praiseCount = praiseCount;
	}

}
