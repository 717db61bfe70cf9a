/*
 * Holds an int status, a message and one Image, kept unchanged by plain accessors.
 */
package com.app.model.response;

import com.app.model.Image;

public class UploadImgResponse {
    private int isSucceed;
    private String msg;
    /**
     * Null until set. The setter keeps the given reference without copying.
     */
    private Image image;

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

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
    }
}
