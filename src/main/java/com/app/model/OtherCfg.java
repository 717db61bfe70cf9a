/*
 * Serializable bag of app-wide settings: payment flags and URLs, sign-in success text, logout and
 * renewal switches, price texts and two poster lists. Each flag is an int whose meaning is given
 * beside it. Every value is set and returned as is, with no defaults beyond Java's, so an unset
 * flag reads 0 and an unset list or String reads null.
 */
package com.app.model;

import java.io.Serializable;
import java.util.List;

public class OtherCfg implements Serializable {

	private static final long serialVersionUID = -8090822078369273728L;

	/**
	 * 是否支持免密支付 0-不支持 1-支持
	 */
	private int payFormFlag;
	/**
	 * 支付宝支付回要到的url
	 */
	private String aliPayExitUrl;
	/**
	 * 支付宝支付要到的url
	 */
	private String aliPayYuanfenUrl;
	/**
	 * 签到成功描述
	 */
	private String signSuccessDesc;
	/**
	 * 是否支持后台返回应用,0-不能，1-支持
	 */
	private int backAppFlag;
	/**
	 * 免密支付界面提示语
	 */
	private String freePwdPayPriceDes;
	/**
	 * 是否可用注销账号 0-没有开放 1-开放
	 */
	private int isDisableLogout;
	/**
	 * 是否支持VIP续费
	 */
	private int vipRenewFlag;
	/**
	 * 是否支持完善资料支付两种方式 1是只有支付宝 0是都有
	 */
	private int payMoreFlag;

	private String voicePriceDes;
	/**
	 * The poster lists are stored and returned by reference, so changes to a list a caller gets
	 * back also change this object's list.
	 */
	private List<PosterInfo> posterVipList; // 海报VIP列表
	private List<PosterInfo> posterDiamondList; // 海报钻石列表

	public String getAliPayYuanfenUrl() {
		return aliPayYuanfenUrl;
	}

	public void setAliPayYuanfenUrl(String aliPayYuanfenUrl) {
		this.aliPayYuanfenUrl = aliPayYuanfenUrl;
	}

	public String getAliPayExitUrl() {
		return aliPayExitUrl;
	}

	public void setAliPayExitUrl(String aliPayExitUrl) {
		this.aliPayExitUrl = aliPayExitUrl;
	}


	public String getVoicePriceDes() {
		return voicePriceDes;
	}

	public void setVoicePriceDes(String voicePriceDes) {
		this.voicePriceDes = voicePriceDes;
	}

	public int getVipRenewFlag() {
		return vipRenewFlag;
	}

	public void setVipRenewFlag(int vipRenewFlag) {
		this.vipRenewFlag = vipRenewFlag;
	}

	public int getPayFormFlag() {
		return payFormFlag;
	}

	public void setPayFormFlag(int payFormFlag) {
		this.payFormFlag = payFormFlag;
	}

	public int getBackAppFlag() {
		return backAppFlag;
	}

	public void setBackAppFlag(int backAppFlag) {
		this.backAppFlag = backAppFlag;
	}

	public List<PosterInfo> getPosterVipList() {
		return posterVipList;
	}

	public void setPosterVipList(List<PosterInfo> posterVipList) {
		this.posterVipList = posterVipList;
	}

	public List<PosterInfo> getPosterDiamondList() {
		return posterDiamondList;
	}

	public void setPosterDiamondList(List<PosterInfo> posterDiamondList) {
		this.posterDiamondList = posterDiamondList;
	}

	public String getSignSuccessDesc() {
		return signSuccessDesc;
	}

	public void setSignSuccessDesc(String signSuccessDesc) {
		this.signSuccessDesc = signSuccessDesc;
	}

	/**
	 * A value of 0 means logout is not open; since an unset int is 0, a config that lacks this
	 * field leaves logout closed.
	 */
	public int getIsDisableLogout() {
		return isDisableLogout;
	}

	public void setIsDisableLogout(int isDisableLogout) {
		this.isDisableLogout = isDisableLogout;
	}

	public String getFreePwdPayPriceDes() {
		return freePwdPayPriceDes;
	}

	public void setFreePwdPayPriceDes(String freePwdPayPriceDes) {
		this.freePwdPayPriceDes = freePwdPayPriceDes;
	}

	/**
	 * This flag has the reverse sense: 1 means Alipay only, and 0, which is also the default,
	 * means both methods.
	 */
	public int getPayMoreFlag() {
		return payMoreFlag;
	}

	public void setPayMoreFlag(int payMoreFlag) {
		this.payMoreFlag = payMoreFlag;
	}
}
