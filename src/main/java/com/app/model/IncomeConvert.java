/*
 * Serializable value for one gift conversion entry: an image URL, the gift's name and two integer
 * amounts, num and cost, all given together to the single constructor.
 */
package com.app.model;

import java.io.Serializable;

public class IncomeConvert implements Serializable {
    private static final long serialVersionUID = 1L;
    private String imageUrl;
    private String giftName;
    private int num;
    private int cost;

    /**
     * No no-arg constructor is declared, so every instance needs all four values; num and cost are
     * both int, so swapping those two arguments compiles silently.
     */
    public IncomeConvert(String imageUrl, String giftName, int num, int cost) {
        this.imageUrl = imageUrl;
        this.giftName = giftName;
        this.num = num;
        this.cost = cost;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getCost() {
        return cost;
    }

    public void setCost(int cost) {
        this.cost = cost;
    }
}
