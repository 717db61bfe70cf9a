/*
 * Holds a success flag, a message and an int isHasMobileReg, with only getters and setters.
 */
package com.app.model.response;

public class InitAppResponse {
    private int isSucceed;
    private String msg;
    /**
     * An int rather than a boolean, so any value passes through unchanged; it is 0 when absent.
     */
    private int isHasMobileReg;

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

    public int getIsHasMobileReg() {
        return isHasMobileReg;
    }

    public void setIsHasMobileReg(int isHasMobileReg) {
        this.isHasMobileReg = isHasMobileReg;
    }
}
