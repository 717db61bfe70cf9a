/*
 * Per-conversation setting pair for pinning and notifications, built with both values and queried
 * through isTop and isNotice.
 */
package com.app.model;

public class MsgBoxSetting {
	public MsgBoxSetting (int toplevel, int isnotice) {
		this.topLevel = toplevel;
		this.isNotice = isnotice;
	}
	/**
	 * 置顶等级
	 * - 如果为0，则为未置顶，数值代表置顶排序
	 */
	private int topLevel;
	/**
	 * 是否开启消息通知
	 * - 0开启 1关闭
	 */
	private int isNotice;
	
	
	/**
	 * topLevel 3 gives true and 0 gives false; negative values also give false.
	 */
	public boolean isTop() {
		return topLevel > 0;
	}
	
	/**
	 * Inverted flag: an isNotice value of 0 gives true and 1 gives false.
	 */
	public boolean isNotice() {
		return isNotice == 0;
	}

	public int getTopLevel() {
		return topLevel;
	}

	public void setTopLevel(int topLevel) {
		this.topLevel = topLevel;
	}

	public int getIsNotice() {
		return isNotice;
	}

	public void setIsNotice(int isNotice) {
		this.isNotice = isNotice;
	}

}
