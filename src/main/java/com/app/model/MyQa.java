/*
 * Serializable question and answer pair of Strings, built through the two-argument constructor and
 * editable afterwards through the setters.
 */
package com.app.model;

import java.io.Serializable;

public class MyQa implements Serializable {
    private static final long serialVersionUID = 1L;
    private String question;
    private String answer;

    /**
     * The question comes first; both are Strings, so swapped arguments compile silently.
     */
    public MyQa(String question, String answer) {
        this.question = question;
        this.answer = answer;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
