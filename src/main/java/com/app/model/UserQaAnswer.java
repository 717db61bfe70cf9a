/*
 * Holds one answer record as four Strings with plain accessors and no checks, so any field may
 * stay null.
 */
package com.app.model;

import java.io.Serializable;

public class UserQaAnswer implements Serializable {


	private static final long serialVersionUID = -1856214939424335536L;

	private String FUID;
	private String QUESTION_ID;
	private String ANSWER;
	/**
	 * ADD_TIME is text, so any date parsing or ordering is up to the caller.
	 */
	private String ADD_TIME;
	public String getFUID() {
		return FUID;
	}
	public void setFUID(String fUID) {
		FUID = fUID;
	}
	public String getQUESTION_ID() {
		return QUESTION_ID;
	}
	public void setQUESTION_ID(String qUESTION_ID) {
		QUESTION_ID = qUESTION_ID;
	}
	public String getANSWER() {
		return ANSWER;
	}
	public void setANSWER(String aNSWER) {
		ANSWER = aNSWER;
	}
	public String getADD_TIME() {
		return ADD_TIME;
	}
	public void setADD_TIME(String aDD_TIME) {
		ADD_TIME = aDD_TIME;
	}
	
	
}
