/*
 * Request carrying one mobile number string, stored as given with no format check.
 */
package com.app.model.request;

public class SmsCodeGetRequest {
    private String mobile;

    public SmsCodeGetRequest(String mobile) {
        this.mobile = mobile;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
