/*
 * Returns two price figures, a default pay type code, an int success code and a message text, each
 * through a plain getter and setter.
 */
package com.app.model.response;

public class PaySecondLevelResponse {

    /**
     * Both prices are stored as given, with no rounding or range check, so a negative or
     * fractional value comes back unchanged.
     */
    private double alipayCutPrice;
    private double redWrapCutPrice;
    private int defaultPayType;
    /**
     * Success is an int code, and this class defines no values for it.
     */
    private int isSucceed;
    private String msg;


    public double getAlipayCutPrice() {
        return alipayCutPrice;
    }

    public void setAlipayCutPrice(double alipayCutPrice) {
        this.alipayCutPrice = alipayCutPrice;
    }

    public double getRedWrapCutPrice() {
        return redWrapCutPrice;
    }

    public void setRedWrapCutPrice(double redWrapCutPrice) {
        this.redWrapCutPrice = redWrapCutPrice;
    }

    public int getDefaultPayType() {
        return defaultPayType;
    }

    public void setDefaultPayType(int defaultPayType) {
        this.defaultPayType = defaultPayType;
    }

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
}
