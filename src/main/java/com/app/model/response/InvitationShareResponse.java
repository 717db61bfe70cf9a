/*
 * Stores an isSucceed flag and message, invitationCount and integralCount, an int invitationCode,
 * reward strings, InvitationRanking rows, an activeRulesUrl string and a ShareData object. The
 * class only stores and returns these values. Nothing here counts invitations or sums points, so
 * invitationCount and the size of invitationIncomeViews are independent.
 */
package com.app.model.response;

import com.app.model.InvitationRanking;
import com.app.model.ShareData;

import java.util.List;

public class InvitationShareResponse {

    private int isSucceed;
    private int invitationCount;//邀请条数
    private int integralCount;//总收益积分
    /**
     * Held as an int, so the code exists only as this number and leading zeros cannot be kept; an
     * unset code also reads as 0.
     */
    private int invitationCode;//邀请码
    private List<String> rewards;
    private List<InvitationRanking> invitationIncomeViews;
    private String activeRulesUrl;
    private String msg;
    //分享数据
    private ShareData shareData;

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

    /**
     * Returns the stored list or null, and the caller gets the object itself, not a copy.
     */
    public List<String> getRewards() {
        return rewards;
    }

    public void setRewards(List<String> rewards) {
        this.rewards = rewards;
    }

    public int getInvitationCount() {
        return invitationCount;
    }

    public void setInvitationCount(int invitationCount) {
        this.invitationCount = invitationCount;
    }

    public int getIntegralCount() {
        return integralCount;
    }

    public void setIntegralCount(int integralCount) {
        this.integralCount = integralCount;
    }

    public int getInvitationCode() {
        return invitationCode;
    }

    public void setInvitationCode(int invitationCode) {
        this.invitationCode = invitationCode;
    }

    public List<InvitationRanking> getInvitationIncomeViews() {
        return invitationIncomeViews;
    }

    public void setInvitationIncomeViews(List<InvitationRanking> invitationIncomeViews) {
        this.invitationIncomeViews = invitationIncomeViews;
    }

    public String getActiveRulesUrl() {
        return activeRulesUrl;
    }

    public void setActiveRulesUrl(String activeRulesUrl) {
        this.activeRulesUrl = activeRulesUrl;
    }

    public ShareData getShareData() {
        return shareData;
    }

    public void setShareData(ShareData shareData) {
        this.shareData = shareData;
    }

}
