/*
 * Serializable poster with an image URL and an int clickFlag; no constructor is declared, so the
 * URL starts null and the flag 0 until they are set.
 */
package com.app.model;

import java.io.Serializable;

public class PosterInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String imageUrl;
    private int clickFlag;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getClickFlag() {
        return clickFlag;
    }

    public void setClickFlag(int clickFlag) {
        this.clickFlag = clickFlag;
    }
}
