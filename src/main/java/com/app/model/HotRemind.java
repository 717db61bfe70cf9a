/*
 * Serializable payload of HotRemindEvent made of three strings (text, imageUrl and giftUrl), each
 * set separately after the implicit no-argument constructor; unset fields read null.
 */
package com.app.model;

import java.io.Serializable;

public class HotRemind implements Serializable {
    private static final long serialVersionUID = 1L;
    private String text;
    private String imageUrl;
    private String giftUrl;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }
}
