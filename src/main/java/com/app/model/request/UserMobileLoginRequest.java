/*
 * Mobile-number login request holding the number, an SMS code, age, gender and a LocationInfo, all
 * fixed by the constructor in that order and replaceable through setters.
 */
package com.app.model.request;

import com.app.model.LocationInfo;

public class UserMobileLoginRequest {
    private String mobile;
    /**
     * Stored as the String given, so leading zeros in a numeric code are kept.
     */
    private String smsCode;
    /**
     * age and gender are adjacent int parameters, so swapping them at the call site still
     * compiles.
     */
    private int age;
    private int gender;
    private LocationInfo locationInfo;

    public UserMobileLoginRequest(String mobile, String smsCode, int age, int gender, LocationInfo locationInfo) {
        this.mobile = mobile;
        this.smsCode = smsCode;
        this.age = age;
        this.gender = gender;
        this.locationInfo = locationInfo;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public LocationInfo getLocationInfo() {
        return locationInfo;
    }

    public void setLocationInfo(LocationInfo locationInfo) {
        this.locationInfo = locationInfo;
    }
}
