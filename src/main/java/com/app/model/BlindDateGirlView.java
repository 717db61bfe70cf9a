/*
 * Serializable pair of strings, an icon URL and a mark, with getters and setters. It is nested
 * inside BlindDateView.
 */
package com.app.model;

import java.io.Serializable;

public class BlindDateGirlView implements Serializable {
    private static final long serialVersionUID = -607730656040381013L;

    /**
     * Image address shown for the girl who liked the invitation.
     */
    private String iconUrl;//邀约点赞妹子头像
    private String mark;


    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }
}
