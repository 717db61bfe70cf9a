/*
 * Serializable option entry pairing a number with display text and a selection flag. The
 * three-argument constructor is the only one, so every instance starts with all three values
 * supplied.
 */
package com.app.model;

import java.io.Serializable;

public class SpeedDatingCityPerson implements Serializable{
	private static final long serialVersionUID = 5233828800872885139L;
	private int num;
	private String descText;
	/**
	 * Plain int flag, and no code here enforces a range of values.
	 */
	private int selectFlag;

	public SpeedDatingCityPerson(int num, String descText, int selectFlag) {
		this.num = num;
		this.descText = descText;
		this.selectFlag = selectFlag;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public String getDescText() {
		return descText;
	}

	public void setDescText(String descText) {
		this.descText = descText;
	}

	public int getSelectFlag() {
		return selectFlag;
	}

	public void setSelectFlag(int selectFlag) {
		this.selectFlag = selectFlag;
	}

}
