/*
 * Serializable description of one offer: an id and description, a price and a discounted price as
 * doubles with a discount text, a day count, a diamond count held as a String, an int recommend
 * flag and five separate description lines. No constructor is declared, so the prices start at 0.0
 * and the Strings at null until they are set.
 */
package com.app.model;

import java.io.Serializable;

/**
 * One purchasable service (VIP, diamonds...).
 */
public class ServiceConfig implements Serializable {
    private static final long serialVersionUID = 1L;
    private String serviceId;
    private String serviceDesc;
    /**
     * Both prices are binary doubles, so a difference such as amount minus discountAmount can
     * carry rounding error.
     */
    private double amount;
    private double discountAmount;
    private String discountDesc;
    /**
     * dayCount is an int but diamondCount below is a String, so any arithmetic on diamonds needs
     * parsing first.
     */
    private int dayCount;
    private String diamondCount;
    private int isRecommend;
    /**
     * The five description lines are separate fields and not a list, so adding a sixth line means
     * a new field, getter and setter.
     */
    private String firstDesc;
    private String secondDesc;
    private String thirdDesc;
    private String fourthDesc;
    private String fifthDesc;

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getServiceDesc() {
        return serviceDesc;
    }

    public void setServiceDesc(String serviceDesc) {
        this.serviceDesc = serviceDesc;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(double discountAmount) {
        this.discountAmount = discountAmount;
    }

    public String getDiscountDesc() {
        return discountDesc;
    }

    public void setDiscountDesc(String discountDesc) {
        this.discountDesc = discountDesc;
    }

    public int getDayCount() {
        return dayCount;
    }

    public void setDayCount(int dayCount) {
        this.dayCount = dayCount;
    }

    public String getDiamondCount() {
        return diamondCount;
    }

    public void setDiamondCount(String diamondCount) {
        this.diamondCount = diamondCount;
    }

    public int getIsRecommend() {
        return isRecommend;
    }

    public void setIsRecommend(int isRecommend) {
        this.isRecommend = isRecommend;
    }

    public String getFirstDesc() {
        return firstDesc;
    }

    public void setFirstDesc(String firstDesc) {
        this.firstDesc = firstDesc;
    }

    public String getSecondDesc() {
        return secondDesc;
    }

    public void setSecondDesc(String secondDesc) {
        this.secondDesc = secondDesc;
    }

    public String getThirdDesc() {
        return thirdDesc;
    }

    public void setThirdDesc(String thirdDesc) {
        this.thirdDesc = thirdDesc;
    }

    public String getFourthDesc() {
        return fourthDesc;
    }

    public void setFourthDesc(String fourthDesc) {
        this.fourthDesc = fourthDesc;
    }

    public String getFifthDesc() {
        return fifthDesc;
    }

    public void setFifthDesc(String fifthDesc) {
        this.fifthDesc = fifthDesc;
    }
}
