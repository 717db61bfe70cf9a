/*
 * Holds a user's editable profile as nullable values. Free-text fields are Strings, choice fields
 * are Integer codes, hobby and disposition are lists of Integer codes, and the two places and the
 * matching conditions are object references. There is no constructor, so every field starts null
 * until its setter is called, and nothing here validates ranges or formats. Each getter returns
 * the stored reference itself, so a caller that changes a returned list changes this object's list
 * too.
 */
package com.app.model.request;

import com.app.model.Area;
import com.app.model.MatcherInfo;

import java.util.ArrayList;

public class UploadMyInfoRequest {
    //自述
    private String monologue;
    //昵称
    private String nickName;
    //兴趣
    private ArrayList<Integer> listHobby;
    //性格
    private ArrayList<Integer> listDisposition;
    //生日
    private String birthday;
    //现居地
    private Area area;
    //家乡
    private Area nativePlace;
    //身高
    private String height;
    //体重
    private String weight;
    //血型
    private Integer bloodType;
    //学历
    private Integer diploma;
    //职业
    private Integer work;
    //收入
    private Integer income;

    //魅力部位
    private Integer charm;
    //婚姻状况
    private Integer maritalStatus;
    //房子状况
    private Integer houseStatus;
    private Integer yiDiLian;
    //我喜欢的类型
    private Integer iLikeType;
    //婚育观念
    private Integer premaritalSex;
    //父母同住
    private Integer parentsLiveWith;
    //子女情况
    private Integer childStatus;
    //征婚条件
    private MatcherInfo matcherInfo;
    //星座
    private Integer constellationId;
    /**
     * Like yiDiLian, role has no note beside it. Both follow the same nullable Integer pattern as
     * the coded fields above.
     */
    private Integer role;



    public String getMonologue() {
        return monologue;
    }

    public void setMonologue(String monologue) {
        this.monologue = monologue;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public ArrayList<Integer> getListHobby() {
        return listHobby;
    }

    public void setListHobby(ArrayList<Integer> listHobby) {
        this.listHobby = listHobby;
    }

    public ArrayList<Integer> getListDisposition() {
        return listDisposition;
    }

    public void setListDisposition(ArrayList<Integer> listDisposition) {
        this.listDisposition = listDisposition;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public Area getArea() {
        return area;
    }

    public void setArea(Area area) {
        this.area = area;
    }

    public Area getNativePlace() {
        return nativePlace;
    }

    public void setNativePlace(Area nativePlace) {
        this.nativePlace = nativePlace;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public Integer getBloodType() {
        return bloodType;
    }

    public void setBloodType(Integer bloodType) {
        this.bloodType = bloodType;
    }

    public Integer getDiploma() {
        return diploma;
    }

    public void setDiploma(Integer diploma) {
        this.diploma = diploma;
    }

    /**
     * The optional fields' getters return Integer, so an unset field comes back as null rather
     * than failing.
     */
    public Integer getWork() {
        return work;
    }

    public void setWork(Integer work) {
        this.work = work;
    }

    public Integer getIncome() {
        return income;
    }

    public void setIncome(Integer income) {
        this.income = income;
    }

    public Integer getCharm() {
        return charm;
    }

    public void setCharm(Integer charm) {
        this.charm = charm;
    }

    public Integer getMaritalStatus() {
        return maritalStatus;
    }

    public void setMaritalStatus(Integer maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public Integer getHouseStatus() {
        return houseStatus;
    }

    public void setHouseStatus(Integer houseStatus) {
        this.houseStatus = houseStatus;
    }

    public Integer getYiDiLian() {
        return yiDiLian;
    }

    public void setYiDiLian(Integer yiDiLian) {
        this.yiDiLian = yiDiLian;
    }

    public Integer getiLikeType() {
        return iLikeType;
    }

    public void setiLikeType(Integer iLikeType) {
        this.iLikeType = iLikeType;
    }

    public Integer getPremaritalSex() {
        return premaritalSex;
    }

    public void setPremaritalSex(Integer premaritalSex) {
        this.premaritalSex = premaritalSex;
    }

    public Integer getParentsLiveWith() {
        return parentsLiveWith;
    }

    public void setParentsLiveWith(Integer parentsLiveWith) {
        this.parentsLiveWith = parentsLiveWith;
    }

    public Integer getChildStatus() {
        return childStatus;
    }

    public void setChildStatus(Integer childStatus) {
        this.childStatus = childStatus;
    }

    /**
     * Stores the MatcherInfo reference as given; its contents are not copied or checked here.
     */
    public MatcherInfo getMatcherInfo() {
        return matcherInfo;
    }

    public void setMatcherInfo(MatcherInfo matcherInfo) {
        this.matcherInfo = matcherInfo;
    }

    public Integer getConstellationId() {
        return constellationId;
    }

    /**
     * This setter takes a primitive int, so constellationId is never null after the call. A null
     * Integer argument fails with a NullPointerException on unboxing before the call runs. The
     * getter returns Integer, which stays null only while this setter has not been used.
     */
    public void setConstellationId(int constellationId) {
        this.constellationId = constellationId;
    }

    public Integer getRole() {
        return role;
    }

    public void setRole(Integer role) {
        this.role = role;
    }



}
