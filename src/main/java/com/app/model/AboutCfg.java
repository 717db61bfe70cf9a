/*
 * Serializable bean of five strings: security center, help answer, registration agreement, privacy
 * policy and specification. It has plain getters and setters, and every field is null until set.
 */
package com.app.model;

import java.io.Serializable;

public class AboutCfg implements Serializable {
    /**
     * Fixed version id for Java serialization. Changing it makes earlier serialized instances
     * unreadable.
     */
    private static final long serialVersionUID = -607730656040381013L;

    private String securityCenter;
    private String helpAnswer;// 帮助中心
    private String regAgreement;// 注册协议与服务条款
    private String privacyPolicy;// 隐私政策
    /**
     * Not described by any comment here; holds whatever string was set.
     */
    private String specification;

    public String getSecurityCenter() {
        return securityCenter;
    }

    public void setSecurityCenter(String securityCenter) {
        this.securityCenter = securityCenter;
    }

    public String getHelpAnswer() {
        return helpAnswer;
    }

    public void setHelpAnswer(String helpAnswer) {
        this.helpAnswer = helpAnswer;
    }

    public String getRegAgreement() {
        return regAgreement;
    }

    public void setRegAgreement(String regAgreement) {
        this.regAgreement = regAgreement;
    }

    public String getPrivacyPolicy() {
        return privacyPolicy;
    }

    public void setPrivacyPolicy(String privacyPolicy) {
        this.privacyPolicy = privacyPolicy;
    }

    public String getSpecification() {
        return specification;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }
}
