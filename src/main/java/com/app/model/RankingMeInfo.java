/*
 * Value holder for a user's rank, score, score difference and tip text. The constructor sets all
 * four together, and setters can change them afterwards.
 */
package com.app.model;

import java.io.Serializable;

/**
 * Without a declared serialVersionUID the JVM derives one from the class shape, so editing members
 * makes older serialized forms unreadable.
 */
public class RankingMeInfo implements Serializable {
	private int mySort;
	private float myScore;
	private float diffScore;
	private String tipStr;
	
	public RankingMeInfo(int mySort, float myScore, float diffScore,
			String tipStr) {
		this.mySort = mySort;
		this.myScore = myScore;
		this.diffScore = diffScore;
		this.tipStr = tipStr;
	}
	public String getTipStr() {
		return tipStr;
	}
	public void setTipStr(String tipStr) {
		this.tipStr = tipStr;
	}
	public int getMySort() {
		return mySort;
	}
	public void setMySort(int mySort) {
		this.mySort = mySort;
	}
	public float getMyScore() {
		return myScore;
	}
	public void setMyScore(float myScore) {
		this.myScore = myScore;
	}
	public float getDiffScore() {
		return diffScore;
	}
	public void setDiffScore(float diffScore) {
		this.diffScore = diffScore;
	}
}
