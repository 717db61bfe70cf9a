/*
 * Serializable wrapper around a list of UserQaAnswer. The getter returns the stored list itself,
 * which is null until set.
 */
package com.app.model;

import java.io.Serializable;
import java.util.List;

public class UesrQaAnswerList implements Serializable{
	private static final long serialVersionUID = 2087287546779969398L;
	private List<UserQaAnswer> answerList;

	public List<UserQaAnswer> getAnswerList() {
		return answerList;
	}

	public void setAnswerList(List<UserQaAnswer> answerList) {
		this.answerList = answerList;
	}
    
}
