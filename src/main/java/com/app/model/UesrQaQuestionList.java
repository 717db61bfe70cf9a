/*
 * Serializable wrapper holding a list of UesrQaQuestion under the name question. The list is
 * returned by reference and is null until set.
 */
package com.app.model;

import java.io.Serializable;
import java.util.List;

public class UesrQaQuestionList implements Serializable{
	private static final long serialVersionUID = 2087287546779969398L;
	 private List<UesrQaQuestion> question;

	public List<UesrQaQuestion> getQuestion() {
		return question;
	}

	public void setQuestion(List<UesrQaQuestion> question) {
		this.question = question;
	}
    
}
