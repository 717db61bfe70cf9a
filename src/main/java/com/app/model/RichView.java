/*
 * Serializable ranking row for one user: id, icon URL, nickname, age and province as Strings, an
 * int score, and three Strings for the rank, its change and the change type. No constructor is
 * declared, so every field starts null or 0 until it is set.
 */
package com.app.model;

import java.io.Serializable;

public class RichView implements Serializable {
    private static final long serialVersionUID = 1L;
    private String userId;
    private String iconUrl;
    private String nickName;
    /**
     * Age is a String here, as it is in InvitationRanking, so comparing ages numerically needs
     * parsing first.
     */
    private String age;
    private String provinceName;
    /**
     * Only the score is numeric; the rank values beside it are Strings, so sorting by them without
     * parsing orders them as text, where for example "10" comes before "9".
     */
    private int richScore;
    private String richSort;
    private String richChangeSort;
    private String richChangeType;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public int getRichScore() {
        return richScore;
    }

    public void setRichScore(int richScore) {
        this.richScore = richScore;
    }

    public String getRichSort() {
        return richSort;
    }

    public void setRichSort(String richSort) {
        this.richSort = richSort;
    }

    public String getRichChangeSort() {
        return richChangeSort;
    }

    public void setRichChangeSort(String richChangeSort) {
        this.richChangeSort = richChangeSort;
    }

    public String getRichChangeType() {
        return richChangeType;
    }

    public void setRichChangeType(String richChangeType) {
        this.richChangeType = richChangeType;
    }
}
