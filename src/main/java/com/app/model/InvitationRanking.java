/*
 * Serializable row with a user's icon URL, nickname, gender, age and award text. No constructor is
 * declared, so every field is filled only through the setters.
 */
package com.app.model;

import java.io.Serializable;

public class InvitationRanking implements Serializable {
    private static final long serialVersionUID = 1L;
    private String iconUrl;
    private String nickName;
    /**
     * Gender is kept as an int code while age is a String; an unset gender reads as 0 and every
     * unset String as null.
     */
    private int gender;
    private String age;
    private String awardDesc;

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

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getAwardDesc() {
        return awardDesc;
    }

    public void setAwardDesc(String awardDesc) {
        this.awardDesc = awardDesc;
    }
}
