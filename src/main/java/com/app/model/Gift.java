/*
 * Serializable gift entry of five strings with getters and setters, built empty through the
 * implicit constructor.
 */
package com.app.model;

import java.io.Serializable;

public class Gift implements Serializable {
    private static final long serialVersionUID = 1L;
    private String giftId;
    private String giftName;
    private String imageUrl;
    /**
     * Like num, cost is a string, so arithmetic on either needs parsing first, and null or
     * non-numeric text is not rejected here.
     */
    private String cost;
    private String num;

    public String getGiftId() {
        return giftId;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
