/*
 * Carries one mobile number string, set at construction, for a bound-number lookup.
 */
package com.app.model.request;

public class FindBindNumRequest {
    private String mobile;

    public FindBindNumRequest(String mobile) {
        this.mobile = mobile;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
