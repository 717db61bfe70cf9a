/*
 * Serializable bean describing one man–woman pair and their intimacy ranking. Two parallel groups
 * of five String fields give each side's id, nickname, icon URL, age and province. The remaining
 * fields give the pair's rank, score and how the rank changed. All values are set and read through
 * plain accessors with no checks.
 */
package com.app.model;

import java.io.Serializable;

/**
 * Declares no serialVersionUID, so Java derives one from the class shape; adding, removing or
 * retyping a field makes earlier serialized instances fail to deserialize with
 * InvalidClassException.
 */
public class IntimacyView implements Serializable {
	
	private String manId;
	private String manNickName;
	private String manIconUrl;
	/**
	 * Age is held as a String, so it is never checked as a number here; the same holds for
	 * womanAge.
	 */
	private String manAge;
	private String manProvinceName;
	
	
	private String womanId;
	private String womanNickName;
	private String womanIconUrl;
	private String womanAge;
	private String womanProvinceName;
	
	
	private String intimacySort;
	
	
	/**
	 * intimacyScore is the only numeric value in the pair data; the sort and both change fields
	 * are text passed through as given.
	 */
	private float intimacyScore;
	private String intimacyChangeType;
	private String intimacyChangeSort;
	
	public String getManId() {
		return manId;
	}
	public void setManId(String manId) {
		this.manId = manId;
	}
	public String getManNickName() {
		return manNickName;
	}
	public void setManNickName(String manNickName) {
		this.manNickName = manNickName;
	}
	public String getManIconUrl() {
		return manIconUrl;
	}
	public void setManIconUrl(String manIconUrl) {
		this.manIconUrl = manIconUrl;
	}
	public String getManAge() {
		return manAge;
	}
	public void setManAge(String manAge) {
		this.manAge = manAge;
	}
	public String getManProvinceName() {
		return manProvinceName;
	}
	public void setManProvinceName(String manProvinceName) {
		this.manProvinceName = manProvinceName;
	}
	public String getWomanId() {
		return womanId;
	}
	public void setWomanId(String womanId) {
		this.womanId = womanId;
	}
	public String getWomanNickName() {
		return womanNickName;
	}
	public void setWomanNickName(String womanNickName) {
		this.womanNickName = womanNickName;
	}
	public String getWomanIconUrl() {
		return womanIconUrl;
	}
	public void setWomanIconUrl(String womanIconUrl) {
		this.womanIconUrl = womanIconUrl;
	}
	public String getWomanAge() {
		return womanAge;
	}
	public void setWomanAge(String womanAge) {
		this.womanAge = womanAge;
	}
	public String getWomanProvinceName() {
		return womanProvinceName;
	}
	public void setWomanProvinceName(String womanProvinceName) {
		this.womanProvinceName = womanProvinceName;
	}
	public String getIntimacySort() {
		return intimacySort;
	}
	public void setIntimacySort(String intimacySort) {
		this.intimacySort = intimacySort;
	}
	public float getIntimacyScore() {
		return intimacyScore;
	}
	public void setIntimacyScore(float intimacyScore) {
		this.intimacyScore = intimacyScore;
	}
	public String getIntimacyChangeType() {
		return intimacyChangeType;
	}
	public void setIntimacyChangeType(String intimacyChangeType) {
		this.intimacyChangeType = intimacyChangeType;
	}
	public String getIntimacyChangeSort() {
		return intimacyChangeSort;
	}
	public void setIntimacyChangeSort(String intimacyChangeSort) {
		this.intimacyChangeSort = intimacyChangeSort;
	}

}
