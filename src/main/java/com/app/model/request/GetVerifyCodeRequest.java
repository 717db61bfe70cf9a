/*
 * Carries the mobile number string, set at construction, for a verification code request.
 */
package com.app.model.request;

public class GetVerifyCodeRequest {
    private String mobile;

    public GetVerifyCodeRequest(String mobile) {
        this.mobile = mobile;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
