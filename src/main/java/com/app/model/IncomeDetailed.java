/*
 * Serializable value for one income detail line, built with its name, description and time in a
 * single constructor call. Every field is a plain String, so time is kept as whatever text the
 * caller passes and is never parsed.
 */
package com.app.model;

import java.io.Serializable;

/**
 * 收益详情
 *
 */
public class IncomeDetailed implements Serializable {

	static final long serialVersionUID = 1384526357075098052L;
	private String detailName;
	private String incomeDesc;
	private String time;

	public IncomeDetailed(String detailName, String incomeDesc, String time) {
		this.detailName = detailName;
		this.incomeDesc = incomeDesc;
		this.time = time;
	}

	public String getDetailName() {
		return detailName;
	}

	public void setDetailName(String detailName) {
		this.detailName = detailName;
	}

	public String getIncomeDesc() {
		return incomeDesc;
	}

	public void setIncomeDesc(String incomeDesc) {
		this.incomeDesc = incomeDesc;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

}
