/*
 * Serializable ranking row of nine fields with plain getters and setters and no declared
 * constructor, so it is built empty and filled field by field. Only charmScore is numeric; age,
 * charmSort, charmChangeSort and charmChangeType are all strings, and none of the values is
 * validated.
 */
package com.app.model;

import java.io.Serializable;

/**
 * One row of the charm ranking. charmChangeType: "1" up, "2" down.
 */
public class CharmView implements Serializable {
    private static final long serialVersionUID = 1L;
    private String userId;
    private String iconUrl;
    private String nickName;
    private String age;
    private String provinceName;
    /**
     * As an int, this defaults to 0 when not set, unlike the string fields, which default to null.
     */
    private int charmScore;
    private String charmSort;
    private String charmChangeSort;
    /**
     * Compared as text, so the codes in the class comment are the strings "1" and "2", not
     * numbers.
     */
    private String charmChangeType;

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

    public int getCharmScore() {
        return charmScore;
    }

    public void setCharmScore(int charmScore) {
        this.charmScore = charmScore;
    }

    public String getCharmSort() {
        return charmSort;
    }

    public void setCharmSort(String charmSort) {
        this.charmSort = charmSort;
    }

    public String getCharmChangeSort() {
        return charmChangeSort;
    }

    public void setCharmChangeSort(String charmChangeSort) {
        this.charmChangeSort = charmChangeSort;
    }

    public String getCharmChangeType() {
        return charmChangeType;
    }

    public void setCharmChangeType(String charmChangeType) {
        this.charmChangeType = charmChangeType;
    }
}
