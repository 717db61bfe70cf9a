/*
 * Serializable holder for a profile-info URL and two display switches for Alipay and WeChat Pay.
 * The switches are Strings rather than ints, so callers compare text, and an unset switch reads
 * null.
 */
package com.app.model;

import java.io.Serializable;

public class PayUrlCfg implements Serializable {

	private static final long serialVersionUID = 3659402009306826483L;
	/**
	 * 个人主页用户信息第三方调取地址
	 */
	private String simpleInfoUrl;
	/**
	 * 是否展示支付宝
	 */
	private String isShowAlipay;
	/**
	 * 是否展示微信
	 */
	private String isShowWxPay;

	public String getSimpleInfoUrl() {
		return simpleInfoUrl;
	}

	public void setSimpleInfoUrl(String simpleInfoUrl) {
		this.simpleInfoUrl = simpleInfoUrl;
	}

	public String getIsShowWxPay() {
		return isShowWxPay;
	}

	public void setIsShowWxPay(String isShowWxPay) {
		this.isShowWxPay = isShowWxPay;
	}

	public String getIsShowAlipay() {
		return isShowAlipay;
	}

	public void setIsShowAlipay(String isShowAlipay) {
		this.isShowAlipay = isShowAlipay;
	}
}
