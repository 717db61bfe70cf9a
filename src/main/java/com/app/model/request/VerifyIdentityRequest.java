/*
 * Identity check request pairing a real name with an ID card number, both Strings passed in that
 * order and stored without validation.
 */
package com.app.model.request;

public class VerifyIdentityRequest {
    private String realName;
    private String idCard;

    public VerifyIdentityRequest(String realName, String idCard) {
        this.realName = realName;
        this.idCard = idCard;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }
}
