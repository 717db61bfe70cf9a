/*
 * Serializable question record whose four fields, the time included, are all kept as raw strings
 * with no parsing or checks.
 */
package com.app.model;

import java.io.Serializable;

public class UesrQaQuestion implements Serializable{
	/**
	 * Sharing this serialVersionUID value with the two list wrappers is harmless, since the id is
	 * checked per class.
	 */
	private static final long serialVersionUID = 2087287546779969398L;
	private String FUID;
	private String CONTENT; 
	private String MARK;
	private String ADD_TIME;

 	public String getFUID() {
		return FUID;
	}

	public void setFUID(String FUID) {
		this.FUID = FUID;
	}

	public String getCONTENT() {
		return CONTENT;
	}

	public void setCONTENT(String CONTENT) {
		this.CONTENT = CONTENT;
	}

	public String getMARK() {
		return MARK;
	}

	public void setMARK(String MARK) {
		this.MARK = MARK;
	}

	public String getADD_TIME() {
		return ADD_TIME;
	}

	public void setADD_TIME(String ADD_TIME) {
		this.ADD_TIME = ADD_TIME;
	}
}
