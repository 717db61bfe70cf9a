/*
 * Phone verification request holding a mobile number, a code and an integer cmd, set in that order
 * at construction and replaceable through setters.
 */
package com.app.model.request;

public class VerifyPhoneRequest {
    private String mobile;
    /**
     * Kept as a String so a code with leading zeros survives intact.
     */
    private String code;
    private int cmd;

    public VerifyPhoneRequest(String mobile, String code, int cmd) {
        this.mobile = mobile;
        this.code = code;
        this.cmd = cmd;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }
}
