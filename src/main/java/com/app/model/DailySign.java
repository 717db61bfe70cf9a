/*
 * Holds one user's daily check-in state as a serializable bean: fuid identifies the user, two int
 * flags say whether the check-in is done and whether it is allowed, and two strings carry the text
 * and image URL shown for it.
 */
package com.app.model;

import java.io.Serializable;

/**
 * 签到
 *
 */
public class DailySign implements Serializable {
	private static final long serialVersionUID = -607730656040381013L;
	private long fuid;
	private int isSign;// 签到状态
	private int ableSign;// 可以签到
	private String signDesc;// 签到描述
	private String signImgUrl;
	public long getFuid() {
		return fuid;
	}
	public void setFuid(long fuid) {
		this.fuid = fuid;
	}
	public int getIsSign() {
		return isSign;
	}
	public void setIsSign(int isSign) {
		this.isSign = isSign;
	}
	public int getAbleSign() {
		return ableSign;
	}
	public void setAbleSign(int ableSign) {
		this.ableSign = ableSign;
	}
	public String getSignDesc() {
		return signDesc;
	}
	public void setSignDesc(String signDesc) {
		this.signDesc = signDesc;
	}
	public String getSignImgUrl() {
		return signImgUrl;
	}
	public void setSignImgUrl(String signImgUrl) {
		this.signImgUrl = signImgUrl;
	}

}
