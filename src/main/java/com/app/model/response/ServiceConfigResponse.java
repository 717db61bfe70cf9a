/*
 * Bundles a list of ServiceConfig entries, a separate noPassConfigView, a success code, a message
 * and several per-user counts and flags. All are plain fields with getter and setter pairs.
 */
package com.app.model.response;

import com.app.model.ServiceConfig;

import java.util.List;

public class ServiceConfigResponse {

    private String msg;
    private int isSucceed;
    /**
     * Its accessors are named getConfigs and setConfigs, so tools that map through getters expose
     * it as configs, while tools that read fields directly use configViews.
     */
    private List<ServiceConfig> configViews;
    private int diamondCount;
    private int isOpenSigning;
    /**
     * Left unset, isVip reads 0, the non-VIP value in the note; the same default gives
     * isLookLikeMe the first value in its note.
     */
    private int isVip;//是否VIP 0 不是  1 是
    private int isLookLikeMe; //：0不看 1看过
    /**
     * Both counts are plain ints with no lower bound, so a negative value set here is returned as
     * is.
     */
    private int superLightCount; //：超级闪光个数
    private int superLikeCount; //：超级心动个数
    /**
     * A single entry kept apart from the configViews list; nothing checks whether it also appears
     * there.
     */
    private ServiceConfig noPassConfigView;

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

    public List<ServiceConfig> getConfigs() {
        return configViews;
    }

    public void setConfigs(List<ServiceConfig> configViews) {
        this.configViews = configViews;
    }

    public int getDiamondCount() {
        return diamondCount;
    }

    public void setDiamondCount(int diamondCount) {
        this.diamondCount = diamondCount;
    }

    public int getIsOpenSigning() {
        return isOpenSigning;
    }

    public void setIsOpenSigning(int isOpenSigning) {
        this.isOpenSigning = isOpenSigning;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public int getIsLookLikeMe() {
        return isLookLikeMe;
    }

    public void setIsLookLikeMe(int isLookLikeMe) {
        this.isLookLikeMe = isLookLikeMe;
    }

    public int getSuperLightCount() {
        return superLightCount;
    }

    public void setSuperLightCount(int superLightCount) {
        this.superLightCount = superLightCount;
    }

    public int getSuperLikeCount() {
        return superLikeCount;
    }

    public void setSuperLikeCount(int superLikeCount) {
        this.superLikeCount = superLikeCount;
    }

    public ServiceConfig getNoPassConfigView() {
        return noPassConfigView;
    }

    public void setNoPassConfigView(ServiceConfig noPassConfigView) {
        this.noPassConfigView = noPassConfigView;
    }
}
