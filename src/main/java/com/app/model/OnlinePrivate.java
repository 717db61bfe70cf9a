/*
 * Serializable card pairing a UserBase with a praise count and two int flags, isPraise and
 * layerFlag. No constructor is declared, so every field starts as null or 0.
 */
package com.app.model;

import java.io.Serializable;

public class OnlinePrivate implements Serializable {
    private static final long serialVersionUID = 1L;
    private UserBase userView;
    private int praiseCount;
    /**
     * Both flags are plain ints, so nothing restricts them to two values.
     */
    private int isPraise;
    private int layerFlag;

    public UserBase getUserView() {
        return userView;
    }

    public void setUserView(UserBase userView) {
        this.userView = userView;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public int getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
    }

    public int getLayerFlag() {
        return layerFlag;
    }

    public void setLayerFlag(int layerFlag) {
        this.layerFlag = layerFlag;
    }
}
